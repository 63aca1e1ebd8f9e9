/*
 * Holds a postal address as Gson reads it from a JSON response; every field is nullable, so a
 * missing key leaves null instead of failing.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.common

import com.google.gson.annotations.SerializedName

/**
 * The address text fields accept either the addressValue or the value key, with matching Original
 * forms, and the city fields read the cityName keys.
 */
data class AddressBody(
    @SerializedName("country") val country: String?,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("district") val district: String?,
    @SerializedName("state") val state: String?,
    @SerializedName("stateOriginal") val stateOriginal: String?,
    @SerializedName("cityName") val city: String?,
    @SerializedName("cityNameOriginal") val cityOriginal: String?,
    @SerializedName(value = "addressValue", alternate = ["value"]) val value: String?,
    @SerializedName(value = "addressValueOriginal", alternate = ["valueOriginal"]) val valueOriginal: String?,
    @SerializedName("zipCode") val zipCode: String?,
    @SerializedName("zipCodeSuffix") val zipCodeSuffix: String?
)
