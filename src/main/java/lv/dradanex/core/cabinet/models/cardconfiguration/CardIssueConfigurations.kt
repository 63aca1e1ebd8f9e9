/*
 * Models a nested card-issue configuration as a tree: card form, then currency, then payment
 * option type, then product type. Each level is written to and read from an Android Parcel by
 * hand. Every class writes its own fields, then a count, then each child in turn, and its Creator
 * reads them back in exactly that order, so each writeToParcel and its matching createFromParcel
 * must be changed together. The NONE constants are empty placeholders, and isCardIssueAvailable
 * answers availability queries by walking down the tree.
 */
package lv.dradanex.core.cabinet.models.cardconfiguration

import android.os.Parcel
import android.os.Parcelable
import lv.dradanex.core.cabinet.models.common.CardForm
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.common.Price

/**
 * Root of the tree. formTypes may be empty, as in NONE, and queries then find nothing.
 */
data class CardIssueConfigurations(
    val formTypes: List<FormTypeOptions>
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CardIssueConfigurations> = Creator()

        /**
         * Because the list is empty, isCardIssueAvailable on NONE returns false for any currency
         * and card form.
         */
        val NONE: CardIssueConfigurations = CardIssueConfigurations(emptyList())
    }

    class Creator : Parcelable.Creator<CardIssueConfigurations> {
        override fun createFromParcel(parcel: Parcel): CardIssueConfigurations {
            // The count comes first because writeToParcel writes formTypes.size before the
            // children. It also presizes the list.
            val count = parcel.readInt()
            val formTypes = ArrayList<FormTypeOptions>(count)
            for (i in 0 until count) {
                // Each child reads exactly the bytes its own writeToParcel wrote, and the next
                // child starts right after them, since the parcel holds no separators.
                formTypes.add(FormTypeOptions.CREATOR.createFromParcel(parcel))
            }
            return CardIssueConfigurations(formTypes)
        }

        override fun newArray(size: Int): Array<CardIssueConfigurations?> {
            // Returns an array of the requested size with every slot null, as the
            // Parcelable.Creator contract expects.
            return arrayOfNulls(size)
        }

    }

    /**
     * Checks if card issue is available for provided currency and card form
     */
    fun isCardIssueAvailable(
        currency: Currency,
        type: CardForm
    ): Boolean {
        // Takes the first form type whose cardForm matches, then the first currency entry in it
        // that matches, then only the first payment option type, and ignores any later ones. The
        // result is the negation of that entry's isLimitExceeded. For example, if the first
        // payment option type has isLimitExceeded = true, the result is false. If any level has no
        // match or an empty list, the chain yields null and the elvis operator turns it into
        // false.
        return formTypes
            .firstOrNull { formType ->
                formType.cardForm == type
            }
            ?.currencies
            ?.firstOrNull { currencyOptions ->
                currencyOptions.currency == currency
            }
            ?.paymentOptionTypes
            ?.firstOrNull()
            ?.isLimitExceeded
            // inverse isLimitExceeded to get is any more cards available
            ?.not() ?: false
    }

    override fun describeContents(): Int {
        // Returns 0, so no special contents such as file descriptors are reported.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel layout is an int count followed by each form type's data back to back, which
        // the Creator reads in the same order.
        dest.writeInt(formTypes.size)
        formTypes.forEach { formType ->
            formType.writeToParcel(dest, flags)
        }
    }

    /**
     * One card form together with the currencies offered for it. NONE pairs CardForm.NONE with no
     * currencies.
     */
    data class FormTypeOptions(
        val cardForm: CardForm,
        val currencies: List<CurrencyOptions>
    ) : Parcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<FormTypeOptions> = Creator()

            val NONE: FormTypeOptions = FormTypeOptions(CardForm.NONE, emptyList())
        }

        class Creator : Parcelable.Creator<FormTypeOptions> {
            override fun createFromParcel(parcel: Parcel): FormTypeOptions {
                // cardForm must be read before the count because writeToParcel writes it first.
                val cardForm = CardForm.CREATOR.createFromParcel(parcel)
                val count = parcel.readInt()
                val currencies = ArrayList<CurrencyOptions>(count)
                for (i in 0 until count) {
                    currencies.add(CurrencyOptions.CREATOR.createFromParcel(parcel))
                }
                return FormTypeOptions(cardForm, currencies)
            }

            override fun newArray(size: Int): Array<FormTypeOptions?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            cardForm.writeToParcel(dest, flags)
            // The size is written between cardForm and the children so that the Creator knows how
            // many CurrencyOptions to read.
            dest.writeInt(currencies.size)
            currencies.forEach { currency ->
                currency.writeToParcel(dest, flags)
            }
        }

    }

    /**
     * One currency within a card form, along with its payment option types. The same
     * count-then-children layout is used.
     */
    data class CurrencyOptions(
        val currency: Currency,
        val paymentOptionTypes: List<PaymentOptionTypeOptions>
    ) : Parcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<CurrencyOptions> = Creator()

            val NONE: CurrencyOptions = CurrencyOptions(Currency.NONE, emptyList())
        }

        class Creator : Parcelable.Creator<CurrencyOptions> {
            override fun createFromParcel(parcel: Parcel): CurrencyOptions {
                val currency = Currency.CREATOR.createFromParcel(parcel)
                val count = parcel.readInt()
                val paymentOptionTypes = ArrayList<PaymentOptionTypeOptions>(count)
                for (i in 0 until count) {
                    paymentOptionTypes.add(PaymentOptionTypeOptions.CREATOR.createFromParcel(parcel))
                }
                return CurrencyOptions(currency, paymentOptionTypes)
            }

            override fun newArray(size: Int): Array<CurrencyOptions?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The order here is currency, then count, then each payment option type, and it
            // mirrors createFromParcel.
            currency.writeToParcel(dest, flags)
            dest.writeInt(paymentOptionTypes.size)
            paymentOptionTypes.forEach { paymentOptionType ->
                paymentOptionType.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * Payment settings for one currency. isCardIssueAvailable reads isLimitExceeded only from the
     * first entry in a list.
     */
    data class PaymentOptionTypeOptions(
        val paymentType: PaymentType,
        val paymentOption: PaymentOption,
        val paymentRoute: PaymentRoute,
        val merchant: String,
        val isLimitExceeded: Boolean,
        val productTypes: List<ProductType>
    ) : Parcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<PaymentOptionTypeOptions> = Creator()

            /**
             * Placeholder with NONE values, an empty merchant, isLimitExceeded set to false and no
             * product types.
             */
            val NONE: PaymentOptionTypeOptions = PaymentOptionTypeOptions(
                PaymentType.NONE,
                PaymentOption.NONE,
                PaymentRoute.NONE,
                "",
                false,
                emptyList()
            )
        }

        class Creator : Parcelable.Creator<PaymentOptionTypeOptions> {
            override fun createFromParcel(parcel: Parcel): PaymentOptionTypeOptions {
                val paymentType = PaymentType.CREATOR.createFromParcel(parcel)
                val paymentOption = PaymentOption.CREATOR.createFromParcel(parcel)
                val paymentRoute = PaymentRoute.CREATOR.createFromParcel(parcel)
                // readString returns a nullable value. The cast on the constructor call makes it
                // non-null, so a null in the parcel ends the read with an exception.
                val merchant = parcel.readString()
                // The boolean is stored as an int. Any nonzero value reads as true, which matches
                // the 1 or 0 written by writeToParcel.
                val limitExceeded = parcel.readInt() != 0
                val count = parcel.readInt()
                val productTypes = ArrayList<ProductType>(count)
                for (i in 0 until count) {
                    productTypes.add(ProductType.CREATOR.createFromParcel(parcel))
                }
                return PaymentOptionTypeOptions(
                    paymentType,
                    paymentOption,
                    paymentRoute,
                    merchant as String,
                    limitExceeded,
                    productTypes
                )
            }

            override fun newArray(size: Int): Array<PaymentOptionTypeOptions?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write order is paymentType, paymentOption, paymentRoute, merchant, the limit
            // flag as 1 or 0, the product count, and then the products. The Creator reads them in
            // this same sequence.
            paymentType.writeToParcel(dest, flags)
            paymentOption.writeToParcel(dest, flags)
            paymentRoute.writeToParcel(dest, flags)
            dest.writeString(merchant)
            dest.writeInt(if (isLimitExceeded) 1 else 0)
            dest.writeInt(productTypes.size)
            productTypes.forEach { productType ->
                productType.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * A product offered under a payment option. It holds a code, a name, a price and a delivery
     * flag.
     */
    data class ProductType(
        val code: String,
        val name: String,
        val price: Price,
        val isDeliveryRequired: Boolean
    ) : Parcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ProductType> = Creator()

            val NONE: ProductType = ProductType(
                "",
                "",
                Price.NONE,
                false
            )
        }

        class Creator : Parcelable.Creator<ProductType> {
            override fun createFromParcel(parcel: Parcel): ProductType {
                // code and name are read in the order they are written, and each is cast to a
                // non-null String on the constructor call.
                val code = parcel.readString()
                val name = parcel.readString()
                val price = Price.CREATOR.createFromParcel(parcel)
                // A nonzero int means delivery is required. The writer stores 1 or 0.
                val isDelivery = parcel.readInt() != 0
                return ProductType(
                    code as String,
                    name as String,
                    price,
                    isDelivery
                )
            }

            override fun newArray(size: Int): Array<ProductType?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write order is code, name, price and flag, matching the reads in the Creator.
            dest.writeString(code)
            dest.writeString(name)
            price.writeToParcel(dest, flags)
            dest.writeInt(if (isDeliveryRequired) 1 else 0)
        }
    }

}
