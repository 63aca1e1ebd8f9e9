/*
 * Gson model of a currency. The code and name fields also accept the keys iso_code and Name, so
 * either payload shape fills the same fields.
 */
package lv.dradanex.core.cabinet.repositories.models.network.common

import com.google.gson.annotations.SerializedName

data class CurrencyBody(
    @SerializedName("isRequired")
    val isRequired: Boolean?,
    @SerializedName(value = "code", alternate = ["iso_code"])
    val code: String?,
    @SerializedName(value = "name", alternate = ["Name"])
    val name: String?,
    @SerializedName("precision")
    val precision: Int?,
    @SerializedName("group")
    val group: String?
)
