/*
 * Aliases sendAllData to the fragment's sendJSON and returns its result unchanged.
 */
package quamelio.terminal.alerts.create_alert_frag.economic_calendar

internal fun FragEconomicCalendar.sendAllData() = sendJSON()
