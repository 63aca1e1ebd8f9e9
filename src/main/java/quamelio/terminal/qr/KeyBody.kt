/*
 * Gson-mapped key/value pair that accepts capitalized or lowercase key names and prints as "(key)
 * value".
 */
package quamelio.terminal.qr

import com.google.gson.annotations.SerializedName

data class KeyBody(
        @SerializedName(value="Key", alternate = ["key"])
        var key: String = "",

        @SerializedName(value="Value", alternate = ["value"])
        var value: String = ""
)
{
    override fun toString(): String
    {
        return "($key) $value"
    }
}
