/*
 * Gson model of one validation error, with every field nullable when the JSON omits it.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.carddocumentvalidation

import com.google.gson.annotations.SerializedName

data class ErrorBody(
    @SerializedName(value = "code", alternate = ["Code"])
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("target")
    val target: String?,
    @SerializedName("details")
    val details: String?,
)
