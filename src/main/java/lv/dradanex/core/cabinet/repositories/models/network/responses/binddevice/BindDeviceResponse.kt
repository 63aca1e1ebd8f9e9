/*
 * Gson model carrying a single string field from a JSON reply.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.binddevice

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the key DeviceSecret or deviceSecret, and writes DeviceSecret.
 */
data class BindDeviceResponse(
    @SerializedName(value = "DeviceSecret", alternate = ["deviceSecret"])
    val deviceSecret: String?
)
