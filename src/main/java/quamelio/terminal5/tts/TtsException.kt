/*
 * Groups certificate and login failures as sealed Throwables; each leaf keeps its text in msg,
 * while Throwable.message stays null.
 */
package quamelio.terminal5.tts

sealed class TtsException : Throwable() {

    sealed class HttpsException : TtsException() {
        data class TtsCertificateException(val msg: String) : HttpsException()
    }

    sealed class TtsProtocolException : TtsException() {
        data class TtsLoginException(val msg: String) : TtsProtocolException()
    }
}
