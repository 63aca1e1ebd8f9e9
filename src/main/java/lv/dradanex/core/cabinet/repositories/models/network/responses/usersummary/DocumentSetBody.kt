/*
 * Groups DocumentBody entries under one set type, with a comment for the set that is kept apart
 * from each document's own comment.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary

import com.google.gson.annotations.SerializedName

data class DocumentSetBody(
    @SerializedName("type")
    val type: String?,
    @SerializedName("documents")
    val documents: List<DocumentBody>?,
    @SerializedName("comment")
    val comment: String?
)
