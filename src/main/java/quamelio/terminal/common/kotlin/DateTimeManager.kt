/*
 * Keeps one shared set of date and time formatters for the app's chosen locale and time zone, and
 * builds display strings from them. updateDateTimeFormat must run before any lateinit-backed
 * formatter is read, or the read throws. The zone comes from getTimeZoneByPref, which maps the
 * stored preference ("custom", "device", "server", "utc") to a TimeZone. updateTimeZoneInApp
 * rebuilds the formatters, then clears ticks and reloads bars, charts and market-watch history.
 * Server timestamps are parsed by trying three fixed patterns in turn, falling back to epoch zero.
 */
package quamelio.terminal.common.kotlin

import android.text.format.DateUtils

import fxopen.mobile.trader.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import quamelio.terminal.app.charts.FDMultiChart
import quamelio.terminal.app.mw.FDMarketWatch
import quamelio.terminal.common.kotlin.preference_managers.MiscGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.TradingSession
import quamelio.terminal5.helper.theAppLocale
import quamelio.terminal5.helper.theEmptyString
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.printStackTraceDebug

object DateTimeManager {

    /**
     * Assigned only by updateDateTimeFormat, together with the other lateinit formatters.
     */
    private lateinit var dateAppSafeFormat: SafeSimpleDateFormat
    private lateinit var dateAppSafeFormatUTC: SafeSimpleDateFormat
    val dateAppFormat: SimpleDateFormat get() = dateAppSafeFormat.formatter
    val dateAppFormatUTC: SimpleDateFormat get() = dateAppSafeFormatUTC.formatter

    private lateinit var timeHMAppSafeFormat: SafeSimpleDateFormat
    val timeHMAppFormat: SimpleDateFormat get() = timeHMAppSafeFormat.formatter

    private lateinit var timeHMSAppSafeFormat: SafeSimpleDateFormat
    val timeHMSAppFormat: SimpleDateFormat get() = timeHMSAppSafeFormat.formatter

    private lateinit var daySafeFormat: SafeSimpleDateFormat
    val dayFormat: SimpleDateFormat get() = daySafeFormat.formatter

    /**
     * Matches the "device" branch of getTimeZoneByPref, which selects the device's default zone.
     */
    val DEFAULT_TIME_ZONE = "device"

    val DEFAULT_LOCALE: Locale = Locale.ENGLISH

    internal val utc = TimeZone.getTimeZone("UTC")
    /**
     * Pattern letter "k" is hour 1-24, so 00:30 UTC prints as "24:30:00", not "00:30:00".
     */
    private val utcSafeFormat = SafeSimpleDateFormat("yyyy-MM-dd k:mm:ss z", Locale.CANADA, DateTimeManager.utc)
    val utcFormat: SimpleDateFormat get() = utcSafeFormat.formatter

    /**
     * Получение формата времени для UTC/GMT по стандарту ISO 8601
     * */
    private val utcGmtSafeFormatSsSssZ: SafeSimpleDateFormat  by lazy { SafeSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") }
    private val utcGmtSafeFormatSsZ: SafeSimpleDateFormat  by lazy { SafeSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") }
    private val utcGmtSafeFormatSs: SafeSimpleDateFormat  by lazy { SafeSimpleDateFormat("MM/dd/yyyy HH:mm:ss") }

    private lateinit var timezoneSafeFormat: SafeSimpleDateFormat

    /**
     * Shared by getDay and mutated there, so every use is synchronized on it.
     */
    private var calendar: Calendar = Calendar.getInstance()

    /**
     * Noon leaves a twelve-hour margin, so zone offsets under twelve hours keep the formatted
     * weekday on the same day as the one set.
     */
    init {
        calendar.set(Calendar.HOUR_OF_DAY, 12)
    }

    /**
     * The formatters are rebuilt first so that reloaded data is formatted in the new zone. getData
     * must return an FDMultiChart and an FDMarketWatch for these fragment types, or the casts
     * throw.
     */
    fun updateTimeZoneInApp(co: ConnectionObject) {
        updateDateTimeFormat(co.tradingSessionStatus)
        co.cd.ticksProvider.clear()
        co.cd.historyProvider.updateBars()
        (co.getData(FragmentType.FRAG_MULTI_CHART_VIEW) as FDMultiChart).chartItems.forEach { it?.reloadChart() }
        (co.getData(FragmentType.FRAG_MARKET_WATCH) as FDMarketWatch).requestAllHistory()
    }

    /**
     * Same steps as the overload above, for the app connection. It does nothing when
     * getAppConnection returns null.
     */
    fun updateTimeZoneInApp() {
        MultiConnectionManager.getAppConnection()?.also { co ->
            updateDateTimeFormat(co.tradingSessionStatus)
            co.cd.ticksProvider.clear()
            co.cd.historyProvider.updateBars()
            (co.getData(FragmentType.FRAG_MULTI_CHART_VIEW) as FDMultiChart).chartItems.forEach { it?.reloadChart() }
            (co.getData(FragmentType.FRAG_MARKET_WATCH) as FDMarketWatch).requestAllHistory()
        }
    }

    private fun getUTCGMTSafeFormatSsSssZ(): SafeSimpleDateFormat = utcGmtSafeFormatSsSssZ
    private fun getUTCGMTSafeFormatSsZ(): SafeSimpleDateFormat = utcGmtSafeFormatSsZ
    private fun getUTCGMTSafeFormatSs(): SafeSimpleDateFormat = utcGmtSafeFormatSs
    fun getFormatterUtcGmtSsSssZ(): SimpleDateFormat  = getUTCGMTSafeFormatSsSssZ().formatter

    /**
     * Null or blank input gives 0. Otherwise the result is the epoch millis from parseServerUTC,
     * which is also 0 when no pattern matches.
     */
    fun parseServerUtcTimestamp(gmcDateString: String?): Long {
        return if (gmcDateString.isNullOrBlank()) 0 else parseServerUTC(gmcDateString).time
    }

    /**
     * Разбирает строку даты сервера, пробуя по очереди форматы с миллисекундами, с секундами и MM/dd/yyyy
     * */
    fun parseServerUTC(gmcDateString: String?): Date {
        // A null string yields the epoch date instead of throwing.
        gmcDateString ?: return Date(0)

        var NO_DATA = Date(0)
        return try {
            // DateFormat.parse throws ParseException when the text doesn't match, which moves the
            // attempt on to the next pattern.
            getUTCGMTSafeFormatSsSssZ().formatter.parse(gmcDateString)!!
        } catch (e0: Exception) {
            (try {
                // Second attempt uses the pattern without milliseconds.
                getUTCGMTSafeFormatSsZ().formatter.parse(gmcDateString)
            } catch (e1: Exception) {
                try {
                    // Last attempt uses the slash-separated month/day/year pattern.
                    getUTCGMTSafeFormatSs().formatter.parse(gmcDateString)
                } catch (ex: Exception) {
                    // Blank strings match none of the patterns and end here; they log a warning
                    // instead of a stack trace.
                    if (gmcDateString.isNullOrBlank()) {
                        debugWarn(ex.message ?: "Empty Data string")
                    } else
                        ex.printStackTraceDebug()
                    NO_DATA
                }
            }) as Date
        }
    }

    fun updateDateTimeFormat(tradingSessionStatus: TradingSession?) {
        // Falls back to English when AppLanguages reports a non-visualization locale. Otherwise
        // theAppLocale is used, and the !! below throws if it is null.
        val locale =  if( AppLanguages.isLocaleNonVisualization() ) Locale.ENGLISH  else theAppLocale
        val zone:TimeZone = getAppTimeZone(tradingSessionStatus)
        dateAppSafeFormat = SafeSimpleDateFormat(pattern = DateFormatPreference.getDateFormatter(), theLocale = locale!!, timeZone = zone )
        // Same date pattern, but always rendered in UTC whatever the app zone is.
        dateAppSafeFormatUTC = SafeSimpleDateFormat(pattern = DateFormatPreference.getDateFormatter(), theLocale = locale, timeZone = utc)
        timeHMAppSafeFormat = SafeSimpleDateFormat(pattern = DateFormatPreference.getTimeFormatter(), theLocale = locale, timeZone = zone)
        // Seconds are added by inserting ":ss" after the minutes, e.g. "HH:mm" becomes "HH:mm:ss"
        // and "h:mm a" becomes "h:mm:ss a".
        timeHMSAppSafeFormat = SafeSimpleDateFormat(pattern = DateFormatPreference.getTimeFormatter().replace("mm", "mm:ss"), theLocale = locale, timeZone = zone)
        // "EEEE" gives the full weekday name in the chosen locale.
        daySafeFormat = SafeSimpleDateFormat(pattern = "EEEE", theLocale = locale, timeZone = zone)
        // "z" renders only the zone's short name, used as the suffix in
        // makeDateTimeTimezoneString.
        timezoneSafeFormat = SafeSimpleDateFormat(pattern = "z", theLocale = locale, timeZone = zone)
    }

    /**
     * Takes a Calendar weekday constant, from SUNDAY = 1 to SATURDAY = 7.
     */
    fun getDay(day: Int): String {
        synchronized(calendar) {
            calendar.set(Calendar.DAY_OF_WEEK, day)
            return dayFormat.format(calendar.time)
        }
    }

    /**
     * Zero or negative millis, such as the 0 from parseServerUtcTimestamp, give an empty string
     * instead of a date.
     */
    fun makeDateString(milliseconds:Long): String {
        return if(milliseconds <= 0L) {
            theEmptyString
        } else {
            makeDateString(Date(milliseconds))
        }
    }

    fun makeDateString(date:Date?): String {
        return if (date == null) theString(R.string.ui_unknown)
        else dateAppFormat.format(date) ?: theString(R.string.ui_unknown)
    }


    /**
     * A call with only a date resolves to the one-argument overload above, because Kotlin prefers
     * the candidate that needs no default values.
     */
    fun makeDateString(date:Date?, isTimeZoneAvailable:Boolean = true): String {
        return if (date == null) theString(R.string.ui_unknown)
        else if( isTimeZoneAvailable ){
            dateAppFormat.format(date) ?: theString(R.string.ui_unknown)
        } else {
            (dateAppFormat.clone() as SimpleDateFormat).run { timeZone.rawOffset = 0; format(date) ?: theString(R.string.ui_unknown) }
        }
    }

    fun makeDateStringUTC(date:Date?): String {
        return if (date == null) theString(R.string.ui_unknown)
        else dateAppFormatUTC.format(date) ?: theString(R.string.ui_unknown)
    }

    fun makeDateTimeString(date:Date?): String {
        return makeDateTimeString(date, true, false)
    }

    fun makeDateTimeString(date:Date?, showSeconds:Boolean, useToday: Boolean):String {
        return makeDateTimeString(date, showSeconds, useToday, true)
    }

    /**
     * DateUtils.isToday checks against the device's current day. With useToday and seeToday set
     * and showSeconds off, a time today gives the "today" label followed by e.g. "14:05"; with
     * seeToday off, only the time is shown.
     */
    fun makeDateTimeString(date:Date?, showSeconds:Boolean = true, useToday: Boolean = false, seeToday:Boolean = true):String {
        if (date == null) return theString(R.string.ui_unknown)

        val isTodayString = if(useToday && DateUtils.isToday(date.time)) {
            if(seeToday) {
                String.format("%s %s", theString(R.string.ui_today),(if( showSeconds ) timeHMSAppFormat else timeHMAppFormat).format(date))
            }else {
                (if(showSeconds) timeHMSAppFormat else timeHMAppFormat).format(date)
            }
        }else null

        // Used when the date is not today or useToday is false: the date, a space, then the time.
        return isTodayString?: String.format("%s %s", dateAppFormat.format(date), (if(showSeconds) timeHMSAppFormat else timeHMAppFormat).format(date))
    }

    fun makeTimeString(date:Date?, showSeconds:Boolean) :String {
        if (date == null) return theString(R.string.ui_unknown)
        return (if(showSeconds) timeHMSAppFormat else timeHMAppFormat).format(date)
    }

    /**
     * raw switches to the fixed UTC format; otherwise the output is date, time with seconds, and
     * zone name.
     */
    fun makeDateTimeTimezoneString(date:Date, raw:Boolean) :String
    {
        if(raw){
            return utcFormat.format(date)
        }
        return String.format("%s %s %s", dateAppFormat.format(date), timeHMSAppFormat.format(date), timezoneFormat.format(date))
    }

    val timezoneFormat:SimpleDateFormat  get() = timezoneSafeFormat.formatter


    fun getCurrentShiftDate(tradingSessionStatus: TradingSession?, shift: Boolean) : Date {
        val c = Calendar.getInstance(getSessionTimeZone(tradingSessionStatus))
        if(shift)
            // 600000 ms is ten minutes. The calendar's zone doesn't change the instant returned by
            // c.time.
            c.add(Calendar.MILLISECOND, 600000)
        return c.time
    }

    fun getDateLocalizedPattern(): String {
        return dateAppFormat.toLocalizedPattern()
    }

    fun getTimeHMLocalizedPattern(): String {
        return timeHMAppFormat.toLocalizedPattern()
    }


    fun getDeviceTimeZone(): TimeZone {
        return TimeZone.getDefault()
    }

    /**
     * With a null session or offset, the result is UTC. "%+d" always prints a sign, so -5 becomes
     * "GMT-5".
     */
    fun getServerTimeZone(tradingSessionStatus:TradingSession?): TimeZone {
        // platform offset in whole hours, e.g. 3 -> GMT+3
        val platformTimeZone = tradingSessionStatus?.platformTimeZone
        return if( platformTimeZone != null ) {
            val strTz = String.format(Locale.US, "GMT%+d", platformTimeZone)
            TimeZone.getTimeZone(strTz)
        } else {
            utc
        }
    }

    fun getCustomTimeZone(): TimeZone {
        // TimeZone.getTimeZone returns GMT for an id it doesn't recognise.
        return TimeZone.getTimeZone(MiscGlobalPreferenceManager.timeZoneCustomValue.value)
    }

    /**
     * Currently the same as the session zone chosen by the preference.
     */
    fun getAppTimeZone(tradingSessionStatus: TradingSession?): TimeZone {
        return getSessionTimeZone(tradingSessionStatus)
    }

    fun getSessionTimeZoneValue(): String {
        return MiscGlobalPreferenceManager.timeZone.value
    }

    fun getSessionTimeZone(tradingSessionStatus: TradingSession?): TimeZone {
        return getTimeZoneByPref(tradingSessionStatus, MiscGlobalPreferenceManager.timeZone.value)
    }

    /**
     * Returns the ID of the zone chosen by the preference, e.g. "UTC" for the "utc" value.
     */
    fun getSessionTimeZoneID(tradingSessionStatus: TradingSession?): String {
        return getSessionTimeZone(tradingSessionStatus).id
    }

    /**
     * Финальная функция получения TimeZone
     *
     * @param timezonesValue текущие значение профиренции timezone
     * */
    fun getTimeZoneByPref(tradingSessionStatus: TradingSession?, timezonesValue: String): TimeZone = when(timezonesValue) {
            "custom" -> getCustomTimeZone()
            "device" -> getDeviceTimeZone()
            "server" -> getServerTimeZone(tradingSessionStatus)
            "utc" -> utc
            else -> { debugWarn("getTimeZoneByPref(String). Incorrect incoming time-zone string: $timezonesValue"); utc }
        }
}
