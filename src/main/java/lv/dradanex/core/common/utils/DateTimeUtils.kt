/*
 * Formats and compares java.util.Date values using shared top-level SimpleDateFormat instances and
 * java.time conversions. Each formatting extension hands the Date to one shared formatter, so that
 * formatter's pattern and zone decide the output. Day checks and day bounds turn the Date into a
 * LocalDate or LocalDateTime in ZoneId.systemDefault() and convert back with Date.from.
 */
package lv.dradanex.core.common.utils

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Prints in UTC whatever the device zone is, so a Date at 10:00 local time in a UTC+2 zone prints
 * with 08:00:00.
 */
val utcDateDottedFormat: SimpleDateFormat =
    SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

val localDateDottedFormat: SimpleDateFormat =
    SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }

val shortestDateFormat: SimpleDateFormat =
    SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }

val readableMonthDateFormat: SimpleDateFormat =
    SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }

/**
 * The pattern comes from a default-constructed SimpleDateFormat, so it follows the default
 * locale's default pattern, and the zone is the device zone.
 */
val utcDateSystemFormat: SimpleDateFormat =
    SimpleDateFormat(SimpleDateFormat().toLocalizedPattern(), Locale.getDefault())
        .apply { timeZone = TimeZone.getDefault() }

fun Date.toUtcDateDottedFormattedString(): String = run { utcDateDottedFormat.format(this) }

fun Date.toLocalDateDottedFormattedString(): String = run { localDateDottedFormat.format(this) }

fun Date.toShortestDateFormattedString(): String = run { shortestDateFormat.format(this) }

fun Date.toReadableMonthDateFormattedString(): String = run { readableMonthDateFormat.format(this) }

fun Date.toLocalDateSystemFormattedString(): String = run { utcDateSystemFormat.format(this) }
fun Date.isToday(): Boolean {
    return LocalDate
        .now()
        .equals(toInstant().atZone(ZoneId.systemDefault()).toLocalDate())
}

fun Date.isYesterday(): Boolean {
    return LocalDate
        .now()
        .minusDays(1)
        .equals(toInstant().atZone(ZoneId.systemDefault()).toLocalDate())
}

fun Date.getStartOfDay(): Date {
    return Date.from(
        LocalDateTime
            .ofInstant(toInstant(), ZoneId.systemDefault())
            .with(LocalTime.MIN)
            .atZone(ZoneId.systemDefault())
            .toInstant()
    )
}

/**
 * LocalTime.MAX runs to nanoseconds, but Date keeps only milliseconds, so the result is
 * 23:59:59.999 local time.
 */
fun Date.getEndOfDay(): Date {
    return Date.from(
        LocalDateTime
            .ofInstant(toInstant(), ZoneId.systemDefault())
            .with(LocalTime.MAX)
            .atZone(ZoneId.systemDefault())
            .toInstant()
    )
}

fun getTodayDate(): Date {
    return Date.from(
        LocalDate
            .now()
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
    )
}

/**
 * The month is subtracted after taking the start of day, so the time stays midnight. The 31st
 * clamps to the last day of a shorter previous month.
 */
fun getMonthAgoDate(): Date {
    return Date.from(
        LocalDate
            .now()
            .atStartOfDay(ZoneId.systemDefault())
            .minusMonths(1)
            .toInstant()
    )
}
