/*
 * Groups templates under one merchant, payment option, route and type as parsed by Gson.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.templates

import com.google.gson.annotations.SerializedName

/**
 * Both the templates list and each of its entries may be null, so callers must check before
 * reading fields.
 */
data class TemplateGroupResponse(
    @SerializedName("merchant")
    val merchant: String?,
    @SerializedName("paymentOption")
    val paymentOption: String?,
    @SerializedName("paymentRoute")
    val paymentRoute: String?,
    @SerializedName("paymentType")
    val paymentType: String?,
    @SerializedName("templates")
    val templates: List<TemplateResponse?>?
)
