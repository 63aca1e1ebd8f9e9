/*
 * Gson model of a card issue reply that carries only the new card id.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.cardorder

import com.google.gson.annotations.SerializedName

data class CardIssueResponse(
    @SerializedName("userCardId")
    val userCardId: String?,
)
