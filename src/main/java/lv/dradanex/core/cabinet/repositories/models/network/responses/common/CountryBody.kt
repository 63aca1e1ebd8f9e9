/*
 * Country code and name from JSON, each read from a lowercase or capitalised key.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.common

import com.google.gson.annotations.SerializedName

data class CountryBody(
    @SerializedName(value = "code", alternate = ["Code"]) val code: String?,
    @SerializedName(value = "name", alternate = ["Name"]) val name: String?,
)
