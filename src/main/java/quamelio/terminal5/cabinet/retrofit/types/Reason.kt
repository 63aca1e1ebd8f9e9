/*
 * Gson-mapped reason with code, type and data list; toString puts each data entry on its own line
 * inside brackets.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

class Reason(
    @SerializedName("code")
    var code: String = "",
    @SerializedName("type")
    var type: String = "",
    @SerializedName("data")
    var data: List<String> = listOf()
) {
    override fun toString(): String {
        return "{($code) $type ${data.joinToString("\n", "\n[", "]") { it }}}"
    }
}
