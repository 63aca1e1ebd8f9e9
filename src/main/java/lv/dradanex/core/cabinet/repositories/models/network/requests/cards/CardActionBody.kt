/*
 * Gson request body naming one user card for an action, plus a nullable domain name.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.cards

import com.google.gson.annotations.SerializedName

data class CardActionBody(
    @SerializedName("userCardId")
    val userCardId: String,
    @SerializedName("domainName")
    val domainName: String?,
)
