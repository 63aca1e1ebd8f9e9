package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName

/**
 * Each list is read from the JSON key of the same name, so a missing key leaves it null and
 * callers must null-check it.
 */
data class NotificationsTtsSettings (
    @SerializedName("CustomAlert") val CustomAlert: ArrayList<String>? = null,
    @SerializedName("SuccessfulOrderExecution") val SuccessfulOrderExecution: ArrayList<String>? = null,
    @SerializedName("SuccessfulOrderModification") val SuccessfulOrderModification: ArrayList<String>? = null,
    @SerializedName("MarginCall") val MarginCall: ArrayList<String>? = null,
    @SerializedName("MarginCallRevocation") val MarginCallRevocation: ArrayList<String>? = null,
    @SerializedName("StopOut") val StopOut: ArrayList<String>? = null
)
