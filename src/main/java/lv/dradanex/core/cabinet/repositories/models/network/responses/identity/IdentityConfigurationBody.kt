/*
 * Gson-mapped key and value configuration entry of an identity, optionally tied to a device
 * through deviceId; every field is nullable.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.identity

import com.google.gson.annotations.SerializedName

data class IdentityConfigurationBody(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?,
    @SerializedName("deviceId")
    val deviceId: String?,
)
