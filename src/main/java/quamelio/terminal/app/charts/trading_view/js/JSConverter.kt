/*
 * Translates the app's chart settings into the values the JS charting library accepts: period
 * codes, chart type names, price side, theme, time zone and a color array. Period and chart type
 * can also be converted back. The object holds no mutable state, and each converter returns its
 * result from its argument alone. The period and chart-type converters fall back to a fixed
 * default for unknown input. Time zones are resolved through OFFSETS, keyed by raw offset hours
 * and then by DST hours; check and checkSupporting only print diagnostics about how well OFFSETS
 * and a fixed zone list match the JVM's zones.
 */
package quamelio.terminal.app.charts.trading_view.js

import com.google.gson.JsonObject
import quamelio.terminal.app.charts.trading_view.common.SchemeColorsUtils
import quamelio.terminal5.helper.toColorHex
import java.util.Locale
import java.util.TimeZone

object JSConverter {
    /**
     * Integer style codes sent to the JS chart, 0 through 10. convertChartTypeToJS and
     * convertChartTypeFromJS map them to and from the app's chart type names.
     */
    const val STYLE_BARS = 0
    const val STYLE_CANDLES = 1
    const val STYLE_LINE = 2
    const val STYLE_AREA = 3
    const val STYLE_RENKO_ = 4
    const val STYLE_KAGI_ = 5
    const val STYLE_PNF_ = 6
    const val STYLE_PB_ = 7
    const val STYLE_HEIKEN_ASHI = 8
    const val STYLE_HOLLOW_CANDLES = 9
    const val STYLE_BASELINE = 10

    /**
     * Maps app period codes to the library's resolution strings: minute counts for intraday
     * periods, suffixed forms for day, week and month. For example "H4" gives "240" and "MN1"
     * gives "1M". Any other input, including an empty string, falls back to "60", the same as H1.
     */
    fun convertPeriodToJS(period: String) =
        when (period) {
            "M1" -> "1"
            "M5" -> "5"
            "M15" -> "15"
            "M30" -> "30"
            "H1" -> "60"
            "H4" -> "240"
            "D1" -> "1D"
            "W1" -> "1W"
            "MN1" -> "1M"
            else -> "60"
        }

    /**
     * Inverse of convertPeriodToJS for the nine listed resolutions, with unknown input giving
     * "H1". Because both defaults agree, an unknown app period such as "X" goes to "60" and comes
     * back as "H1".
     */
    fun convertPeriodFromJS(period: String) =
        when (period) {
            "1" -> "M1"
            "5" -> "M5"
            "15" -> "M15"
            "30" -> "M30"
            "60" -> "H1"
            "240" -> "H4"
            "1D" -> "D1"
            "1W" -> "W1"
            "1M" -> "MN1"
            else -> "H1"
        }

    /**
     * Only bars and line use "chart_name_" keys; the other styles are keyed by their constant's
     * own name. Candles has no branch because "chart_name_candle" and every unlisted name reach
     * the else branch and give STYLE_CANDLES (1).
     */
    fun convertChartTypeToJS(chartType: String) =
        when (chartType) {
            "chart_name_hiloopenclose" -> STYLE_BARS
            "chart_name_line" -> STYLE_LINE
            "STYLE_AREA" -> STYLE_AREA
            "STYLE_RENKO_" -> STYLE_RENKO_
            "STYLE_KAGI_" -> STYLE_KAGI_
            "STYLE_PNF_" -> STYLE_PNF_
            "STYLE_PB_" -> STYLE_PB_
            "STYLE_HEIKEN_ASHI" -> STYLE_HEIKEN_ASHI
            "STYLE_HOLLOW_CANDLES" -> STYLE_HOLLOW_CANDLES
            "STYLE_BASELINE" -> STYLE_BASELINE
            else -> STYLE_CANDLES
        }

    /**
     * STYLE_CANDLES and any code outside 0..10, such as -1 or 11, give "chart_name_candle". An
     * unlisted name like "abc" therefore goes to 1 and then back to "chart_name_candle", so
     * unknown names come back normalized.
     */
    fun convertChartTypeFromJS(chartType: Int) =
        when (chartType) {
            STYLE_BARS -> "chart_name_hiloopenclose"
            STYLE_LINE -> "chart_name_line"
            STYLE_AREA -> "STYLE_AREA"
            STYLE_RENKO_ -> "STYLE_RENKO_"
            STYLE_KAGI_ -> "STYLE_KAGI_"
            STYLE_PNF_ -> "STYLE_PNF_"
            STYLE_PB_ -> "STYLE_PB_"
            STYLE_HEIKEN_ASHI -> "STYLE_HEIKEN_ASHI"
            STYLE_HOLLOW_CANDLES -> "STYLE_HOLLOW_CANDLES"
            STYLE_BASELINE -> "STYLE_BASELINE"
            else -> "chart_name_candle"
        }

    /**
     * true selects the "Ask" price, false selects "Bid".
     */
    fun convertPriceTypeToJS(value: Boolean) = if (value) "Ask" else "Bid"

    /**
     * The day theme is sent as 2; any other theme is sent as 1.
     */
    fun convertThemeToJS(isDay: Boolean) = if (isDay) 2 else 1

    /**
     * этот маспа определен так, что в нем нет дубликатов
     */
    val OFFSETS = mapOf(
        -10.0 to mapOf(0 to "Pacific/Honolulu",
        ),
        
        -9.0 to mapOf(1 to "America/Juneau",
        ),
        
        -8.0 to mapOf(1 to "America/Vancouver",
        ),
        
        -7.0 to mapOf(0 to "America/Phoenix",
                      1 to "US/Mountain",
        ),
        -6.0 to mapOf(0 to "America/El_Salvador",
                      1 to "America/Mexico_City"),
        
        
        -5.0 to mapOf(0 to "America/Lima",
                      1 to "America/Toronto",
        ),
        
        -4.0 to mapOf(0 to "America/Caracas",
                      1 to "America/Santiago",
        ),
        
        -3.0 to mapOf(0 to "America/Argentina/Buenos_Aires",
                      1 to "America/Sao_Paulo",
        ),
        
        0.0 to mapOf(0 to "Atlantic/Reykjavik",
                     1 to "Europe/London",
        ),
        
        1.0 to mapOf(0 to "Africa/Lagos",
                     1 to "Europe/Zurich",
        ),
        
        2.0 to mapOf(0 to "Africa/Johannesburg",
                     1 to "Europe/Vilnius",
        ),
        
        3.0 to mapOf(0 to "Europe/Moscow",
        ),
        
        3.5 to mapOf(1 to "Asia/Tehran",
        ),
        
        4.0 to mapOf(0 to "Asia/Muscat",
        ),
        
        5.0 to mapOf(0 to "Asia/Ashkhabad",
        ),
        
        5.5 to mapOf(0 to "Asia/Kolkata",
        ),
        
        5.75 to mapOf(0 to "Asia/Kathmandu"),
        
        6.0 to mapOf(0 to "Asia/Almaty"),
        7.0 to mapOf(0 to "Asia/Jakarta",
        ),
        
        8.0 to mapOf(0 to "Asia/Taipei",
        ),
        
        9.0 to mapOf(0 to "Asia/Tokyo",
        ),
        
        9.5 to mapOf(1 to "Australia/Adelaide",
        ),
        
        10.0 to mapOf(0 to "Australia/Brisbane",
                      1 to "Australia/Sydney",
        ),
        
        11.0 to mapOf(0 to "Pacific/Norfolk",
        ),
        
        12.0 to mapOf(1 to "Pacific/Auckland",
        ),
        
        12.75 to mapOf(1 to "Pacific/Chatham",
        ),
        
        13.0 to mapOf(0 to "Pacific/Fakaofo",
        )

    )

    /**
     * конвертирует timezone в js библиотечный вид
     * согласно таблицы OFFSETS
     */
    fun convertTimeZoneToJS(tz: TimeZone): String {
        // rawOffset is divided as a Double, so half-hour and 45-minute zones produce the 5.5 or
        // 5.75 keys exactly. For example, 19_800_000 ms gives 5.5, and with DST 0 the result is
        // "Asia/Kolkata". dstSavings uses integer division, so a 30-minute DST amount truncates to
        // 0. dstSavings is the zone's DST amount, not whether DST is in effect now, so the result
        // does not change with the date.
        val res = OFFSETS[tz.rawOffset.toDouble() / (60 * 60 * 1000)]?.get(tz.dstSavings / (60 * 60 * 1000))
        // Both a missing offset key (say -2.0) and an offset whose map lacks the DST entry (say
        // -10.0 with DST 1) end up as "Etc/UTC".
        return res ?: "Etc/UTC"
    }

    /*
     * для проверки таблицы OFFSETS на покрытие всех зон системы
     * с выводом неподдержанных в возрастающем порядке offset и dst
     */
    fun checkSupporting() {
        // Key is (offset hours as Float, DST hours). Zones sharing a pair overwrite each other, so
        // each unsupported pair keeps just the display name of the last zone seen.
        val jsh = mutableMapOf<Pair<Float, Int>, String>()
        // s0 counts zones matched on both offset and DST, s1 zones whose offset exists in OFFSETS
        // but whose DST entry does not, and s2 zones whose offset is absent.
        var s0 = 0
        var s1 = 0
        var s2 = 0
        // Builds a TimeZone for every ID the JVM reports, so the counts depend on the running
        // runtime's zone data.
        val l = TimeZone.getAvailableIDs().map { TimeZone.getTimeZone(it) }
        l.forEach { tz ->
            OFFSETS[tz.rawOffset.toDouble() / (60 * 60 * 1000)]?.let { js ->
                if (js[tz.dstSavings / (60 * 60 * 1000)] != null) {
                    s0++
                } else {
                    // The "!" prefix in the printed name marks zones whose offset is known but
                    // whose DST amount is not covered.
                    s1++
                    jsh[tz.rawOffset.toFloat() / (60 * 60 * 1000) to tz.dstSavings / (60 * 60 * 1000)] =
                        "!   ${tz.displayName}"
                }
            } ?: kotlin.run {
                // Zones with no offset key are stored without the "!" marker, which tells them
                // apart from the DST-only gaps in the output.
                s2++
                jsh[tz.rawOffset.toFloat() / (60 * 60 * 1000) to tz.dstSavings / (60 * 60 * 1000)] = tz.displayName
            }
        }
        // Prints matched, DST-missing and offset-missing counts, then the total and the
        // unsupported sum s1 + s2.
        println("JS: $s0 $s1 $s2   итого из ${s0 + s1 + s2} не поддерживается ${s1 + s2}")
        // проврка на полноту покрытия
        val sortedZones = jsh.toSortedMap(
            compareBy<Pair<Float, Int>> { p ->
                p.first
            }.thenBy
            { p ->
                p.second
            }
        )
        // Entries are printed in ascending offset, then DST order. Each number is formatted
        // through its string form and padded to width 5, for example "  5.5".
        sortedZones.forEach { t -> println(java.lang.String.format("JS: %5s %5s  %s", t.key.first, t.key.second, t.value)) }
    }

    /**
     * вывод зон из LISTZONE с упорядочиванием по возрастанию offset + dst
     * при этом проверив что все зоны из LISTZONE поддерживаются системой
     */
    fun check() {
        // список часовых зон, поддерживаемых библиотекой js
        val LISTZONE = arrayListOf("Etc/UTC",
                                   "Africa/Cairo",
                                   "Africa/Johannesburg",
                                   "Africa/Lagos",
                                   "America/Argentina/Buenos_Aires",
                                   "America/Bogota",
                                   "America/Caracas",
                                   "America/Chicago",
                                   "America/El_Salvador",
                                   "America/Juneau",
                                   "America/Lima",
                                   "America/Los_Angeles",
                                   "America/Mexico_City",
                                   "America/New_York",
                                   "America/Phoenix",
                                   "America/Santiago",
                                   "America/Sao_Paulo",
                                   "America/Toronto",
                                   "America/Vancouver",
                                   "Asia/Almaty",
                                   "Asia/Ashkhabad",
                                   "Asia/Bahrain",
                                   "Asia/Bangkok",
                                   "Asia/Chongqing",
                                   "Asia/Dubai",
                                   "Asia/Ho_Chi_Minh",
                                   "Asia/Hong_Kong",
                                   "Asia/Jakarta",
                                   "Asia/Jerusalem",
                                   "Asia/Kathmandu",
                                   "Asia/Kolkata",
                                   "Asia/Kuwait",
                                   "Asia/Muscat",
                                   "Asia/Qatar",
                                   "Asia/Riyadh",
                                   "Asia/Seoul",
                                   "Asia/Shanghai",
                                   "Asia/Singapore",
                                   "Asia/Taipei",
                                   "Asia/Tehran",
                                   "Asia/Tokyo",
                                   "Atlantic/Reykjavik",
                                   "Australia/ACT",
                                   "Australia/Adelaide",
                                   "Australia/Brisbane",
                                   "Australia/Sydney",
                                   "Europe/Athens",
                                   "Europe/Belgrade",
                                   "Europe/Berlin",
                                   "Europe/Copenhagen",
                                   "Europe/Helsinki",
                                   "Europe/Istanbul",
                                   "Europe/London",
                                   "Europe/Luxembourg",
                                   "Europe/Madrid",
                                   "Europe/Moscow",
                                   "Europe/Paris",
                                   "Europe/Riga",
                                   "Europe/Rome",
                                   "Europe/Stockholm",
                                   "Europe/Tallinn",
                                   "Europe/Vilnius",
                                   "Europe/Warsaw",
                                   "Europe/Zurich",
                                   "Pacific/Auckland",
                                   "Pacific/Chatham",
                                   "Pacific/Fakaofo",
                                   "Pacific/Honolulu",
                                   "Pacific/Norfolk",
                                   "US/Mountain")
        // проверка на то что в системе зоны из LISTZONE есть
        val tzs = TimeZone.getAvailableIDs().map { it.lowercase(Locale.getDefault()) }
        // проврка на по падениям
        val jsh = mutableMapOf<Pair<Float, Int>, String>()
        // Membership is tested case-insensitively against the lowercased system IDs. Listed IDs
        // the JVM lacks are printed alone and left out of the pair map.
        LISTZONE.forEach {
            if (tzs.contains(it.lowercase(Locale.getDefault()))) {
                // getTimeZone receives the ID as written in LISTZONE; the check above ensures it
                // exists.
                val tz = TimeZone.getTimeZone(it)
                // Zones that share an (offset, DST) pair collapse into one entry, with the later
                // zone in list order winning. This is the same key that convertTimeZoneToJS can
                // distinguish.
                jsh[tz.rawOffset.toFloat() / (60 * 60 * 1000) to tz.dstSavings / (60 * 60 * 1000)] = it
            } else {
                println("JS: $it")
            }
        }
        // The list size against the number of distinct pairs shows how many listed zones are
        // indistinguishable under the offset-and-DST key.
        println("JS: ${LISTZONE.size} ${jsh.size}")
        // проврка на полноту покрытия
        val sortedZones = jsh.toSortedMap(
            compareBy<Pair<Float, Int>> { p ->
                p.first
            }.thenBy
            { p ->
                p.second
            }
        )
        // Same ordering and format as the output of checkSupporting, so the two listings can be
        // compared line by line.
        sortedZones.forEach { t -> println(java.lang.String.format("JS: %5s %5s  %s", t.key.first, t.key.second, t.value)) }
    }

    private const val WATERMARK_ALPHA: Int = 95

    /**
     * конвертирует массив цветов в цветовую схему js графика
     */
    fun convertToColorScheme(colors: IntArray): JsonObject {
        // индексы: 0 - ask, 1 - bid, 2 - pending order, 3 - stop loss, 4 - take profit
        val colorsJson = JsonObject()
        // Produces {"mainSeriesProperties":{"priceLineColor":{...}}}. The colors array must be
        // long enough for every SchemeColorsUtils index read below, otherwise indexing throws.
        val mainSeriesProperties = JsonObject()
        val priceLineColor = JsonObject()
        // Each Int color is converted with toColorHex and stored as a string property.
        priceLineColor.addProperty("askColor", colors[SchemeColorsUtils.ID_LINE_ASK].toColorHex())
        priceLineColor.addProperty("bidColor", colors[SchemeColorsUtils.ID_LINE_BID].toColorHex())
        // The library's pendingOrderColor is taken from the ID_LINE_POSITION slot.
        priceLineColor.addProperty("pendingOrderColor", colors[SchemeColorsUtils.ID_LINE_POSITION].toColorHex())
        priceLineColor.addProperty("takeProfitColor", colors[SchemeColorsUtils.ID_TAKE_PROFIT].toColorHex())
        priceLineColor.addProperty("stopLossColor", colors[SchemeColorsUtils.ID_STOP_LOSS].toColorHex())
        mainSeriesProperties.add("priceLineColor", priceLineColor)
        // Only the price line colors are set here; the returned object carries no other series
        // properties.
        colorsJson.add("mainSeriesProperties", mainSeriesProperties)
        return colorsJson
    }
}
