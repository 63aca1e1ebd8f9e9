/*
 * Holds the credentials decoded from a scanned QR code JSON (a type, a creds block and an optional
 * key list) and converts it to and from JSON with Gson. Each field also accepts the capitalised or
 * alternate names listed in its @SerializedName annotation.
 */
package quamelio.terminal.qr

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class QrCredsBody(
    @SerializedName(value = "type", alternate = ["Type"])
    var type: String = "",
    @SerializedName(value = "creds", alternate = ["Creds", "credentials", "Credentials"])
    var creds: CredsBody = CredsBody(),
    @SerializedName(value = "keys", alternate = ["Keys"])
    var keys: List<KeyBody>? = null

) {
    override fun toString(): String {
        return type + "\n" + creds + (keys?.joinToString("\n", "\n[", "]") { it.toString() } ?: "")
    }

    /**
     * With exactly one key, its value is returned whatever its name. Otherwise it is the first key
     * named token or bearer, ignoring case, so [Bearer=x, id=y] gives x. A null list or no match
     * gives "".
     */
    val authToken: String
        get() = keys?.let {
            if (it.size == 1)
                it.first().value
            else
                it.find { it.key.equals("token", true) || it.key.equals("bearer", true) }?.value
        } ?: ""

    companion object {

        fun fromJson(body: String?): QrCredsBody? {
            return body?.let { Gson().fromJson(body, QrCredsBody::class.java) }
        }

        fun toJson(body: QrCredsBody): String {
            return Gson().toJson(body)
        }
    }
}
