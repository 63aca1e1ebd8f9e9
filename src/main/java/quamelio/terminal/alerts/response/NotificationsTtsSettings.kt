/*
 * Maps per-event text-to-speech settings from JSON through Gson, with one optional string list for
 * each event.
 */
package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName

/**
 * Each list defaults to null, so callers must treat a missing event key as null, not as an empty
 * list.
 */
data class NotificationsTtsSettings (
    @SerializedName("CustomAlert") val customAlert: ArrayList<String>? = null,
    @SerializedName("SuccessfulOrderExecution") val successfulOrderExecution: ArrayList<String>? = null,
    @SerializedName("SuccessfulOrderModification") val successfulOrderModification: ArrayList<String>? = null,
    @SerializedName("MarginCall") val marginCall: ArrayList<String>? = null,
    @SerializedName("MarginCallRevocation") val marginCallRevocation: ArrayList<String>? = null,
    @SerializedName("StopOut") val stopOut: ArrayList<String>? = null
)
