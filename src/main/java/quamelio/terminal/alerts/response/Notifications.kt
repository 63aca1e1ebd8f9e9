package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName
import quamelio.terminal5.helper.theEmptyString

// List<Notifications>
data class Notifications (
    @SerializedName(value="Notification", alternate = [])
    val notification: String? = theEmptyString,

    @SerializedName(value="Message", alternate = [])
    val message: String? = theEmptyString
)
