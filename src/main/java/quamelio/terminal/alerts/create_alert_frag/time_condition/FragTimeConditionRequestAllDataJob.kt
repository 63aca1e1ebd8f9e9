/*
 * Starts the data request for FragTimeCondition by calling only sendJSON.
 */
package quamelio.terminal.alerts.create_alert_frag.time_condition

fun FragTimeCondition.requestAllDataJob() {
    sendJSON()
}
