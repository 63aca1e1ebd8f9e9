/*
 * Maps account API kinds to their type strings. isTts treats every value other than the exact
 * cabinet string as TTS, including null and unknown values, and the comparison is case-sensitive.
 */
package quamelio.terminal5.data.type

enum class AccountApiType(val id: String) {
    TTS("tts.creds.sfx"),
    CABINET("ewallet.api.creds");

    companion object {
        fun isCabinet(type: String?): Boolean {
            return CABINET.id == type
        }

        fun isTts(type: String?): Boolean {
            return !isCabinet(type)
        }
    }
}
