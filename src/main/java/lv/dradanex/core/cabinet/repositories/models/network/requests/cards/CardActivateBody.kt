/*
 * Gson request body that activates a user card with its activation code; domainName is nullable
 * but must still be passed.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.cards

import com.google.gson.annotations.SerializedName

data class CardActivateBody(
    @SerializedName("userCardId")
    val userCardId: String,
    @SerializedName("activationCode")
    val activationCode: String,
    @SerializedName("domainName")
    val domainName: String?,
)
