/*
 * Builds SimpleDateFormat pattern strings for dates and times, either from the device's locale
 * formats or from custom settings held in GlobalPreferenceManager. Date and time patterns are
 * joined with a non-breaking space. The results are used to render sample timestamps and to build
 * the "device"/"custom" choices for a picker. Only the value "custom" selects the user's settings;
 * any other value falls back to the device formats.
 */
package quamelio.terminal.common.kotlin

import android.text.format.DateFormat
import fxopen.mobile.trader.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString

object DateFormatPreference {
    fun getDateTimeExampleString(formatter: String = getDateTimeFormatter()): String {
        // The pattern is applied to the current moment with a fixed Canadian locale, so text parts
        // such as month names do not follow the device language.
        val simpleDateFormat = SimpleDateFormat(formatter, Locale.CANADA)
        return simpleDateFormat.format(Date())
    }

    fun getDateTimeFormatter(type: String = GlobalPreferenceManager.dateTime.value): String =
        getDateFormatter(type) + FxAppHelper.NBSP + getTimeFormatter(type)

    fun getCustomDateTimeFormatter(sequence: String, separator: String, isFullYear: Boolean, is24h: Boolean, isLiteralMonth: Boolean): String =
        getCustomDateFormatter(sequence, separator, isFullYear, isLiteralMonth) + FxAppHelper.NBSP + getCustomTimeFormatter(is24h)

    fun getTimeFormatter(type: String = GlobalPreferenceManager.dateTime.value): String =
        if (type == "custom") {
            // Each custom setting is force-unwrapped, so an unset preference throws here.
            getCustomTimeFormatter(GlobalPreferenceManager.isDateTime24H.value!!)
        } else {
            (DateFormat.getTimeFormat(theApp.applicationContext) as SimpleDateFormat).toLocalizedPattern()
        }

    fun getDateFormatter(type: String = GlobalPreferenceManager.dateTime.value): String =
        if (type == "custom") {
            getCustomDateFormatter(GlobalPreferenceManager.dateTimeSequence.value!!, GlobalPreferenceManager.dateTimeSeparator.value!!, GlobalPreferenceManager.isDateTimeFullYear.value!!, GlobalPreferenceManager.dateTimeLiteralMonth.value!!)
        } else {
            val dateFormat = DateFormat.getDateFormat(theApp.applicationContext) as SimpleDateFormat
            dateFormat.toLocalizedPattern()
        }

    /**
     * The NBSP and "a" belong to the 12-hour branch only, so 24-hour output is just "HH:mm".
     */
    private fun getCustomTimeFormatter(is24h: Boolean): String = if (is24h) "HH:mm" else "hh:mm" + FxAppHelper.NBSP + "a"

    /**
     * Example: sequence "d m y", separator "/", full year, numeric month gives "d/m/y", then
     * "d/MM/y", "dd/MM/y" and finally "dd/MM/yyyy". The month is replaced with uppercase letters,
     * so the later "d" and "y" replacements leave it untouched.
     */
    private fun getCustomDateFormatter(sequence: String, separator: String, isFullYear: Boolean, isLiteralMonth: Boolean): String =
        sequence
            .replace(" ", separator)
            .replace("m", if (isLiteralMonth) "MMM" else "MM")
            .replace("d", "dd")
            .replace("y", if (isFullYear) "yyyy" else "yy")

    fun getDateTimeFormatList(): ArrayList<IListable> {
        val result = arrayListOf<IListable>()
        // Both entries show a sample in their own format whatever the current selection is. The
        // last argument is the value stored for that choice.
        result.add(ListableItem(theString(R.string.pref_timezone_device), getDateTimeExampleString(getDateTimeFormatter("device")), "device"))
        result.add(ListableItem(theString(R.string.pref_timezone_custom), getDateTimeExampleString(getDateTimeFormatter("custom")), "custom"))
        return result
    }

    /**
     * Any stored value other than the two known keys yields an empty label.
     */
    fun getDateTimeFormatString(): String =
        when (GlobalPreferenceManager.dateTime.value) {
            "device" -> theString(R.string.pref_timezone_device)
            "custom" -> theString(R.string.pref_timezone_custom)
            else -> ""
        }
}
