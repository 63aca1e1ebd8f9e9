/*
 * Extension helpers for text: blank and emptiness checks, trimming, colored span appending, word
 * capitalizing, clipboard copy, email, URL and DNS validation, address comparison and Base64
 * conversion. Most helpers stand alone. camelCase builds on capitalizeWordsSplitBy, theSameAddress
 * delegates to theSameAddresses, which uses removeHttpPrefix, and both appendColored variants copy
 * the receiver before appending. Null receivers are mostly absorbed, giving null, false, an empty
 * result or no action.
 */
package quamelio.terminal5.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Patterns
import android.widget.Toast
import fxopen.mobile.trader.R
import java.nio.charset.Charset
import java.util.regex.Pattern

/**
 * Resolved on first access and then cached, so later reads return the same string.
 */
val pricePrefix by lazy {
    theString(R.string.modern_price_icon_text)
}

/**
 * A null or whitespace-only receiver yields "" without invoking the lambda; otherwise the lambda's
 * result is returned.
 */
inline fun <C : CharSequence?, R : CharSequence> C.ifNotBlank(doSomeThing: (C) -> R) : CharSequence = when {
    (this == null || this.isBlank()) -> ""
    else                             -> doSomeThing(this)
}

/**
 * False for null, empty or whitespace-only strings, and also for a value equal to theEmptyString.
 */
fun String?.isNotEmptyValue() = !this.isNullOrBlank() && this != theEmptyString

/**
 * The alternation removes the leading and trailing whitespace runs in one replace, so "  a b  "
 * becomes "a b"; null stays null.
 */
fun String?.trimStringLR(): String? = this?.replace("""^\s+|\s+$""".toRegex(), "")

fun String.priceWithPrefix() = theString(R.string.modern_price_with_prefix, this)

fun String.appendColored(
    appendingText: String?,
    color: Int = theColor(R.color.tt5),
    separator: String = "\u00a0"   // non-breaking space
): SpannableStringBuilder {
    // A null appendingText returns a plain copy with no separator. Otherwise the separator stays
    // uncolored and only the appended text is spanned: for "Price" plus "10", start is 6, after
    // the separator, and the span covers 6 to 8.
    return appendingText?.let {
        SpannableStringBuilder(this).append(separator).apply {
            val span = ForegroundColorSpan(color)
            val start = length
            append(appendingText)
            setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    } ?: SpannableStringBuilder(this)
}

fun SpannableStringBuilder.appendColored(
    appendingText: String?,
    color: Int = theColor(R.color.tt5),
    separator: String = "\u00a0"   // non-breaking space
): SpannableStringBuilder {
    return appendingText?.let {
        // Copying first leaves the caller's builder unchanged while its existing spans carry into
        // the result.
        SpannableStringBuilder(this).append(separator).apply {
            val span = ForegroundColorSpan(color)
            val start = length
            append(appendingText)
            setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    } ?: SpannableStringBuilder(this)
}

/**
 * @param separator split by
 */
fun String.capitalizeWordsSplitBy(
    separator: String,
    replaceBy: String = separator,
    excludeSet: HashSet<String> = hashSetOf()
): String {
    // Each piece is title-cased on its first character unless excludeSet holds it exactly, then
    // rejoined with replaceBy. For example, "a of b" split by " " with excludeSet {"of"} gives "A
    // of B".
    return this.split(separator).joinToString(replaceBy) { word ->
        excludeSet.takeIf { it.contains(word) }?.run { word } ?: word.replaceFirstChar { it.titlecaseChar() }
    }
}

/**
 * Lower-cases first, so exclusions match whatever the input case. Each replaceMap key then acts as
 * a separator swapped for its value, and six separators are capitalized in turn: "BANK OF AMERICA"
 * becomes "Bank of America".
 */
fun String.camelCase(
    replaceMap: HashMap<String, String> = hashMapOf(),
    excludeSet: HashSet<String> = hashSetOf()
): String = this.lowercase().let { word ->
    when { replaceMap.isNotEmpty() -> word.let { result -> replaceMap.entries.fold(result) { ref,
                                                                                             (key, value) ->
        ref.capitalizeWordsSplitBy(key, value, excludeSet)
    } } else -> word }
}.capitalizeWordsSplitBy(" ", excludeSet = excludeSet)
    .capitalizeWordsSplitBy("\u00a0", excludeSet = excludeSet)
    .capitalizeWordsSplitBy("-", excludeSet = excludeSet)
    .capitalizeWordsSplitBy(".", excludeSet = excludeSet)
    .capitalizeWordsSplitBy(",", excludeSet = excludeSet)
    .capitalizeWordsSplitBy("&", excludeSet = excludeSet)

/**
 * "TERMS AND CONDITIONS" becomes "terms and conditions", then "Terms & Conditions"; splitting on
 * "&" later leaves " Conditions" unchanged because its first character is a space.
 */
fun String.camelCase(): String = 
    this.camelCase(
        replaceMap = hashMapOf(
            " and " to " & "
        ),
        excludeSet = hashSetOf("at", "of", "on", "to", "in", "for")
    )

/**
 * True only for exactly six digits, such as "012345"; null gives false.
 */
fun CharSequence?.isAuthCodeLike() = this?.let { it.length == 6 && TextUtils.isDigitsOnly(it) } ?: false

/**
 * A null receiver returns before the clipboard is touched, and the toast shows only when a
 * resource id is given and the clipboard service is obtained.
 */
fun CharSequence?.copyToClipboard(toastTextResId: Int? = null, label: CharSequence = "TT") {
    this ?: return

    (theAppContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.apply {
        setPrimaryClip(ClipData.newPlainText(label, this@copyToClipboard))
        toastTextResId?.also { showToast(it, Toast.LENGTH_SHORT) }
    }
}

/**
 * The whole string must match the platform email pattern; null gives false.
 */
fun String?.isValidEmail(): Boolean { return this != null && Patterns.EMAIL_ADDRESS.matcher(this).matches() }

fun String?.toCompleteUrl() = getCompleteUrl(this)

fun String?.toCompleteUri() = getCompleteUri(this)

val String?.validBaseUrl: String?
    get() {
        // Adds a trailing slash when it is missing, so "a.com" becomes "a.com/"; null and empty
        // come back unchanged.
        return if (!this.isNullOrEmpty() && last() != '/') "$this/"
        else this
    }

fun String.isValidUrl(): Boolean {
    val regex = ("((http|https)://)(www.)?"
            + "\\b([-a-zA-Z0-9@:%._+~#?&!/=]*)")

    val p = Pattern.compile(regex)

    val m = p.matcher(this)

    return m.matches()
}

@Deprecated("use core common utils")
fun String.completeUrl(): String = if (!this.startsWith("https://")) "https://${this.removePrefix("http://")}"
                                   else this

@Deprecated("use core common utils")
fun String.removeHttpPrefix(): String = this.removePrefix("http://").removePrefix("https://")

@Deprecated("use core common utils")
fun theSameAddresses(address1: String?, address2: String?): Boolean {
    return if (address1?.isBlank() != false && address2?.isBlank() != false) false
    else address1?.let {
        address2?.let {
            address1.isNotBlank() && address2.isNotBlank() &&
                (address1 == address2 || address1.removeHttpPrefix() == address2.removeHttpPrefix())
        } ?: false
    } ?: false
}

@Deprecated("use core common utils")
infix fun String?.theSameAddress(address: String?): Boolean = theSameAddresses(this, address)

/**
 * Default value: Base64.NO_WRAP
 */
fun String?.decodeFromBase64(flagBase64: Int = Base64.NO_WRAP): String? {
    this ?: return null
    // Decoded bytes are read with the platform default charset; malformed input makes
    // Base64.decode throw IllegalArgumentException.
    return String(Base64.decode(this, flagBase64), Charset.defaultCharset())
}

/**
 * Default value: Base64.NO_WRAP
 */
fun String?.encodeToBase64(flagBase64: Int = Base64.NO_WRAP): String? {
    this ?: return null
    // toByteArray encodes as UTF-8, and the Base64 output is ASCII text.
    return String(Base64.encode(this.toByteArray(), flagBase64), Charset.defaultCharset())
}

val String.isValidDnsAddress: Boolean get() =
    "^(?!-)[A-Za-z0-9-]+([\\-\\.]{1}[A-Za-z0-9]+)*\\.[A-Za-z]{2,8}$".toRegex().matches(this)
