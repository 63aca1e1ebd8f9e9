/*
 * Describes one delivery option: its name, price and whether a local phone is required.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.delivery

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.PriceBody

/**
 * The JSON key "deliveryTypeName" fills name, and isLocalPhoneRequired may be null rather than
 * false.
 */
data class DeliveryTypesBody(
    @SerializedName("deliveryTypeName") val name: String?,
    @SerializedName("price") val price: PriceBody?,
    @SerializedName("isLocalPhoneRequired") val isLocalPhoneRequired: Boolean?,
)
