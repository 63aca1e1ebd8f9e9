/*
 * Gson-mapped single contact of an identity, holding only a nullable value string.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.identity

import com.google.gson.annotations.SerializedName

data class IdentityContactBody(
    @SerializedName("value")
    val value: String?
)
