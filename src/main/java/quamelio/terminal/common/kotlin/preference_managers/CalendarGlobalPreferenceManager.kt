/*
 * Defines the economic calendar's settings as preference objects on a singleton, each pairing a
 * storage key with a default value, and gathers all three into one map through
 * SettingsProfileManager.
 */
package quamelio.terminal.common.kotlin.preference_managers

import java.util.HashMap

import quamelio.terminal.analytics.SettingsProfileManager
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.PreferenceString

object CalendarGlobalPreferenceManager {

    val economicCalendarEventsNumber = PreferenceInt(
        key = "appsettings_economic_calendar_request_number_value",
        default = 100,
    )

    /**
     * The default is a comma-separated list of ten region codes; the currency default below lists
     * ten codes that line up with these position by position.
     */
    val economicCalendarCountries = PreferenceString(
        key = "appsettings_app_calendar_countries",
        default = "AU,CA,JP,EMU,NZ,CH,UK,US,RU,CN",
    )

    val economicCalendarCurrency = PreferenceString(
        key = "appsettings_app_calendar_currency",
        default = "AUD,CAD,JPY,EUR,NZD,CHF,GBP,USD,RUB,CNH",
    )

    /**
     * Builds a new map on every call, hands it with each preference to SettingsProfileManager.put,
     * and returns it to the caller.
     */
    fun getSnapshot(): HashMap<String, String>{
        return HashMap<String, String>().apply {
            SettingsProfileManager.put(this, economicCalendarEventsNumber)
            SettingsProfileManager.put(this, economicCalendarCountries)
            SettingsProfileManager.put(this, economicCalendarCurrency)
        }
    }

}
