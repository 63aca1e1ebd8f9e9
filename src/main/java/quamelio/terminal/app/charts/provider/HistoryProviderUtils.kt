/*
 * Builds lowercase keys for stored chart history and turns period codes such as M1 or H4 into
 * millisecond spans. It also gives the refresh spacing for each period, and getNextUpdateTimestamp
 * uses that spacing to round a time up to the next refresh boundary.
 */
package quamelio.terminal.app.charts.provider

import java.util.Locale

object HistoryProviderUtils
{
    @JvmStatic
    fun getHistoryTableName(symbolID: String?, interval: String?, isAskChart: Boolean): String
    {
        // String.format writes a null argument as "null", and bid charts end with an empty third
        // part: "EURUSD;H1;" against "EURUSD;H1;ask".
        val name =  String.format("%s;%s;%s", symbolID, interval, (if (isAskChart) "ask" else ""))

        return name.lowercase(Locale.US)
    }

    @JvmStatic
    fun convertPeriodToTimeInterval(period: String): Long
    {
        // An unknown code falls back to one hour, and MN1 is a fixed 30 days, not a calendar
        // month.
        return when(period)
        {
            "M1" -> 1 * 60 * 1000L
            "M5" -> 5 * 60 * 1000L
            "M15" -> 15 * 60 * 1000L
            "M30" -> 30 * 60 * 1000L
            "H1" -> 1 * 60 * 60 * 1000L
            "H4" -> 4 * 60 * 60 * 1000L
            "D1" -> 24 * 60 * 60 * 1000L
            "W1" -> 7 * 24 * 60 * 60 * 1000L
            "MN1" -> 30 * 24 * 60 * 60 * 1000L
            else -> 1 * 60 * 60 * 1000L
        }
    }

    private const val MIN_15_IN_MILLIS = 15 * 60 * 1000L

    fun getPeriodToUpdateInterval(period: String) : Long
    {
        // Only M1 and M5 refresh at their own period; every other code refreshes every 15 minutes.
        return when(period)
        {
            "M1" -> 1 * 60 * 1000L
            "M5" -> 5 * 60 * 1000L
            else -> MIN_15_IN_MILLIS
        }
    }

    // Start of the next update interval after the given time (now when not positive)
    @JvmStatic
    fun getNextUpdateTimestamp(periodicity: String, timestamp: Long = 0): Long
    {
        val rawDelta = getPeriodToUpdateInterval(periodicity)
        val base = if (timestamp > 0) timestamp else System.currentTimeMillis()

        // Example: rawDelta 300000 and base 1000000 give 1000000 - 100000 + 300000 = 1200000; a
        // base exactly on a boundary moves on to the following boundary.
        return base - base % rawDelta + rawDelta
    }
}
