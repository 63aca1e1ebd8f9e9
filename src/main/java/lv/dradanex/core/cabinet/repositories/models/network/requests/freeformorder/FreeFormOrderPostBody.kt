/*
 * Request body carrying a comment and its id, plus an optional state and domain name, serialized
 * by Gson under the annotated keys.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.freeformorder

import com.google.gson.annotations.SerializedName

data class FreeFormOrderPostBody(
    @SerializedName("comment")
    val comment: String,
    @SerializedName("commentId")
    val commentId: String,
    @SerializedName("state")
    val state: String?,
    @SerializedName("domainName")
    val domainName: String?
)
