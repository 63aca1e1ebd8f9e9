/*
 * Nested expiry object inside CardResponse, keeping month and year as strings.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.card

import com.google.gson.annotations.SerializedName

data class ExpirationDateBody(
    @SerializedName("month")
    val month: String?,
    @SerializedName("year")
    val year: String?
)
