/*
 * Holds cabinet credentials read from JSON or built from a QR payload, and turns the encoded
 * client id and secret into usable strings on first access. Decoding is skipped when
 * isSimpleAuthorization is set, and a decoding failure yields null rather than an exception.
 */
package quamelio.terminal5.cabinet.retrofit.types.obsolete

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import quamelio.terminal5.cabinet.retrofit.decodeFromBase64

@Deprecated("useless, not using responses")
data class CredentialsCabinetResponse(
    @SerializedName("cab")
    val cabinetUrl: String = "",

    @SerializedName("api")
    val appApiUrl: String = "",

    @SerializedName("domain")
    var domain: String? = null,

    @SerializedName("domainLogin")
    var domainLogin: String? = null,

    @SerializedName("app")
    val appId: String = "",

    @SerializedName("id")
    val clientIdEncoded: String = "",

    @SerializedName("secret")
    val clientSecretEncoded: String = "",

    //Not pass to server
    @Expose(serialize = false, deserialize = false)
    private val isSimpleAuthorization: Boolean = false // credentials are already plain text, no Base64 decoding needed
) {

    // Decoded lazily from the Base64-encoded values
    val clientId by lazy {encodeQrCode(clientIdEncoded)}
    val clientSecret by lazy { encodeQrCode(clientSecretEncoded) }

    /**
     * Returns creds unchanged for simple authorization and Base64-decodes it otherwise; the lazy
     * delegates cache the result, so this runs at most once per field.
     */
    private fun encodeQrCode(creds: String): String? {
        return try {
            if (isSimpleAuthorization)
                creds
            else
                creds.decodeFromBase64()
        }
        catch (e: IllegalArgumentException) {
            null
        }
    }
}
