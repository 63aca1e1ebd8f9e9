/*
 * Lists alert trigger events, each with the string name kept in notificationEvents; for example,
 * STOP_OUT carries "StopOut".
 */
package quamelio.terminal.alerts.create_alert_frag

enum class NotificationEvents(val notificationEvents: String) {
    CUSTOM("Custom"),
    SUCCESSFUL_ORDER_EXECUTION("Execution"),
    SUCCESSFUL_ORDER_MODIFICATION("Modification"),
    MARGIN_CALL("Reached"),
    MARGIN_CALL_REVOCATION("Revoke"),
    STOP_OUT("StopOut"),

}
