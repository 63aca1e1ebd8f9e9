/*
 * Gson request body with PascalCase JSON keys from SerializedName; AppPlatform and DeviceBrand
 * fall back to empty strings when callers omit them.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.notifyservice

import com.google.gson.annotations.SerializedName

data class ConnectToNMSBody(
    @SerializedName("Server")
    val server: String,
    @SerializedName("InstanceId")
    val instanceId: String,
    @SerializedName("CabinetAppType")
    val cabinetAppType: String,
    @SerializedName("AppPlatform")
    val appPlatform: String = "",
    @SerializedName("DeviceBrand")
    val deviceBrand: String = ""
)
