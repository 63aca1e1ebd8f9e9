/*
 * Gson request body for deleting a template by id; isPermanent defaults to true.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.templates

import com.google.gson.annotations.SerializedName

data class TemplateDeleteRequest(
    @SerializedName("id") val id: String?,
    @SerializedName("isPermanent") val isPermanent: Boolean = true
)
