/*
 * Builds the Gson-serialized request body for moving money from a user card to an account. The
 * companion factory converts a BigDecimal amount, Currency objects and a card form into the string
 * fields the request carries.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.dectaTransfer

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode
import lv.dradanex.core.cabinet.models.common.CardForm
import lv.dradanex.core.cabinet.models.common.Currency

data class TransferFromCardToAccountBody(
    @SerializedName("userCardId")
    val userCardId: String,

    @SerializedName("amount")
    val amount: String,

    @SerializedName("currencyCode")
    val cardCurrencyCode: String,

    @SerializedName("accountNumber")
    val accountNumber: String,

    @SerializedName("accountCurrencyCode")
    val accountCurrencyCode: String,

    @SerializedName("note")
    val note: String? = null,

    @SerializedName("domainName")
    val domainName: String?
) {
    companion object {

        /**
         * For an account currency with precision 2, an amount of 10.001 becomes "10.01" and
         * -10.001 becomes "-10.01", because UP rounds away from zero.
         */
        fun getBody(
            userCardId: String,
            cardForm: CardForm,
            cardNumber: String,
            amount: BigDecimal,
            currency: Currency,
            accountNumber: String,
            accountCurrency: Currency,
            domainName: String?,
            note: String?
        ): TransferFromCardToAccountBody {
            // Amount is rounded up to the precision of the target account currency
            val scaledAmount = amount.setScale(accountCurrency.precision, RoundingMode.UP).toString()
            // The card's currency code is sent under the JSON key currencyCode, while the
            // account's code is sent under accountCurrencyCode.
            val currencyCode = currency.code
            val toCurrencyCode = accountCurrency.code
            // The note that is sent is whatever TransferComment derives from the card form, the
            // card number and the caller's note, not the raw note.
            val comment = TransferComment.getComment(cardForm.form, cardNumber, note)

            return TransferFromCardToAccountBody(
                userCardId = userCardId,
                amount = scaledAmount,
                cardCurrencyCode = currencyCode,
                accountNumber = accountNumber,
                accountCurrencyCode = toCurrencyCode,
                note = comment,
                domainName = domainName
            )
        }
    }
}
