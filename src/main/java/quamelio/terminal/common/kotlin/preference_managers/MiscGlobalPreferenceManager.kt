/*
 * Groups app-wide language, time zone, theme and start screen preferences on a singleton, each
 * created lazily on first access. The two language preferences name their store explicitly, while
 * the rest rely on PreferenceString's default store. getSnapshot hands all six, along with a new
 * map, to SettingsProfileManager.put and returns that map.
 */
package quamelio.terminal.common.kotlin.preference_managers

import java.util.HashMap

import quamelio.terminal.analytics.SettingsProfileManager
import quamelio.terminal.app.settings.items.Theme
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal5.preferences.shared.TTSharedPreferences

object MiscGlobalPreferenceManager {

    //  Language
    val language by lazy {
        // Created only when language is first read, so TTSharedPreferences.defaultSharedPrefs is
        // not touched when this object initializes.
        PreferenceString(
            key = "appsettings_lang",
            default = "default",
            store = TTSharedPreferences.defaultSharedPrefs,
            keepInResources = true,
        )
    }
    val sysLanguage by lazy {
        PreferenceString(
            key = "appsettings_sys_lang",
            default = "default",
            store = TTSharedPreferences.defaultSharedPrefs,
            keepInResources = true,
        )
    }

    //  Time Zone
    val timeZoneCustomValue by lazy {
        PreferenceString(
            key = "appsettings_time_zone_custom_offset",
            default = "UTC",
            keepInResources = true
        )
    }

    val timeZone by lazy {
        // DateTimeManager.DEFAULT_TIME_ZONE is evaluated only on first use of this lazy value,
        // unlike the literal UTC default above.
        PreferenceString(
            key = "appsettings_time_zone_session_",
            default = DateTimeManager.DEFAULT_TIME_ZONE,
            keepInResources = true
        )
    }

    //  Theme
    val appTheme by lazy {
        // The default is taken from Theme.ThemeType.SYSTEM.itemId, so the stored value uses the
        // theme item id string form.
        PreferenceString(
            key = "appsettings_app_theme",
            default = Theme.ThemeType.SYSTEM.itemId,
        )
    }

    //  Start screen
    val startScreen by lazy {
        PreferenceString(
            key = "appsettings_start_screen",
            default = "last_open"
        )
    }

    /**
     * Calling this forces every lazy preference above to be created, in the order listed.
     */
    fun getSnapshot(): HashMap<String, String>{
        return HashMap<String, String>().apply {
            SettingsProfileManager.put(this, language)
            SettingsProfileManager.put(this, sysLanguage)
            SettingsProfileManager.put(this, timeZoneCustomValue)
            SettingsProfileManager.put(this, timeZone)
            SettingsProfileManager.put(this, appTheme)
            SettingsProfileManager.put(this, startScreen)
        }
    }

}
