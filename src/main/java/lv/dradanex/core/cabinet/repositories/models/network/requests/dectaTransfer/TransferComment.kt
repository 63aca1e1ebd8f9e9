package lv.dradanex.core.cabinet.repositories.models.network.requests.dectaTransfer

import com.google.gson.Gson
import lv.dradanex.core.cabinet.models.common.CardForm
import lv.dradanex.core.cabinet.repositories.models.network.requests.common.OperationCommentBody

/**
 * Transfer comment logic.
 *
 * For plastic and virtual cards returns JSON: `{"cardFormType": "PLASTIC", "cardNumber": "********1234"}`,
 * otherwise the given comment, or an empty string if it is null.
 */
object TransferComment {
    fun getComment(type: CardForm.Form, maskedCardNumber: String, comment: String?): String {
        var result: OperationCommentBody = OperationCommentBody.NONE
        (type.takeIf { it == CardForm.Form.Plastic || it == CardForm.Form.Virtual })?.let {
            result = result.copy(
                cardFormType = it.fName.uppercase(),
                maskedCardNumber = maskedCardNumber
            )
        }
        return when {
            // A copy with cardFormType set never equals NONE, so card forms always produce JSON
            // and the free-text comment is dropped.
            result != OperationCommentBody.NONE -> Gson().toJson(result)
            comment == null                     -> ""
            else                                -> comment
        }
    }
}
