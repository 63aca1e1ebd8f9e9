/*
 * Models a payment card as an immutable, parcelable value that can be passed between Android
 * components. Two helpers compare only the nested enum inside the status and form wrappers. A
 * shared NONE instance fills every field with a placeholder value. A computed property builds a
 * short display label from the tail of the masked number.
 */
package lv.dradanex.core.cabinet.models.card

import android.os.Parcelable
import java.util.Date
import java.util.UUID
import kotlinx.parcelize.Parcelize
import lv.dradanex.core.cabinet.models.common.BalanceOperationType
import lv.dradanex.core.cabinet.models.common.CardForm
import lv.dradanex.core.cabinet.models.common.CardStatus
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.common.PaymentMerchant
import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.cabinet.models.common.PaymentType

/**
 * Parcelize generates the Parcel writing and reading for every constructor property, so each
 * property type must be one Parcelize can handle.
 */
@Parcelize
data class Card(
        val id: UUID,
        val maskedCardNumber: String,
        val expirationMonth: Int,
        val expirationYear: Int,
        val cardholderName: String,
        val cardForm: CardForm,
        val currency: Currency,
        val cardProductCode: String,
        val paymentType: PaymentType,
        val paymentOption: PaymentOption,
        val paymentRoute: PaymentRoute,
        val merchant: PaymentMerchant,
        val balanceOperationType: BalanceOperationType,
        val cardStatus: CardStatus,
        val accountNumber: String,
        val countryCode: String,
        val created: Date
) : Parcelable {

    /**
     * Current [cardStatus] is same as [status].
     *
     * @return Are card statuses are same or not.
     */
    fun isStatus(status: CardStatus.Status): Boolean {
        // Only the nested status is compared, so cards whose other CardStatus data differ still
        // match when that status is equal.
        return this.cardStatus.status == status
    }

    /**
     * Current [cardForm] is same as [form].
     *
     * @return Are card forms are same or not.
     */
    fun isForm(form: CardForm.Form): Boolean {
        // Likewise compares only the nested form value and ignores any other CardForm data.
        return this.cardForm.form == form
    }

    companion object {
        /** Empty card with placeholder values. */
        val NONE = Card(
                id = UUID(0L, 0L),
                maskedCardNumber = "",
                expirationMonth = -1,
                expirationYear = -1,
                cardholderName = "",
                cardForm = CardForm.NONE,
                currency = Currency.NONE,
                cardProductCode = "",
                paymentType = PaymentType.NONE,
                paymentOption = PaymentOption.NONE,
                paymentRoute = PaymentRoute.NONE,
                merchant = PaymentMerchant.NONE,
                balanceOperationType = BalanceOperationType.NONE,
                cardStatus = CardStatus.NONE,
                accountNumber = "",
                countryCode = "",
                created = Date(0L))

        /** Card number length. */
        const val CARD_NUMBER_LENGTH = 16

        /** When masking card number visible symbols from right. */
        const val CARD_NUMBER_LAST_VISIBLE_LENGTH = 4
    }

    /**
     * Last visible symbols of card number from [maskedCardNumber].
     */
    val last4symbolsFromMaskedNumber: String
        get() {
            // takeLast returns the whole string when it is shorter than four characters, so
            // "4111********1234" gives "1234" and "12" gives "12".
            val last4symbols = maskedCardNumber.takeLast(Card.CARD_NUMBER_LAST_VISIBLE_LENGTH)
            // A blank tail falls back to four asterisks, so an empty masked number still yields
            // "** ****" rather than a bare prefix.
            return "** ${last4symbols.ifBlank { "****" }}"
        }
}
