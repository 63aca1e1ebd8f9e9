/*
 * Formats epoch milliseconds as date-time text.
 */
package quamelio.terminal5.helper

import java.text.SimpleDateFormat
import java.util.Date

fun Long.convertToDateTimeString(): String {
    val date = Date(this)
    // Uses the default locale and time zone.
    val format = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
    return format.format(date)
}
