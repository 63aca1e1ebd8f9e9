/*
 * Converts between Date and UTC timestamp strings through four shared SimpleDateFormat instances
 * fixed to UTC. Formatting uses the millisecond pattern with a literal Z, while parsing tries all
 * four patterns in turn and keeps the first success. Each formatter is used only inside
 * synchronized on itself, because SimpleDateFormat keeps mutable state while it works.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

/**
 * This file contains Dto to domain model mappings
 */

private const val MAPPER_TAG = "DateMapper"

/**
 * The quoted 'Z' is plain text to match, not a zone, so the zone comes only from the UTC setting.
 */
private val utcDateFormatWithMsTZ =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        .also { it.timeZone = TimeZone.getTimeZone("UTC") }
private val utcDateFormatWithoutMsTZ =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        .also { it.timeZone = TimeZone.getTimeZone("UTC") }
private val utcDateFormatWithMs =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH)
        .also { it.timeZone = TimeZone.getTimeZone("UTC") }
private val utcDateFormatWithoutMs =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        .also { it.timeZone = TimeZone.getTimeZone("UTC") }

fun Date.toUtcFormatWithMs(): String =
    synchronized(utcDateFormatWithMsTZ) { utcDateFormatWithMsTZ.format(this) }

/**
 * String usually represents ISO-8601 date
 * This function tries to parse in formats with and without millis, with and without a trailing 'Z'
 */
fun String?.fromUTCtoDate(): Date {
    assertNetValue(!this.isJsonFieldNullOrBlank(), MAPPER_TAG, "Time is empty")
    // Order matters because parse ignores trailing text. A string ending in ".123" would also
    // match a pattern without millis and lose them, so the forms with millis and Z go first.
    // runCatching turns each ParseException into null, so the chain moves on to the next pattern.
    return (this?.fromUtcWithMsToDateTZ()
        ?: this?.fromUtcWithoutMsToDateTZ()
        ?: this?.fromUtcWithMsToDate()
        ?: this?.fromUtcWithoutMsToDate())
        ?: run {
            // Reached when all four attempts return null, including for null input. If execution
            // continues past the assertion, the result is Date(0).
            assertNetValue(false, MAPPER_TAG, "Time is invalid: $this")
            Date(0)
        }
}

private fun String.fromUtcWithMsToDateTZ(): Date? =
    runCatching { synchronized(utcDateFormatWithMsTZ) { utcDateFormatWithMsTZ.parse(this) } }.getOrNull()

private fun String.fromUtcWithoutMsToDateTZ(): Date? =
    runCatching { synchronized(utcDateFormatWithoutMsTZ) { utcDateFormatWithoutMsTZ.parse(this) } }.getOrNull()

private fun String.fromUtcWithMsToDate(): Date? =
    runCatching { synchronized(utcDateFormatWithMs) { utcDateFormatWithMs.parse(this) } }.getOrNull()

private fun String.fromUtcWithoutMsToDate(): Date? =
    runCatching { synchronized(utcDateFormatWithoutMs) { utcDateFormatWithoutMs.parse(this) } }.getOrNull()
