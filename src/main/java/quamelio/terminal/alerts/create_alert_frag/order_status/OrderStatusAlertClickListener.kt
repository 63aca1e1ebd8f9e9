/*
 * Answers alert dialog cancel and done callbacks by doing nothing.
 */
package quamelio.terminal.alerts.create_alert_frag.order_status

import quamelio.terminal.common.alert.dialogs.Alert

internal class OrderStatusAlertClickListener : Alert.OnAlertClickListener {
    override fun cancel() {}

    override fun done() {}
}
