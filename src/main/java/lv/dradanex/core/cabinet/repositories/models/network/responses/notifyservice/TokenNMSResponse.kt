/*
 * Gson model for a notification token reply; each field is nullable, so an absent JSON key leaves
 * that property null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.notifyservice

import com.google.gson.annotations.SerializedName

data class TokenNMSResponse(
    @SerializedName("Result")
    val result: Int?,
    @SerializedName("Message")
    val message: String?,
    @SerializedName("DeviceNotificationsEnabled")
    val deviceNotificationsEnabled: Boolean?,
    @SerializedName("NmsToken")
    val token: String?
)
