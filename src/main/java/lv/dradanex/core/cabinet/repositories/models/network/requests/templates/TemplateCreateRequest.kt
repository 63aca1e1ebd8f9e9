/*
 * Gson request body for creating a template, carrying its detail bodies, description, default
 * flag, merchant, payment fields and domain name.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.templates

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.DetailTemplateBody

/**
 * Every field except domainName defaults to null, so a caller must pass domainName explicitly,
 * even as null; when Gson reads JSON, name also accepts the key "Name", but Gson always writes it
 * as "name".
 */
data class TemplateCreateRequest(
    @SerializedName("details") val details: List<DetailTemplateBody>? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("isDefault") val isDefault: Boolean? = null,
    @SerializedName("merchant") val merchant: String? = null,
    @SerializedName(
        value = "name",
        alternate = ["Name"]
    ) val name: String? = null,
    @SerializedName("paymentOption") val paymentOption: String? = null,
    @SerializedName("paymentRoute") val paymentRoute: String? = null,
    @SerializedName("paymentType") val paymentType: String? = null,
    @SerializedName("domainName") val domainName: String?
)
