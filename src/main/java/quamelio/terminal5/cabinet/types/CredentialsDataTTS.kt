/*
 * Pairs a type string with TTS credentials, with NONE as an empty default.
 */
package quamelio.terminal5.cabinet.types

data class CredentialsDataTTS(
    val type: String,
    val credentials: CredentialsTTS
) {
    companion object {
        val NONE = CredentialsDataTTS("", CredentialsTTS.NONE)
    }
}
