/*
 * Gson request body that pairs a chain id with a template name, both optional.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.templates

import com.google.gson.annotations.SerializedName

data class AssignTemplateRequest(
    @SerializedName("chainId") val chainId: String? = null,
    @SerializedName("templateName") val templateName: String? = null
)
