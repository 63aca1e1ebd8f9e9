/*
 * Holds the reply to sending a verification code, as Gson reads it from JSON.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.sendverificationcode

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys expiresIn and resendIn map to the properties expiresInMs and resendInMs.
 */
data class SendCodeViaEmailOrSmsResponse(
    @SerializedName("length") val length: Int?,
    @SerializedName("expiresIn") val expiresInMs: Long?,
    @SerializedName("resendIn") val resendInMs: Long?,
    @SerializedName("maskedContact") val maskedContact: String?
)
