/*
 * Groups the trading-screen preferences: popups, volume units, stop-level display mode, a warning
 * threshold, vibration, sounds and notification scope. Two string preferences are read through
 * helpers. sltpDisplayMode is compared against numeric codes, and notificationRequestType is
 * searched for keywords. getSnapshot gathers all ten preferences into one map through
 * SettingsProfileManager.
 */
package quamelio.terminal.common.kotlin.preference_managers

import java.util.HashMap

import quamelio.terminal.analytics.SettingsProfileManager
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.PreferenceString

object TradeGlobalPreferenceManager {

    val  isShowPopupOnOrderChange                   = PreferenceBoolean("appsettings_popup_orders", true)
    val  isShowPopupOnPositionChange                = PreferenceBoolean("appsettings_popup_positions", true)
    val  isShowVolumesInLots                        = PreferenceBoolean("appsettings_show_volumes_in_lots", true)
    /**
     * Holds a code, not a label: "0" price, "1" points, "2" profit, "3" percent, per the helpers
     * below; any other string makes all four checks false.
     */
    val  sltpDisplayMode                            = PreferenceString("appsettings_tpsl_mode", "0")
    val  pointsNumberToDisplayWarning               = PreferenceInt("appsettings_display_points_warning_number_value", 100)
    val  isVibrateButton                            = PreferenceBoolean("appsettings_vibrate_on_button", false)
    val  isVibratePopup                             = PreferenceBoolean("appsettings_vibrate_on_popup", false)
    val  soundNotification                          = PreferenceString("appsettings_sound_notif", "")
    val  soundPush                                  = PreferenceString("appsettings_sound_push", "")
    /**
     * The default "[device]" makes only isShowNotificationDevice true.
     */
    val  notificationRequestType                    = PreferenceString("appsettings_notification_request_type", "[device]")

    /**
     * Uses substring matching, so one stored value can enable several scopes; e.g.
     * "[device,server]" makes both the device and server checks true.
     */
    fun isShowNotificationDevice()      = notificationRequestType.value.contains("device")
    fun isShowNotificationAllTerminals()= notificationRequestType.value.contains("terminals")
    fun isShowNotificationServer()      = notificationRequestType.value.contains("server")

    val isStopLevelPrice get() = sltpDisplayMode.value == "0"
    val isStopLevelPoints get() = sltpDisplayMode.value == "1"
    fun isStopLevelProfit()     = sltpDisplayMode.value == "2"
    val isStopLevelPercent get() = sltpDisplayMode.value == "3"

    /**
     * Builds a fresh map on each call and passes every preference declared here to
     * SettingsProfileManager.put; a new preference must also be added here to appear in the
     * snapshot.
     */
    fun getSnapshot(): HashMap<String, String> {
        val dict = hashMapOf<String, String>()
        SettingsProfileManager.put(dict, isShowPopupOnOrderChange)
        SettingsProfileManager.put(dict, isShowPopupOnPositionChange)
        SettingsProfileManager.put(dict, isShowVolumesInLots)
        SettingsProfileManager.put(dict, sltpDisplayMode)
        SettingsProfileManager.put(dict, pointsNumberToDisplayWarning)
        SettingsProfileManager.put(dict, isVibrateButton)
        SettingsProfileManager.put(dict, isVibratePopup)
        SettingsProfileManager.put(dict, soundNotification)
        SettingsProfileManager.put(dict, soundPush)
        SettingsProfileManager.put(dict, notificationRequestType)
        return dict
    }

}
