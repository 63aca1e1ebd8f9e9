/*
 * Gson model of one card's detail values: cvv, pin, ppan, expiry month and year as strings, plus a
 * Boolean isRetrieveSuccessful flag.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.card

import com.google.gson.annotations.SerializedName

/**
 * Expiry arrives as two flat strings here, whereas CardResponse nests it in ExpirationDateBody.
 */
data class CardDetailsResponse(
    @SerializedName("cvv")
    val cvv: String?,
    @SerializedName("pin")
    val pin: String?,
    @SerializedName("ppan")
    val ppan: String?,
    @SerializedName("expMonth")
    val expMonth: String?,
    @SerializedName("expYear")
    val expYear: String?,
    @SerializedName("isRetrieveSuccessful")
    val isRetrieveSuccessful: Boolean?
)
