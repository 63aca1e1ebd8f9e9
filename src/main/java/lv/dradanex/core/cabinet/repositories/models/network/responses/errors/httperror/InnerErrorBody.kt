/*
 * Gson model for one innerErrors entry, with a code, message, target and details object carrying a
 * state string; the code matches either "code" or "Code".
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.errors.httperror

import com.google.gson.annotations.SerializedName

data class InnerErrorBody(
    @SerializedName(value = "code", alternate = ["Code"])
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("target")
    val target: String?,
    @SerializedName("details")
    val details: InnerErrorDetailsBody?
)
