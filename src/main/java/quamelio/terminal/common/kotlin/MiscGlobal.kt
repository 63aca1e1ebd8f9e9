/*
 * Holds general app settings such as start screen, theme, language and time zone, all as strings.
 * Gson fills them by the annotated JSON keys.
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

data class MiscGlobal(
    @SerializedName("appsettings_start_screen")
    val appsettingsStartScreen : String,

    @SerializedName("appsettings_time_zone_session_")
    val appsettingsTimeZoneSession : String,

    @SerializedName("appsettings_app_theme")
    val appsettingsAppTheme : String,

    @SerializedName("appsettings_lang")
    val appsettingsLang : String,

    @SerializedName("appsettings_time_zone_custom_offset")
    val appsettingsTimeZoneCustomOffset : String,
)
