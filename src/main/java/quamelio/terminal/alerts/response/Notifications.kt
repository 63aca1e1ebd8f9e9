package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName
import quamelio.terminal5.helper.theEmptyString

// List<Notifications>
data class Notifications (
    @SerializedName(value="Notification", alternate = [])
    val Notification: String? = theEmptyString,

    @SerializedName(value="Message", alternate = [])
    val Message: String? = theEmptyString
)
