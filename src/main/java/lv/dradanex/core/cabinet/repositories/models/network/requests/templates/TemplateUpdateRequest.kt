/*
 * Gson request body for updating a template by id with edited detail bodies, a default flag and a
 * name.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.templates

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.DetailTemplateBody

/**
 * Every field defaults to null, so a caller may set any subset; name is read from "name" or "Name"
 * but always written as "name".
 */
data class TemplateUpdateRequest(
    @SerializedName("editedDetails") val editedDetails: List<DetailTemplateBody>? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("isDefault") val isDefault: Boolean? = null,
    @SerializedName(
        value = "name",
        alternate = ["Name"]
    ) val name: String? = null
)
