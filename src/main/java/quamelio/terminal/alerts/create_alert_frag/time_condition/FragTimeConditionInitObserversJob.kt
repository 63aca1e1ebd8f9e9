/*
 * Calls checkEnablePush per notificationSettings value; skips collecting when any link is null.
 */
package quamelio.terminal.alerts.create_alert_frag.time_condition

suspend fun FragTimeCondition.initObserversJob() {
    connection?.cda?.alerts?.notificationSettings?.collect {
        checkEnablePush()
    }
}
