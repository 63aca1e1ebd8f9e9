/*
 * Parses external credential strings into a typed model and checks them for the expected type
 * marker. parseCreds produces JSON text, which Gson maps onto TtsExternalCreds and its nested
 * CredsBody, and checkCreds wraps that and reads isValid.
 */
package quamelio.terminal5.data.ttexternalcreds

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import quamelio.terminal5.helper.decodeFromBase64
import timber.log.Timber

data class TtsExternalCreds(
    @SerializedName(value = "type", alternate = ["Type"])
    val type: String?,
    @SerializedName(value = "creds", alternate = ["Creds", "credentials", "Credentials"])
    val creds: CredsBody?
) {
    data class CredsBody(
        @SerializedName(value = "tts", alternate = ["Tts", "TTS"])
        val tts: String?,
        @SerializedName(value = "login", alternate = ["Login"])
        val login: String?,
        @SerializedName(value = "password", alternate = ["Password"])
        val password: String?
    )

    /**
     * The comparison ignores case, so "TTS.CREDS.SFX" also matches, and a null type gives false.
     */
    private fun isTtsCreds() = type.equals(TICK_TRADER_API_CREDS, true)

    /**
     * Only the type is checked, so an object with null creds still counts as valid, as EMPTY does.
     */
    val isValid: Boolean
        get() = isTtsCreds()

    companion object {
        private const val TICK_TRADER_API_CREDS = "tts.creds.sfx"

        val EMPTY = TtsExternalCreds(TICK_TRADER_API_CREDS, null)

        // Accepts either "scheme://<base64 json>" or plain json
        fun parseCreds(externalCreds: String): TtsExternalCreds? = runCatching {
            val secondPart = externalCreds.substringAfter("://", externalCreds)
            // A shorter tail means "://" was found, so the tail is Base64-decoded. A failed decode
            // yields null, and parseCreds then returns null.
            val credsStr = if (secondPart.length != externalCreds.length) {
                runCatching { secondPart.decodeFromBase64() }.getOrNull()
            } else externalCreds

            credsStr?.let {
                Gson().fromJson(it, TtsExternalCreds::class.java)
            }
        }.onFailure {
            Timber.e(it)
        }.getOrNull()

        fun checkCreds(externalCreds: String): Boolean {
            // Blank input is rejected before parsing, so it never reaches the logger.
            if (externalCreds.isBlank()) return false

            return parseCreds(externalCreds)?.isValid == true
        }
    }
}
