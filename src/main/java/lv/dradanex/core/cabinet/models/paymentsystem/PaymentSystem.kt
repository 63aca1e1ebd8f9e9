/*
 * Describes a payment method as a combination of operation type, merchant, payment type, option,
 * route, groups, currencies and two flags. It can be passed between Android components as a
 * Parcel. isSamePaymentSystem matches two instances on a subset of these fields. writeToParcel and
 * CREATOR must stay in step: each field is written and read back in the same order, lists are
 * prefixed by their size, and booleans are stored as ints.
 */
package lv.dradanex.core.cabinet.models.paymentsystem

import android.os.Parcel
import android.os.Parcelable
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.common.FinanceOperationType
import lv.dradanex.core.cabinet.models.common.PaymentGroup
import lv.dradanex.core.cabinet.models.common.PaymentMerchant
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType

data class PaymentSystem(val financeOperationType: FinanceOperationType = FinanceOperationType.NONE,
                         val merchant: PaymentMerchant = PaymentMerchant.NONE,
                         val paymentType: PaymentType = PaymentType.NONE,
                         val paymentOption: PaymentOption = PaymentOption.NONE,
                         val paymentRoute: PaymentRoute = PaymentRoute.NONE,
                         val paymentGroups: List<PaymentGroup> = listOf(),
                         val currencies: List<Currency> = listOf(),
                         val isAggregator: Boolean = false,
                         val isOpened: Boolean = false
) : Parcelable {
    /**
     * Compares only operation type, payment type, option, route and the aggregator flag, so two
     * systems count as the same even when merchant, groups, currencies or isOpened differ.
     */
    fun isSamePaymentSystem(paymentSystem: PaymentSystem) =
            financeOperationType == paymentSystem.financeOperationType &&
                    paymentType == paymentSystem.paymentType &&
                    paymentOption == paymentSystem.paymentOption &&
                    paymentRoute == paymentSystem.paymentRoute &&
                    isAggregator == paymentSystem.isAggregator

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        financeOperationType.writeToParcel(dest, flags)
        merchant.writeToParcel(dest, flags)
        paymentType.writeToParcel(dest, flags)
        paymentOption.writeToParcel(dest, flags)
        paymentRoute.writeToParcel(dest, flags)
        // Each list is written as its size followed by its items, and createFromParcel uses that
        // size to know how many items to read.
        dest.writeInt(paymentGroups.size)
        paymentGroups.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(currencies.size)
        currencies.forEach { it.writeToParcel(dest, flags) }
        // Booleans are written as 1 or 0 and read back as true for any non-zero int.
        dest.writeInt(if (isAggregator) 1 else 0)
        dest.writeInt(if (isOpened) 1 else 0)
    }

    companion object {
        /**
         * isOpened is not passed here, so it takes its default of false.
         */
        val NONE = PaymentSystem(FinanceOperationType.NONE,
                PaymentMerchant.NONE,
                PaymentType.NONE,
                PaymentOption.NONE,
                PaymentRoute.NONE,
                listOf(),
                listOf(),
                false)
        @JvmField val CREATOR: Parcelable.Creator<PaymentSystem> = object : Parcelable.Creator<PaymentSystem> {
            // Reads fields in exactly the order writeToParcel writes them; any mismatch would
            // shift every later field and break the cast or creator calls that follow.
            override fun createFromParcel(parcel: Parcel) =
                    PaymentSystem(FinanceOperationType.CREATOR.createFromParcel(parcel),
                            PaymentMerchant.CREATOR.createFromParcel(parcel),
                            PaymentType.CREATOR.createFromParcel(parcel),
                            PaymentOption.CREATOR.createFromParcel(parcel),
                            PaymentRoute.CREATOR.createFromParcel(parcel),
                            (0 until parcel.readInt()).map { PaymentGroup.CREATOR.createFromParcel(parcel) },
                            (0 until parcel.readInt()).map { Currency.CREATOR.createFromParcel(parcel) },
                            parcel.readInt() != 0,
                            parcel.readInt() != 0)

            override fun newArray(size: Int): Array<PaymentSystem?> = arrayOfNulls(size)
        }
    }
}
