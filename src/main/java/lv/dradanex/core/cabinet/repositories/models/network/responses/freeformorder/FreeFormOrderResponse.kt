/*
 * Gson model for a free-form order reply, holding its comment, status and creation time, all kept
 * as nullable strings.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.freeformorder

import com.google.gson.annotations.SerializedName

data class FreeFormOrderResponse(
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("created")
    val created: String?
)
