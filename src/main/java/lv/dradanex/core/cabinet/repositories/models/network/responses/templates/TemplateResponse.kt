/*
 * Describes one template as parsed by Gson, with created and modified kept as unparsed strings and
 * a list of detail bodies.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.templates

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.DetailTemplateBody

/**
 * Gson fills name from "name" or "Name", and if both keys appear, the last one read wins; details
 * entries may be null.
 */
data class TemplateResponse(
    @SerializedName("created")
    val created: String?,
    @SerializedName("modified")
    val modified: String?,
    @SerializedName("details")
    val details: List<DetailTemplateBody?>?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("isDefault")
    val isDefault: Boolean?,
    @SerializedName("isWhitelisted")
    val isWhitelisted: Boolean?,
    @SerializedName("name", alternate = ["Name"])
    val name: String?
)
