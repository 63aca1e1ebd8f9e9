/*
 * Gson model of delivery details. Several fields accept two JSON keys, such as country or
 * countryCode. Every field defaults to null, so keys missing from the payload stay null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.common

import com.google.gson.annotations.SerializedName

data class DeliveryInfoBody(
    @SerializedName(value = "country", alternate = ["countryCode"])
    val countryCode: String? = null,
    @SerializedName(value = "city", alternate = ["cityName"])
    val city: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("zipCode")
    val zipCode: String? = null,
    @SerializedName(value = "deliveryType", alternate = ["deliveryTypeName"])
    val deliveryType: String? = null,
    @SerializedName("mobilePhoneNumber")
    val mobilePhoneNumber: String? = null,
)
