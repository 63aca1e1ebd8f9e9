/*
 * Gson request body for binding a device; the annotations set its JSON keys, which are capitalized
 * except domainName.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.binddevice

import com.google.gson.annotations.SerializedName

/**
 * Callers may omit isPublic and requestId, but nullable domainName has no default and must always
 * be passed.
 */
data class BindDeviceBody(
    @SerializedName("DeviceId")
    val deviceId: String,
    @SerializedName("DeviceImei")
    val deviceImei: String,
    @SerializedName("DeviceModel")
    val deviceModel: String,
    @SerializedName("IsPublic")
    val isPublic: Boolean = false,
    @SerializedName("RequestId")
    val requestId: Int = 100000000,
    @SerializedName("domainName")
    val domainName: String?,
)
