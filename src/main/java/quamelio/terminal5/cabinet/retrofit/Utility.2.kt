package quamelio.terminal5.cabinet.retrofit

import android.util.Base64

import java.nio.charset.Charset

/**
 * A null receiver gives null. Input that is not valid Base64 makes Base64.decode throw
 * IllegalArgumentException.
 */
fun String?.decodeFromBase64(flagBase64: Int = Base64.NO_WRAP) = this?.let {
    Base64.decode(it, flagBase64)?.let { it1 -> String(it1, Charset.defaultCharset()) }
}

fun String?.encodeToBase64(flagBase64: Int = Base64.NO_WRAP) = this?.let {
    Base64.encode(this.toByteArray(), flagBase64)?.let { it1 -> String(it1, Charset.defaultCharset()) }
}
