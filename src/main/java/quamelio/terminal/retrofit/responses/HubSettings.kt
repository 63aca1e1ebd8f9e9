/*
 * Holds a response's settings list, read from key "settings" or "Settings".
 */
package quamelio.terminal.retrofit.responses

import com.google.gson.annotations.SerializedName

data class HubSettings(
        @SerializedName(value = "settings", alternate = ["Settings"])
        val settings: List<SettingsItem>? = null
)
