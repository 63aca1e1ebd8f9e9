/*
 * App-wide helpers built on two process-global references: the Application in theApp and the
 * tracked activity in theActivityInstance. Resource, color and string lookups go through
 * theContext, which prefers the tracked activity and otherwise uses the application context.
 * Lifecycle code reports through setActivityState, whose isActivityStarted flag gates every toast
 * and snackbar; those are posted from GlobalScope onto the main dispatcher. The toStyledText
 * overloads turn formatted numbers into spannables that enlarge and bold a pair of characters near
 * the end, shrink the last one, and can trim extra fraction digits. The remaining helpers cover
 * chat setup, URL and email intents, the clipboard, device id and info, version strings and user
 * agents.
 */
package quamelio.terminal5.helper

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.zoho.commons.ChatComponent
import com.zoho.commons.InitConfig
import com.zoho.livechat.android.listeners.InitListener
import com.zoho.salesiqembed.ZohoSalesIQ

import fxopen.mobile.trader.R

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale
import java.util.UUID

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.Application
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.AppLanguages
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Symbol
import com.github.mrengineer13.snackbar.SnackBar
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.format.NumericFormatter

import timber.log.Timber

fun isDebugBuild() = false
const val colorRGBAFormatter = "rgba(%d,%d,%d,%d)"

fun isAllowedUnsafeRestApi() = DebugGlobalPreference.allowUnsafeRestApi.value

@Deprecated("Use it only inside TTerminal module")
lateinit var theApp: Application
@Deprecated("Use it only inside TTerminal module")
val theAppContext: Context get() = theApp.applicationContext

@Deprecated("Use it only inside TTerminal module")
@Volatile
var theActivityInstance: AppCompatActivity? = null
    set(value) {
        if (field != value) {
            Timber.i("currentInstance: $field -> $value")
        }

        field = value
    }

/**
 * A null argument is never reported as current, even when no activity is tracked.
 */
fun isCurrentInstance(activity: AppCompatActivity?) = activity!=null && theActivityInstance == activity

@Deprecated("Don't use it.")
var isActivityStarted = false
@Deprecated("Don't use it.")
fun setActivityState(activity: AppCompatActivity?, started: Boolean) {
    if (started) {
        theActivityInstance = activity
        Timber.i(String.format("set ActivityState: %b -> %b", isActivityStarted, started))
        isActivityStarted = started
    } else if (theActivityInstance == activity) {
        Timber.i(String.format("set ActivityState: %b -> %b", isActivityStarted, started))
        isActivityStarted = started
    } else {
        Timber.i("SKIPPED")
    }
}
@Deprecated("Use it only inside TTerminal module")
val theContext: Context get() = theActivityInstance ?: theAppContext
@Deprecated("Use it only inside TTerminal module")
val theResources: Resources get() = theContext.resources

@Deprecated("Use it only inside TTerminal module")
val theAppLocale: Locale get() = theApp.appLocale
fun isLocaleRTL() = TextUtils.getLayoutDirectionFromLocale(theApp.appLocale) == View.LAYOUT_DIRECTION_RTL

fun isLandscapeOrientation() = theResources.configuration.orientation ==  Configuration.ORIENTATION_LANDSCAPE

val hasInternetConnection get() = theApp.networkStateMonitor.hasInternetConnection
val noInternetConnection get() = !theApp.networkStateMonitor.hasInternetConnection
fun isInternetAvailableState() = theApp.networkStateMonitor.isInternetAvailableState

fun getEnglishContext(): Context =
    theResources.configuration.run {
        val config = Configuration(this)
        config.setLocale(Locale("en"))
        return@run theAppContext.createConfigurationContext(config)
    }

fun theStringArray(resId: Int): Array<String> = theResources.getStringArray(resId)

@Deprecated("use getString in core android view extensions")
fun theString(resId: Int): String = theResources.getString(resId)
@Deprecated("use getString in core android view extensions")
fun theString(resId: Int, vararg formatArgs: Any?): String {
    return try {
        theResources.getString(resId, *formatArgs)
    } catch (ex: Exception) {
        Timber.e(ex)
        return "{ERROR}" + theResources.getString(resId)
    }
}
/**
 * Resolved once, on first access; a later locale change does not refresh it.
 */
val theEmptyString by lazy { theString(R.string.ui_empty) }

fun theStringOf(resourceId: Int, requestedLocale: Locale?): CharSequence {
    return theStringOf(resourceId, requestedLocale, *arrayOf<Any>())
}
@JvmOverloads
fun theStringOf(resourceId: Int, requestedLocale: Locale?, vararg formatArgs: Any): CharSequence {
    requestedLocale?.run {
        return theResources.configuration.let {
            val config = Configuration(it)
            config.setLocale(this)
            if (formatArgs.isNotEmpty())
                theContext.createConfigurationContext(config).getString(resourceId, *formatArgs)
            else
                theContext.createConfigurationContext(config).getString(resourceId)
        }
    }
    return if (formatArgs.isNotEmpty()) theString(resourceId, *formatArgs) else theString(resourceId)
}
fun theColor(@ColorRes colorResId: Int): Int = theResources.getColor(colorResId, theContext.theme)
fun theColorStateList(@ColorRes colorResId: Int): ColorStateList = theResources.getColorStateList(colorResId, theContext.theme)
fun theColorRaiseOrDrop(isRaise: Boolean) = theColor(if (isRaise) R.color.tt_raise else R.color.tt_drop)
fun theDrawable(@DrawableRes drawableResId: Int): Drawable = theResources.getDrawable(drawableResId, theContext.theme)
/**
 * color2 and oneDp are cached on first access, so later theme changes are not picked up. color2
 * colors the shrunken last character in the styling helpers.
 */
val color2 by lazy { theColor(R.color.tt5) }
val oneDp by lazy { theResources.getDimension(R.dimen.oneDp) }

@Deprecated("Use it only inside TTerminal module")
fun showToast(messageResId: Int, length: Int = Toast.LENGTH_LONG) {
    // Can be called from any thread. The toast is dropped when no activity is marked started. If
    // the resource-based toast throws, the id number is shown as text instead.
    GlobalScope.launch {
        withContext(Dispatchers.Main) {
            if (isActivityStarted)
                try {
                    Toast.makeText(theContext, messageResId, length).show()
                } catch (e: Exception) {
                    Toast.makeText(theContext, messageResId.toString(), length).show()
                }
        }
    }
}

@Deprecated("Use it only inside TTerminal module")
fun showToast(message: String, length: Int = Toast.LENGTH_LONG) {
    GlobalScope.launch {
        withContext(Dispatchers.Main) {
            if (isActivityStarted)
                Toast.makeText(theContext, message, length).show()
        }
    }
}

@Deprecated("Use it only inside TTerminal module")
fun showSnack(messageId: Int, listener: SnackBar.OnMessageClickListener? =null) {
    showSnack( theString(messageId), listener )
}

@Deprecated("Use it only inside TTerminal module")
fun showSnack(message: String, listener: SnackBar.OnMessageClickListener? =null) {
    // The text goes into the snackbar's action message, and the app name resource fills the
    // message slot. The click listener is attached only when one is given.
    GlobalScope.launch {
        withContext(Dispatchers.Main) {
            if (isActivityStarted) {
                SnackBar.Builder(theActivityInstance as Activity?)
                    .withMessageId(R.string.app_name)
                    .withActionMessage(message)
                    .also { builder -> listener?.let { builder.withOnClickListener( it) } }
                    .show()
            }
        }
    }
}

/**
 * A null receiver is formatted as zero.
 */
fun TTDecimal?.toStyledText(format: DecimalFormat, color: Int): SpannableStringBuilder {
    val str = format.format(this?.value ?: BigDecimal.ZERO)
    return str.toStyledText(color)
}

fun String.toStyledText(): SpannableStringBuilder {
    return SpannableStringBuilder(this)
}
/**
 * Positions are counted from the end of the text. For "1.2345" there is no dot second or third
 * from the end, so start is 3 and end is 5: "34" is enlarged and bolded, and "5" is shrunk and
 * given color2. For "12.34" the dot is third from the end, so the range is 1 to 4, covering "2.3".
 * A color of -1 skips the color span.
 */
fun String.toStyledText(color: Int): SpannableStringBuilder {
    val spb = SpannableStringBuilder(this)
    val length = spb.length
    var start: Int
    var end: Int
    start = if (length >= 2 && spb[length - 2] == '.') length - 4 else if (length >= 3 && spb[length - 3] == '.') length - 4 else length - 3
    end = if (length >= 2 && spb[length - 2] == '.') length - 2 else length - 1
    // The clamp keeps short text in range: "1.5" gives start -1, clamped to 0, and end 1.
    start = 0.coerceAtLeast(start)
    end = 0.coerceAtLeast(end)
    if (color != -1) spb.setSpan(
        ForegroundColorSpan(color),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    if (end - start > 0) {
        spb.setSpan(RelativeSizeSpan(1.2f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (length > 0) {
        spb.setSpan(RelativeSizeSpan(0.8f), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spb.setSpan(
            ForegroundColorSpan(color2),
            length - 1,
            length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spb
}

fun TTDecimal?.toStyledText(format: DecimalFormat, color: Int, count: Int, prefix: String? = null, postfix: String? = null): SpannableStringBuilder {
    val str = format.format(this?.value ?: BigDecimal.ZERO)
    return str.toStyledText(color, count, prefix, postfix)
}

/**
 * Uses the same emphasis rule measured on the prefixed text, but applies it only when the text
 * without the prefix has at least three characters. Digits in the prefix also count toward the
 * trim below. The postfix is appended after trimming, so it is neither counted nor styled.
 */
fun String.toStyledText(color: Int, count: Int, prefix: String? = null, postfix: String? = null): SpannableStringBuilder {
    val spb = SpannableStringBuilder((prefix?:"") + this)
    val length = spb.length
    val textLength = length - (prefix?.length ?: 0)
    if ( textLength >= 3) {
        var start: Int
        var end: Int
        start = if (length >= 2 && spb[length - 2] == '.')
            kotlin.math.max(0,length - 4)
        else if (length >= 3 && spb[length - 3] == '.')
            kotlin.math.max(0,length - 4)
        else
            kotlin.math.max(0,length - 3)
        end = if (length >= 2 && spb[length - 2] == '.')
            kotlin.math.max(0,length - 2)
        else if (length >= 3 && spb[length - 3] == '.')
            kotlin.math.max(0,length - 1)
        else
            kotlin.math.max(0,length - 1)

        if (end-start > 0) {
            if (color != -1)
                spb.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            spb.setSpan(RelativeSizeSpan(1.2f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (length > 0) {
            spb.setSpan(RelativeSizeSpan(0.8f), length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spb.setSpan(
                ForegroundColorSpan(color2),
                length - 1,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    // Trim the fractional part when there are more digits than allowed
    val sp = spb as CharSequence
    var digits = 0
    sp.forEach { if(it.isDigit()) digits++ }
    if (digits > count) {
        val indexOfComma = sp.indexOf(".")
        if (indexOfComma != -1) {
            // Worked example: "1.23456" with count 4 has 6 digits, so outCount is 2 and the last
            // two chars are removed, giving "1.234". When outCount reaches the whole
            // fraction, the dot and fraction are dropped. Text without a dot is never trimmed.
            val outCount = digits-count
            if (length-1-indexOfComma <= outCount)
                spb.delete(indexOfComma, length)
            else if (outCount > 0)
                spb.delete(length-outCount, length)
        }
    }

    postfix?.let { spb.append(it) }
    return spb
}

/**
 * Right keeps only the part after its common prefix with left, or becomes "0" when the two are
 * equal. Example: left "1.23456", right "1.23470", count 6. The shared prefix has 4 characters, so
 * right becomes "70", and the emphasis on left is 4 to 6. The 8 digits exceed 6, so one character
 * is cut from each side, giving "1.2345/7", and the right span covers "7".
 */
fun String.toStyledText(leftColor: Int, right: String, rightColor: Int, count: Int): SpannableStringBuilder {
    var left = this
    var right = right
    var mismatchIndex = 0
    // Only left's indices are walked, so right must be at least as long as left up to the first
    // mismatch.
    for (i in 0 until left.length) {
        if (left[i] != right[i])
            break
        mismatchIndex++
    }

    if (mismatchIndex == right.length)
        right = "0"
    else
        right = right.substring(mismatchIndex)
    var start: Int
    var end: Int
    start = if (left.length >= 2 && left[left.length - 2] == '.')
        Math.max(0,left.length - 4)
    else if (left.length >= 3 && left[left.length - 3] == '.')
        Math.max(0,left.length - 4)
    else
        Math.max(0,left.length - 3)
    end = if(left.length >= 2 && left[left.length - 2] == '.')
        Math.max(0,left.length - 2)
    else if (left.length >= 3 && left[left.length - 3] == '.')
        Math.max(0,left.length - 1)
    else
        Math.max(0,left.length - 1)

    // Each pass cuts one trailing character from both sides, or two when the dot is second from
    // the end of left, so no dot is left dangling. Text without a dot is never trimmed, and an
    // emptied right becomes "0".
    while (left.count { it.isDigit() } + right.count { it.isDigit() } > count) {
        val index = left.indexOf(".")
        if (index == -1)
            break
        if (index == left.length-2) {
            left = left.substring(0, left.length - 2)
            right = right.substring(0, max(0, right.length - 2))
        } else {
            left = left.substring(0, left.length - 1)
            right = right.substring(0, right.length - 1)
        }
        if (right.isEmpty())
            right = "0"
    }

    // The emphasis range was computed before trimming. If left now ends before start, the range
    // collapses to empty; otherwise end is clamped to the new length. This adjustment is skipped
    // when either bound is 0.
    if (end != 0 && start != 0) {
        if (start >= left.length) {
            start = 0
            end = 0
        } else if (end > left.length) {
            end = left.length
        }
    }

    val spb = SpannableStringBuilder(left + "/" + right)
    // The right spans mirror the left range, measured from the end of the whole text, but never
    // start before the first character after the slash.
    if (start != end) {
        if (leftColor != -1)
            spb.setSpan(ForegroundColorSpan(leftColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (rightColor != -1)
            spb.setSpan(
                ForegroundColorSpan(rightColor),
                Math.max(left.length+1, spb.length-(left.length-start)),
                Math.max(left.length+2, spb.length-(left.length-end)),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        spb.setSpan(RelativeSizeSpan(1.2f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spb.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spb.setSpan(RelativeSizeSpan(1.2f), Math.max(left.length+1, spb.length-(left.length-start)), Math.max(left.length+2, spb.length-(left.length-end)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spb.setSpan(StyleSpan(Typeface.BOLD), Math.max(left.length+1, spb.length-(left.length-start)), Math.max(left.length+2, spb.length-(left.length-end)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The character right after the emphasis on left and the final character of right are
        // shrunk and given color2. This happens only when the emphasis stops before the end of
        // left.
        if (end != left.length) {
            spb.setSpan(RelativeSizeSpan(0.8f), end, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spb.setSpan(ForegroundColorSpan(color2), end, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spb.setSpan(RelativeSizeSpan(0.8f), spb.length - 1, spb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spb.setSpan(ForegroundColorSpan(color2), spb.length - 1, spb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
    }
    return spb
}

/**
 * Digits are removed only after a dot. "12.3456" with count 4 has 2 extra digits and becomes
 * "12.34". With count 2 the 4 extra digits cover the whole fraction, so "12" is returned. Digits
 * before the dot are counted but never removed.
 */
fun leaveDigits(str: String, count: Int): String {
    var res = str
    var digits = 0
    str.forEach { if(it.isDigit()) digits++ }
    if (digits > count) {
        val indexOfComma = str.indexOf(".")
        if (indexOfComma != -1) {
            val commaCount = str.length - indexOfComma - 1
            res = if (commaCount <= digits-count)
                str.substring(0, indexOfComma)
            else
                str.substring(0, str.length-(digits-count))
        }
    }

    return res
}

/**
 * Setup runs only when the application context is this app's Application class; for any other
 * context nothing happens. On success the chat launcher is hidden. Any exception thrown during
 * setup is logged and not rethrown.
 */
fun initZohoChat(context: Context, zohoAppKey: String? = null, zohoAccessKey: String? = null) {
    try {
        var appKey = zohoAppKey
        var accessKey = zohoAccessKey
        // Both keys fall back to the built-in pair when either one is missing
        if (appKey == null || accessKey == null) {
            appKey = "YOUR_ZOHO_APP_KEY"
            accessKey = "YOUR_ZOHO_ACCESS_KEY"
        }

        val chatConfig = InitConfig()

        (context.applicationContext as? Application)?.let {
            ZohoSalesIQ.init(it, appKey, accessKey, chatConfig, object : InitListener {
                override fun onInitSuccess() {
                    ZohoSalesIQ.showLauncher(false)
                    Timber.i("Zoho Chat Initialization: SUCCESS")
                }

                override fun onInitError(errorCode: Int, errorMessage: String) {
                    Timber.i("Zoho Chat Initialization: onInitError: $errorMessage")
                }
            })
        }
    } catch (e: Exception) {
        Timber.e(e)
    }
}

/**
 * Times the support chat was opened since an about screen last started and reset it; each
 * opening is logged with its number.
 */
private var attemptChatStart = 0
fun setAttemptChatStart(count: Int) {
    attemptChatStart = count
}

/**
 * The counter is incremented before logging, so the first attempt logs 1. Language and file
 * sharing are set on every call before opening, so the chat follows the current app locale.
 */
fun openSupportChat(
    activity: Activity
) {
    Timber.i("support chat start attempt ${++attemptChatStart}")
    ZohoSalesIQ.Chat.setLanguage(AppLanguages.getTheAppLocaleLanguageId())
    ZohoSalesIQ.Chat.setVisibility( ChatComponent.fileShare, true)
    ZohoSalesIQ.Chat.open(activity)
}

fun minorZerosNonFormat(formatter: NumericFormatter, value: TTDecimal): SpannableStringBuilder {
    return minorZerosFormat(formatter, value, SpannableStringBuilder(formatter.nonformat(value)))
}

fun minorZerosFormatValue(formatter: NumericFormatter, value: TTDecimal): SpannableStringBuilder {
    return minorZerosFormat(formatter, value, SpannableStringBuilder(formatter.formatValue(value)))
}

fun minorZerosFormatMath(formatter: NumericFormatter, value: TTDecimal): SpannableStringBuilder {
    return minorZerosFormat(formatter, value, SpannableStringBuilder(formatter.formatMath(value)))
}

/**
 * Counts the digits of precision that the value itself does not fill. An integral value counts as
 * 0 decimals; otherwise the BigDecimal scale is used, which includes trailing zeros. With
 * valuePrecision 5, the value 1.23 gives 3 and the value 7 gives 5.
 */
private fun minorZerosCount(formatter: NumericFormatter, value: TTDecimal): Int {
    val isWitoutFracPart = value.value.toBigInteger().let { BigDecimal(it).compareTo(value.value) == 0 }
    val n = if (isWitoutFracPart) 0 else value.value.scale()
    return formatter.valuePrecision - n
}

/**
 * Shrinks the last n characters of the already formatted text to 0.8x, clamped to the start of the
 * string. A negative n, meaning the value has more decimals than the precision, leaves the text
 * unstyled.
 */
private fun minorZerosFormat(formatter: NumericFormatter, value: TTDecimal, str: SpannableStringBuilder): SpannableStringBuilder {
    val n = minorZerosCount(formatter, value)
    if (n > -1)
        str.setSpan(RelativeSizeSpan(0.8f), max(str.length - n, 0), str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return str
}

/**
 * Failures, such as no app being able to handle the intent, are ignored without feedback.
 */
fun openURL(url: String, fragment: Fragment) {
    try {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, getCompleteUri(url)))
    } catch (e: Exception) {}
}

fun openURL(url: String, context: Context) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, getCompleteUri(url)))
    } catch (e: Exception) { }
}

fun isValidEmail1(address: String?): Boolean {
    return if (address == null)
        false
    else
        android.util.Patterns.EMAIL_ADDRESS.matcher(address).matches()
}

/**
 * The address is trimmed first. Text that passes the email check is returned as parsed. Text
 * without a scheme gets the https scheme prefixed, and text that already has a scheme passes
 * through unchanged.
 */
fun getCompleteUri(address: String?): Uri {
    val value = address.trimStringLR()
    val uri = Uri.parse(value)
    if (value.isValidEmail())
        return uri
    return if (uri.scheme == null) Uri.parse("https://$uri") else uri
}

/**
 * Works like getCompleteUri but returns a string. It returns null for blank input or for the
 * literal text "null" in any letter case.
 */
fun getCompleteUrl(address: String?): String? {
    val value = address.trimStringLR()
    if (value.isNullOrBlank() || value.equals("null", true))
        return null
    val uri = Uri.parse(value)
    if (value.isValidEmail())
        return value
    return if (uri.scheme == null) Uri.parse("https://$uri").toString() else value
}

/**
 * A scheme-less string parses with no host, so the trimmed text itself is returned. A null
 * receiver stays null.
 */
val String?.addressHostOrOrigin
    get() = (this?.trimStringLR())
        ?.let { url ->  Uri.parse(url).host?:url }

/**
 * The address becomes the scheme-specific part of a mailto URI. When no app can take the intent,
 * the error toast shows only while an activity is marked started.
 */
fun sendEmail(url: String, context: Context) {
    try {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", url, null)))
    } catch (e: Exception) {
        showToast(R.string.ui_alerts_error_no_email_settings)
    }
}

fun sendEmail(url: String, fragment: Fragment) {
    try {
        fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", url, null)))
    } catch (e: Exception) {
        showToast(R.string.ui_alerts_error_no_email_settings)
    }
}

fun toListableList(list: Array<String>): ArrayList<IListable> = ArrayList<IListable>(list.map { ListableItem(it) })
fun toListableList(list: ArrayList<String>): ArrayList<IListable> = ArrayList<IListable>(list.map { ListableItem(it) })
/**
 * Symbol elements are added unchanged, which relies on Symbol implementing IListable.
 */
fun toSymbolListableList(list: Array<Symbol>): ArrayList<IListable> = ArrayList<IListable>(list.map { it })

/**
 * Returns the same list instance typed as List<Any>; no copy is made.
 */
fun toObjectsList(list: List<IListable>): List<Any> = list

/**
 * Returns null when the clipboard service, the primary clip, or the item at that index is missing.
 * An item's text can itself be null when the item is not text.
 */
fun getClipboard(index: Int = 0) = (theApp.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.primaryClip?.run {
    if (itemCount > index)
        getItemAt(index).text
    else
        null
}
fun copyToClipboard(text: CharSequence?) {
    text.copyToClipboard()
}

fun isAuthCodeLike(text: CharSequence?) = text.isAuthCodeLike()

@Deprecated("")
val isDarkTheme get() = (theResources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * Computed once per process. A stored id is reused; when it is blank or the text "null", a UUID
 * without dashes (32 hex characters) is generated and saved so that later launches reuse it. The
 * prefix resource is added on top but never stored.
 */
val deviceID: String by lazy {
    var deviceIdValue = GlobalPreferenceManager.prefDeviceId.value
    if (deviceIdValue.isNullOrBlank() || deviceIdValue == "null") {
        deviceIdValue =
            UUID.randomUUID().toString().replace("-".toRegex(), "")
        GlobalPreferenceManager.prefDeviceId.value = deviceIdValue
    }

    theString(R.string.app_prefix_for_device_id) + deviceIdValue
}
fun getDeviceId(): String = deviceID

/**
 * Built once as a multi-line report. Fields that need a newer SDK show a placeholder naming the
 * minimum level instead of being read. TIME is shown both raw and formatted in UTC.
 */
val deviceInfo: String by lazy {
    var res = "DeviceInfo:\n"
    res += "*BOARD*: ${Build.BOARD}\n"
    res += "*BOOTLOADER*: ${Build.BOOTLOADER}\n"
    res += "*BRAND*: ${Build.BRAND}\n"
    res += "*CPU_ABI*: ${Build.CPU_ABI}\n"
    res += "*CPU_ABI2*: ${Build.CPU_ABI2}\n"
    res += "*DEVICE*: ${Build.DEVICE}\n"
    res += "*DISPLAY*: ${Build.DISPLAY}\n"
    res += "*FINGERPRINT*: ${Build.FINGERPRINT}\n"
    res += "*HARDWARE*: ${Build.HARDWARE}\n"
    res += "*HOST*: ${Build.HOST}\n"
    res += "*ID*: ${Build.ID}\n"
    res += "*MANUFACTURER*: ${Build.MANUFACTURER}\n"
    res += "*MODEL*: ${Build.MODEL}\n"
    res += "*ODM_SKU*: ${if (Build.VERSION.SDK_INT >= 31) Build.ODM_SKU else  "<need SDK >= 31>"}\n"
    res += "*PRODUCT*: ${Build.PRODUCT}\n"
    res += "*RADIO*: ${Build.getRadioVersion()}\n"
    res += "*SKU*: ${if (Build.VERSION.SDK_INT >= 31) Build.SKU else  "<need SDK >= 31>"}\n"
    res += "*SOC_MANUFACTURER*: ${if (Build.VERSION.SDK_INT >= 31) Build.SOC_MANUFACTURER else  "<need SDK >= 31>"}\n"
    res += "*SOC_MODEL*: ${if (Build.VERSION.SDK_INT >= 31) Build.SOC_MODEL else  "<need SDK >= 31>"}\n"
    res += "*SUPPORTED_ABIS*: ${Build.SUPPORTED_ABIS.joinToString(";", "[", "]") { "'$it'" }}\n"
    res += "*SUPPORTED_32_BIT_ABIS*: ${Build.SUPPORTED_32_BIT_ABIS.joinToString(";", "[", "]") { "'$it'" }}\n"
    res += "*SUPPORTED_64_BIT_ABIS*: ${Build.SUPPORTED_64_BIT_ABIS.joinToString(";", "[", "]") { "'$it'" }}\n"
    res += "*TAGS*: ${Build.TAGS}\n"
    res += "*TIME*: ${Build.TIME} (${DateTimeManager.utcFormat.format(Build.TIME)})\n"
    res += "*TYPE*: ${Build.TYPE}\n"
    res += "*USER*: ${Build.USER}\n"
    res += "*VERSION.BASE_OS*: ${Build.VERSION.BASE_OS}\n"
    res += "*VERSION.CODENAME*: ${Build.VERSION.CODENAME}\n"
    res += "*VERSION.INCREMENTAL*: ${Build.VERSION.INCREMENTAL}\n"
    res += "*VERSION.MEDIA_PERFORMANCE_CLASS*: ${if (Build.VERSION.SDK_INT >= 31) Build.VERSION.MEDIA_PERFORMANCE_CLASS else  "<need SDK >= 31>"}\n"
    res += "*VERSION.PREVIEW_SDK_INT*: ${Build.VERSION.PREVIEW_SDK_INT}\n"
    res += "*VERSION.RELEASE*: ${Build.VERSION.RELEASE}\n"
    res += "*VERSION.RELEASE_OR_CODENAME*: ${if (Build.VERSION.SDK_INT >= 30) Build.VERSION.RELEASE_OR_CODENAME else  "<need SDK >= 30>"}\n"
    res += "*VERSION.RELEASE_OR_PREVIEW_DISPLAY*: ${if (Build.VERSION.SDK_INT >= 33) Build.VERSION.RELEASE_OR_PREVIEW_DISPLAY else  "<need SDK >= 33>"}\n"
    res += "*VERSION.SDK_INT*: ${Build.VERSION.SDK_INT}\n"
    res += "*VERSION.SECURITY_PATCH*: ${Build.VERSION.SECURITY_PATCH}\n"

    res += "*Partition.PARTITION_NAME_SYSTEM*: ${if (Build.VERSION.SDK_INT >= 29) Build.Partition.PARTITION_NAME_SYSTEM else  "<need SDK >= 29>"}"
    res
}

/**
 * The format is chosen by counting the dot-separated parts of the version name. With two parts a
 * zero is inserted, so "a.b" with build n gives "a.b.0.n"; with three or more parts the result is
 * the name, a dot, and the build.
 */
fun getTheAppVersionBuild() =
    String.format(Locale.CANADA,
        "4.12".let { if (it.split("\\.".toRegex()).count() > 2) "%1\$s.%2\$s" else "%1\$s.0.%2\$s" },
        "4.12", "8522"
    )

fun getTheAppVersionBuildSimple() = String.format(Locale.CANADA, "%1\$s.%2\$s", "4.12", "8522" )

fun Resources.getApplicationAgentId(): String = getString(R.string.app_agent_id, this.getAppBrandName(), getTheAppVersionBuildSimple())

/**
 * Fills the template with the brand in camel case plus the model, "Android" plus the release, and
 * the application agent id.
 */
fun Resources.getCabinetApiUserAgent(): String = getString(
    R.string.cabinet_api_user_agent_template,
    "${Build.BRAND.camelCase()} ${Build.MODEL}",
    "Android " + Build.VERSION.RELEASE,
    getApplicationAgentId()
)

/**
 * These properties are cached at first access, whereas the Resources extensions rebuild the string
 * on every call.
 */
@Deprecated("use Resources.getApplicationAgentId()")
val theApplicationAgentId: String by lazy { theResources.getApplicationAgentId() }
@Deprecated("use Resources.getCabinetApiUserAgent()")
val theCabinetApiUserAgent: String by lazy { theResources.getCabinetApiUserAgent() }

@Deprecated("Use it only inside TTerminal module")
fun hasEWalletAppInSystem(brandName: String?, uri: String = getEWalletPackageName(brandName)) =
    try {
        theApp.packageManager.getPackageInfo(uri, 0)
        true
    } catch (e: Exception) {
        Timber.e(e)
        false
    }

@Deprecated("Use it only inside TTerminal module")
fun getEWalletPackageName(brandName: String?): String {
    if (!theResources.getBoolean(R.bool.additional_logic))
        return theString(R.string.ewallet_id)

    if (brandName.isNotNullOrBlank()) {
        theStringArray(R.array.additional_ewallet_map).map { it.split("|$|").let { items -> Pair(items[0], items[1])} } .forEach {
            if (it.first.equals(brandName, true))
                return it.second
        }
    }
    return theString(R.string.ewallet_id)

}
