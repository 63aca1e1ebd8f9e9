/*
 * Holds Gson-parsed template settings: a whitelisted-only flag and the list of required detail
 * keys, whose entries may be null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.templates

import com.google.gson.annotations.SerializedName

data class TemplateConfigurationResponse(
    @SerializedName("isWhitelistedOnly")
    val isWhitelistedOnly: Boolean?,
    @SerializedName("requiredTemplateDetailsKeys")
    val requiredTemplateDetailsKeys: List<String?>?
)
