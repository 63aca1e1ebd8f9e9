/*
 * Each emitted notification setting makes the order status fragment re-check push enabling,
 * whatever the setting holds.
 */
package quamelio.terminal.alerts.create_alert_frag.order_status

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.alerts.NotificationSetting

internal class OrderStatusNotificationCollector(
        private val status: FragOrderStatus
): FlowCollector<NotificationSetting> {
    override suspend fun emit(value: NotificationSetting) {
        status.checkEnablePush()
    }
}
