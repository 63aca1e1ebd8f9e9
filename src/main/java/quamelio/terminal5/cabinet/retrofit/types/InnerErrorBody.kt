/*
 * Gson-mapped nested error whose text shows code, message, target and one detail value, taken from
 * details.state or else the first data entry.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

class InnerErrorBody(
    @SerializedName("code")
    var code: String = "",
    @SerializedName("message")
    var message: String = "",
    @SerializedName("target", alternate = ["type"])
    var target: String = "",
    @SerializedName("details")
    var details: DetailsBody? = null,
    @SerializedName("data")
    var data: List<String>? = null,
) {
    override fun toString(): String {
        return "{$code: '$message' $target: ${details?.state  ?: data?.getOrNull(0) ?: ""}}"
    }
    val toMessage: String get() {
        return if (message.isNotBlank()) {
            message
        } else {
            (if (code.isNotBlank()) "$code: " else "") + " $target: ${details?.state ?: data?.getOrNull(0) ?: ""}"
        }
    }
}
