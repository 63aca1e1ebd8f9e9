/*
 * Implements the alert click callbacks with empty bodies, so done and cancel do nothing.
 */
package quamelio.terminal.app.trading.strategy.oco

import quamelio.terminal.common.alert.dialogs.Alert

internal class FBNewStrategyOCOAlertListener(): Alert.OnAlertClickListener {
    override fun done() {
    }

    override fun cancel() {

    }

}
