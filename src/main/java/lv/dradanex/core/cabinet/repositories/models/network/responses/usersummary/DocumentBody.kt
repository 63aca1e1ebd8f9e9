/*
 * Describes one document by its type, status and comment, mapped by Gson; each field is null when
 * its key is missing.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary

import com.google.gson.annotations.SerializedName

data class DocumentBody(
    @SerializedName("type")
    val type: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("comment")
    val comment: String?
)
