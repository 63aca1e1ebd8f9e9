/*
 * Dialog listener whose cancel and done do nothing, so either button only closes the alert.
 */
package quamelio.terminal.app.portfolio.strategies.edit

import quamelio.terminal.common.alert.dialogs.Alert

internal class StrategyOcoCheckPendingOrderListener : Alert.OnAlertClickListener {
    override fun cancel() {

    }

    override fun done() {
    }
}
