/*
 * Pairs an identity key name with a flag for whether it is enabled, read from JSON by Gson; absent
 * keys leave null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary

import com.google.gson.annotations.SerializedName

data class IdentityKeyBody(
    @SerializedName("identityKeyName")
    val identityKeyName: String?,
    @SerializedName("isEnabled")
    val isEnabled: Boolean?
)
