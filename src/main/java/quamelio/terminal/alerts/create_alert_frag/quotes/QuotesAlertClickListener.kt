/*
 * An alert dialog listener that ignores both the cancel and done callbacks.
 */
package quamelio.terminal.alerts.create_alert_frag.quotes

import quamelio.terminal.common.alert.dialogs.Alert

internal class QuotesAlertClickListener : Alert.OnAlertClickListener {
    override fun cancel() {}
    override fun done() {}
}
