/*
 * Gson model of a reply that carries an ok flag, false by default, and untyped JsonObject results.
 */
package quamelio.terminal.alerts.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class TelegramSettings (
    @SerializedName("ok") val ok: Boolean = false,
    @SerializedName("result") val result: List<JsonObject>? = null
)
