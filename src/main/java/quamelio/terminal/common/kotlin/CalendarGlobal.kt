/*
 * Holds three calendar settings as strings, which Gson maps to and from the snake_case JSON keys
 * named in each SerializedName.
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

data class CalendarGlobal(
    @SerializedName("appsettings_economic_calendar_request_number_value")
    val appsettingsEconomicCalendarRequestNumberValue: String,
    @SerializedName("appsettings_app_calendar_currency")
    val appsettingsAppCalendarCurrency: String,
    @SerializedName("appsettings_app_calendar_countries")
    val appsettingsAppCalendarCountries: String
)
