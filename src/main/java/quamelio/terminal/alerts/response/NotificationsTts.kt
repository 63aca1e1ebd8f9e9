/*
 * Wraps the settings that Gson reads from the Notifications key, and is null when that key is
 * absent.
 */
package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName

data class NotificationsTts(
    @SerializedName("Notifications")
    val notifications: NotificationsTtsSettings? = null
)
