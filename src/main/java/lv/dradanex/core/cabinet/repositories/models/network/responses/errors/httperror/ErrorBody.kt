/*
 * Gson model for the error's code, message and inner errors; the code is read from either the
 * "code" or the "Code" key, and every field may be null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.errors.httperror

import com.google.gson.annotations.SerializedName

data class ErrorBody(
    @SerializedName(value = "code", alternate = ["Code"])
    val errCode: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("innerErrors")
    val innerErrors: List<InnerErrorBody>?
)
