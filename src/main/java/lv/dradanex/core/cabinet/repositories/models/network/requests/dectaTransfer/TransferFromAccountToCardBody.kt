/*
 * Builds the request body for a transfer from an account to a card. Callers normally use getBody,
 * which formats the amount to the account currency's precision and fills the note through
 * TransferComment, so the note is never null on that path. The other values are passed through
 * unchanged.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.dectaTransfer

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode
import lv.dradanex.core.cabinet.models.common.CardForm
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.repositories.models.network.requests.common.BODY_FIELD_DOMAIN_NAME
import lv.dradanex.core.cabinet.repositories.models.network.requests.common.BODY_FIELD_STATE

/**
 * The amount is sent as a preformatted string, and the card's currency goes out under the plain
 * currencyCode key.
 */
data class TransferFromAccountToCardBody(
    @SerializedName("accountNumber")
    val accountNumber: String,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("accountCurrencyCode")
    val accountCurrencyCode: String,
    @SerializedName("userCardId")
    val userCardId: String,
    @SerializedName("currencyCode")
    val cardCurrencyCode: String,
    @SerializedName("chainId")
    val chainId: String? = null,
    @SerializedName("note")
    val comment: String? = null,
    @SerializedName(BODY_FIELD_STATE)
    val state: String? = null,
    @SerializedName(BODY_FIELD_DOMAIN_NAME)
    val domainName: String?
) {
    companion object {
        /**
         * cardNumber only feeds the note. For Plastic or Virtual card forms the note becomes JSON
         * with the uppercased form name and masked number, which replaces any user comment.
         * Otherwise the note is the user comment, or an empty string when that is null.
         */
        fun getBody(
            accountNumber: String,
            amount: BigDecimal,
            accountCurrency: Currency,
            userCardId: String,
            cardForm: CardForm,
            cardNumber: String,
            currency: Currency,
            chainId: String?,
            comment: String?,
            domainName: String?,
            state: String?,
        ): TransferFromAccountToCardBody {
            // RoundingMode.UP rounds away from zero, so 10.001 with precision 2 becomes "10.01".
            return TransferFromAccountToCardBody(
                accountNumber = accountNumber,
                amount = amount.setScale(accountCurrency.precision, RoundingMode.UP).toString(),
                accountCurrencyCode = accountCurrency.code,
                userCardId = userCardId,
                cardCurrencyCode = currency.code,
                chainId = chainId,
                comment = TransferComment.getComment(
                    type = cardForm.form,
                    maskedCardNumber = cardNumber,
                    comment = comment
                ),
                state = state,
                domainName = domainName
            )
        }
    }
}
