/*
 * An alert dialog listener whose cancel and done callbacks both do nothing.
 */
package quamelio.terminal.alerts.create_alert_frag.price_change

import quamelio.terminal.common.alert.dialogs.Alert

internal class PriceChangeAlertClickListener : Alert.OnAlertClickListener {
    override fun cancel() {}
    override fun done() {}
}
