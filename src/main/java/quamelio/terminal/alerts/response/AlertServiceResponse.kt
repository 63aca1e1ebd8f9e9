/*
 * Carries a token and its expiry time, both kept as plain strings.
 */
package quamelio.terminal.alerts.response

import com.google.gson.annotations.SerializedName

data class AlertServiceResponse(
    @SerializedName("Token")
    val token: String = "",

    @SerializedName("Expires")
    val expires: String = ""
)
