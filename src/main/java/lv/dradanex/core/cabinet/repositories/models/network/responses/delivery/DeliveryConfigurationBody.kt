/*
 * Gson parses a delivery configuration that pairs a country with its delivery types.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.delivery

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.CountryBody

/**
 * The JSON key "country" fills the countryBody property.
 */
data class DeliveryConfigurationBody(
    @SerializedName("country") val countryBody: CountryBody?,
    @SerializedName("deliveryTypes") val deliveryTypes: List<DeliveryTypesBody>?,
)
