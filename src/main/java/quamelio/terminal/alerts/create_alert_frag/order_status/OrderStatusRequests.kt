/*
 * Aliases sendAllData to the fragment's sendJSON, returning its result unchanged.
 */
package quamelio.terminal.alerts.create_alert_frag.order_status

internal fun FragOrderStatus.sendAllData() = sendJSON()
