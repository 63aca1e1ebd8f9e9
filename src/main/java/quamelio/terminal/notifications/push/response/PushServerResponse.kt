package quamelio.terminal.notifications.push.response

import com.google.gson.annotations.SerializedName

/**
 * The push server's answer: Result 0 on success, otherwise one of PushAPI's error numbers, and its
 * Message; for an account request also whether the account's notifications are on. Keys arrive
 * capitalised, like TokenNMSResponse's. The default instance stands for no answer: result -1 and
 * notifications off.
 */
data class PushServerResponse(
    @SerializedName("Message")
    val message: String = "",
    @SerializedName("Result")
    val result: Int = -1,
    @SerializedName("NmsToken")
    val token: String? = null,
    @SerializedName("DeviceNotificationsEnabled")
    val deviceNotificationsEnabled: Boolean = false
)
