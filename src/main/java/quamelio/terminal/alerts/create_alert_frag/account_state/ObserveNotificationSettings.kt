/*
 * Collects the alerts notification-settings flow until it ends, returning at once if any link in
 * the chain is null.
 */
package quamelio.terminal.alerts.create_alert_frag.account_state

internal suspend fun FragAccountState.observeNotificationSettings() {
    val connection = connection ?: return
    val cda = connection.cda ?: return
    val alerts = cda.alerts ?: return
    val flow = alerts.notificationSettings ?: return
    flow.collect(NotificationSettingCollector(this))
}
