/*
 * Groups the AccountSettings, ChartsStyles list and ChartsSettings sections of one JSON object,
 * bound by Gson through their capitalised keys.
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

data class ConnectionSettings(
    @SerializedName("AccountSettings") val accountSettings: AccountSettings,
    @SerializedName("ChartsStyles") val chartsStyles: List<ChartsStylesItem>,
    @SerializedName("ChartsSettings") val chartsSettings: ChartsSettings
)
