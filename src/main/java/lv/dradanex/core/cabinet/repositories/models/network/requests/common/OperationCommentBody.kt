/*
 * Holds the Gson comment payload, with every field optional. NONE, the all-null instance, is the
 * unset marker that callers compare against by data-class equality.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.common

import com.google.gson.annotations.SerializedName

data class OperationCommentBody(
    @SerializedName("cardFormType")
    val cardFormType: String? = null,
    @SerializedName("cardNumber")
    val maskedCardNumber: String? = null,
    @SerializedName("comment")
    val comment: String? = null
) {
    companion object {
        val NONE = OperationCommentBody()
    }
}
