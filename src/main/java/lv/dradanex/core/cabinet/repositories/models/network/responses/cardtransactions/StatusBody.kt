/*
 * Carries a transaction status name and its description from JSON.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.cardtransactions

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the name from either the "name" key or the "Name" key.
 */
data class StatusBody(
    @SerializedName(
        "name", alternate = [
            "Name"
        ]
    ) val name: String?,
    @SerializedName("description") val description: String?,
)
