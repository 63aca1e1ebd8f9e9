/*
 * One named setting with a forced flag and an untyped value, read from lower-case or capitalized
 * keys.
 */
package quamelio.terminal.retrofit.responses

import com.google.gson.annotations.SerializedName

data class SettingsItem(

        @SerializedName(value = "forced", alternate = ["Forced"])
        val forced: Boolean,

        @SerializedName(value = "name", alternate = ["Name"])
        val name: String,

        @SerializedName(value = "value", alternate = ["Value"])
        val value: Any? = null
)
