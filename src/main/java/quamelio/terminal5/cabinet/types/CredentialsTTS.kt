/*
 * Holds a TTS address with login and password; NONE leaves all three empty.
 */
package quamelio.terminal5.cabinet.types

data class CredentialsTTS(
    val tts: String,
    val login: String,
    val password: String
) {
    companion object {
        val NONE = CredentialsTTS("", "", "")
    }
}
