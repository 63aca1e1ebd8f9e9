/*
 * Holds app settings parsed from JSON with Gson, where @SerializedName binds each field to its
 * appsettings key.
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

/**
 * Every value is typed String, even ones named like counts or on/off flags, so any caller that
 * needs a number or boolean must parse it itself.
 */
data class TradeGlobal (
 @SerializedName("appsettings_popup_positions")
 val appsettingsPopupPositions: String,
 @SerializedName("appsettings_display_points_warning_number_value")
 val appsettingsDisplayPointsWarningNumberValue: String,
 @SerializedName("appsettings_tpsl_mode")
 val appsettingsTpslMode: String,
 @SerializedName("appsettings_sound_notif")
 val appsettingsSoundNotif: String,
 @SerializedName("appsettings_sound_push")
 val appsettingsSoundPush: String,
 @SerializedName("appsettings_popup_orders")
 val appsettingsPopupOrders: String,
 @SerializedName("appsettings_vibrate_on_button")
 val appsettingsVibrateOnButton: String,
 @SerializedName("appsettings_vibrate_on_popup")
 val appsettingsVibrateOnPopup: String,
 @SerializedName("appsettings_show_volumes_in_lots")
 val appsettingsShowVolumesInLots: String,
)
