/*
 * Gson-mapped response body for one identity: its type name plus nullable lists of configuration
 * entries and contact values.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.identity

import com.google.gson.annotations.SerializedName

data class IdentityBody(
    @SerializedName("name")
    val identityTypeName: String?,
    @SerializedName("configurations")
    val configurations: List<IdentityConfigurationBody>?,
    @SerializedName("contacts")
    val contacts: List<IdentityContactBody>?
)
