/*
 * Collects small helpers for strings, colors, sizes, fragments, views, JSON and time, each
 * standing mostly alone. Text is hashed to uppercase hex SHA-1 through getSHA and bytesToHex, and
 * getDeviceSHA builds on getSHA. The setVisibility overload with keepPlace works through the make*
 * helpers. All JSON readers go through optStringOrFallback, so each one treats a missing key, a
 * JSON null and the text "null" the same way.
 */
@file:JvmName("ExtensionsKt")

package quamelio.terminal5.helper

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.provider.DocumentsContract
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import fxopen.mobile.trader.R
import java.io.File
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.json.JSONObject
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.utility.TTDecimal

private val hexArray =
    "0123456789ABCDEF".toCharArray()

/**
 * Writes each byte as two uppercase hex characters, high nibble first, so the result is twice the
 * byte count; a 20-byte SHA-1 digest gives 40 characters.
 */
private fun bytesToHex(bytes: ByteArray): String {
    val hexChars = CharArray(bytes.size * 2)
    for (j in bytes.indices) {
        // Masking with 0xFF maps negative bytes to 0..255, so -85 becomes 171 ("AB") instead of a
        // negative index into hexArray.
        val v = bytes[j].toInt() and 0xFF
        hexChars[j * 2] = hexArray[v ushr 4]
        hexChars[j * 2 + 1] = hexArray[v and 0x0F]
    }
    return String(hexChars)
}

fun String.getSHA(): String {
    try {
        val md = MessageDigest.getInstance("SHA-1")
        // ISO-8859-1 encodes characters above U+00FF as '?', so texts that differ only in such
        // characters hash the same.
        val byteArray = toByteArray(charset("iso-8859-1"))
        md.update(byteArray, 0, byteArray.size)
        return bytesToHex(md.digest())
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTraceDebug()
    } catch (e: UnsupportedEncodingException) {
        e.printStackTraceDebug()
    }
    // Reached only when hashing fails, and it returns a decimal hashCode, which may carry a minus
    // sign, instead of 40 hex characters.
    return hashCode().toString()
}

/**
 * The receiver is placed on both sides of getDeviceId() before hashing, so the digest changes
 * whenever the device id changes.
 */
fun String.getDeviceSHA(): String = (this + getDeviceId() + this).getSHA()

/**
 * A fixed locale keeps ASCII digits. Alpha stays 0..255, not a fraction, so 0x80FF0000 gives
 * "rgba(255,0,0,128)".
 */
fun Int.toColorRGBA(): String = String.format(
    Locale.CANADA,
    "rgba(%d,%d,%d,%d)",
    Color.red(this),
    Color.green(this),
    Color.blue(this),
    Color.alpha(this)
)

/**
 * Masking drops alpha, so 0x80FF0000 and 0xFFFF0000 both give "#FF0000".
 */
fun Int.toColorHex(): String = String.format("#%06X", 0xFFFFFF and this)

/**
 * toInt truncates toward zero; if oneDp were 2.75, 3.dp would be 8, not 8.25.
 */
val Int.dp: Int
    get() = (this * oneDp).toInt()

fun Float.dp(): Int = (this * oneDp).toInt()

fun Double.dp(): Int = (this * oneDp).toInt()

fun Int.dpFloat(): Float = this * oneDp

fun Float.dpFloat(): Float = this * oneDp

fun Double.dpFloat(): Float = (this * oneDp).toFloat()

fun Int.dp(): Int = (this * oneDp).toInt()

fun Fragment.sendFile(file: File) {

    // FileProvider.getUriForFile throws IllegalArgumentException when the file is not under a path
    // set up for this authority.
    val uri = FileProvider.getUriForFile(theApp, theApp.packageName + ".provider", file)

    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_STREAM, uri)
    }

    startActivity(Intent.createChooser(shareIntent, getString(R.string.ui_export_profile)))
}

@RequiresApi(Build.VERSION_CODES.Q)
fun Fragment.saveFileQ(file: File, code: Int) {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return

    val uri = FileProvider.getUriForFile(theApp, theApp.packageName + ".provider", file)

    val exportIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = "plain/text"
        putExtra(Intent.EXTRA_TITLE, file.name)
        putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
    }

    // The chosen document comes back through the fragment's onActivityResult under code.
    startActivityForResult(exportIntent, code)
}

fun Fragment.openFile(code: Int) {
    val importIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        // Any MIME type can be picked; the result arrives in onActivityResult under code.
        type = "*/*"
    }

    startActivityForResult(
        Intent.createChooser(importIntent, getString(R.string.ui_import_profile)), code
    )
}

@Deprecated("use gone in core android view extensions")
fun View.makeVisible() { visibility = View.VISIBLE }

@Deprecated("use gone in core android view extensions")
fun View.makeGone() { visibility = View.GONE }

@Deprecated("use invisible in core android view extensions")
fun View.makeInvisible() { visibility = View.INVISIBLE }

@Deprecated("use setVisibility in core android view extensions")
fun View.setVisibility(isVisible: Boolean) {
    if (isVisible) visibility = View.VISIBLE else visibility = View.GONE
}

/**
 * Both conversions truncate, so round trips lose pixels: at density 2.625, 100 px gives 38 dp, and
 * 38 dp gives 99 px.
 */
fun Resources.getDp(px: Int): Int = (px / displayMetrics.density).toInt()
fun Resources.getPx(dp: Int): Int = (dp * displayMetrics.density).toInt()

/**
 * keepPlace chooses INVISIBLE, which keeps the layout space, over GONE. A call with one argument
 * resolves to the deprecated overload above, because it needs no default value.
 */
fun View.setVisibility(isVisible: Boolean, keepPlace: Boolean = false) {
    if (isVisible) this.makeVisible() else {
        if (keepPlace) this.makeInvisible()
        else this.makeGone()
    }
}

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

@Deprecated("use setSafeOnClickListener in core android view extensions")
fun View.setOnSafeClickListener(safeClickInterval: Int = 500, onSafeClick: (View) -> Unit) {
    setOnClickListener ( SafeClickListener(safeClickInterval) { v -> onSafeClick(v) } )
}

/**
 * A plain lambda call binds here, not to the deprecated overload, and uses SafeClickListener's own
 * interval.
 */
fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener ( SafeClickListener { v -> onSafeClick(v) } )
}

fun Int.toTTDecimal(): TTDecimal = TTDecimal.valueOf(this)
fun Float.toTTDecimal(): TTDecimal = TTDecimal.valueOf(this)
fun Double.toTTDecimal(): TTDecimal = TTDecimal.valueOf(this)
fun Long.toTTDecimal(): TTDecimal = TTDecimal.valueOf(this)

/**
 * Also false for the text "null" in any case, so "NULL" counts as absent.
 */
fun String?.isNotNullOrBlank() = !(isNullOrBlank() || this.equals("null", true))

fun JSONObject?.optStringOrNullNull(name: String?): String? = optStringOrFallback(name, null)

/**
 * The !! holds because the fallback "" is non-null, and optStringOrFallback returns either the
 * fallback or a non-null value.
 */
fun JSONObject?.optStringOrEmpty(name: String?): String = optStringOrFallback(name, "")!!

fun JSONObject?.optStringNotBlankOrFallback(name: String?, fallback: String? = null): String? {

    return optStringOrFallback(name, null)?.takeIf { it.isNotBlank() } ?: fallback
}

fun JSONObject?.optStringOrFallback(name: String?, fallback: String?): String? {

    if (this == null) return fallback

    // org.json's optString returns "null" for a JSON null value, which the next check maps to
    // fallback.
    val origin = optString(name, fallback)

    return origin?.takeIf { !it.equals("null", true) } ?: fallback
}

// seconds to min
fun Long.getMinFromSeconds(): String = String.format("%02d", (this / 60))
// seconds to sec
fun Long.getSecFromSeconds(): String = String.format("%02d", (this % 60))
