/*
 * Resolves string resource ids or plain strings, with optional format arguments, into text or HTML
 * spans, and also converts between dp and px and reads night mode. A missing resource yields null,
 * and a bad format falls back to the unformatted template. Both HTML overloads resolve their text
 * first and only then parse it.
 */
package lv.dradanex.core.android.ui

import android.content.res.Configuration
import android.content.res.Resources
import android.text.Html
import android.text.Spanned
import androidx.annotation.StringRes
import java.util.IllegalFormatException
import timber.log.Timber

@Suppress("unused")
fun Resources.getText(@StringRes id: Int? = null, string: String? = null, args: List<Any>? = null): String? {
    // A resource id takes precedence over the plain string
    val regularString: String? = id?.let {
        try {
            getString(it)
        } catch (e: Resources.NotFoundException) {
            Timber.e(e)
            // Returns from the whole function, so a missing id does not fall back to the string
            // argument.
            return null
        }
    } ?: string

    return regularString?.let {
        try {
            // Example: "%d items" with args [3] gives "3 items"; with null or empty args the
            // template is returned untouched, literal % included.
            if (!args.isNullOrEmpty()) String.format(it, *args.toTypedArray())
            else it
        } catch (e: IllegalFormatException) {
            // A mismatch such as "%d" with ["a"] is logged, and the raw template is returned.
            Timber.e(e)
            it
        }
    }
}

@Suppress("unused")
fun Resources.getFormattedText(stringAndArgs: Pair<Any, List<Any?>?>?): String? {
    return try {
        stringAndArgs?.let { (message, args) ->
            val regularString: String? = when {
                // A non-positive Int, or any type other than Int or String, gives null, so 0 means
                // "no text".
                message is Int && message > 0 -> getString(message)
                message is String -> message
                else -> null
            }
            regularString?.let {
                try {
                    if (!args.isNullOrEmpty()) String.format(it, *args.toTypedArray())
                    else it
                } catch (e: IllegalFormatException) {
                    Timber.e(e)
                    it
                }
            }
        }
    } catch (e: Resources.NotFoundException) {
        // Catches a failed getString from the block above and makes the whole call return null.
        Timber.e(e)
        null
    }
}

@Suppress("unused")
fun Resources.getPlainText(string: Any?): String? = try {
    when {
        string is Int && string > 0 -> getString(string)
        string is String -> string
        else -> null
    }
} catch (e: Resources.NotFoundException) {
    null
}

fun Resources.getHtmlSpannedString(stringAndArgs: Pair<Any, List<Any?>?>?): Spanned? =
    getFormattedText(stringAndArgs)?.let { toHtmlSpan(it) }

fun Resources.getHtmlSpannedString(string: Any?): Spanned? =
    getPlainText(string)?.let { toHtmlSpan(it) }

/**
 * Convert pixels into display-independent pixel units (dp)
 * @param px pixels
 * @return dp
 */
fun Resources.getDp(px: Int): Int = (px / displayMetrics.density).toInt()

/**
 * Convert display-independent pixel units (dp) to pixels (px)
 * @param dp dp
 * @return px
 */
fun Resources.getPx(dp: Int): Int = (dp * displayMetrics.density).toInt()

/**
 * @return [Boolean] true if current [Configuration] is in night mode, otherwise returns false
 */
fun Resources.isDarkUiTheme(): Boolean {
    // Only UI_MODE_NIGHT_YES counts, so NIGHT_UNDEFINED gives false.
    return (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

private fun toHtmlSpan(text: String): Spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
