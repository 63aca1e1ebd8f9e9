/*
 * Carries the Gson-parsed reply after a template is created, and every field is nullable because
 * Gson leaves absent JSON keys as null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.templates

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.DetailTemplateBody

/**
 * The name is read from either the "name" or "Name" key; details entries are typed non-null, but
 * Gson does not enforce Kotlin nullability.
 */
data class CreateTemplateResponse(
    @SerializedName("created")
    val created: String?,
    @SerializedName("details")
    val details: List<DetailTemplateBody>?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("isDefault")
    val isDefault: Boolean?,
    @SerializedName("isWhitelisted")
    val isWhitelisted: Boolean?,
    @SerializedName("name", alternate = ["Name"])
    val name: String?
)
