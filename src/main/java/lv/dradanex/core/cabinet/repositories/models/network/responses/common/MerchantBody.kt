/*
 * Gson maps a merchant JSON object onto this class, with each field nullable.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.common

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the name field from either a "name" or a "Name" key.
 */
data class MerchantBody(
    @SerializedName("categoryCode") val categoryCode: String?,
    @SerializedName(value = "name", alternate = ["Name"]) val name: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("city") val city: String?,
)
