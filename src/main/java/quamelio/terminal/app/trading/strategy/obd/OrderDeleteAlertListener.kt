/*
 * Confirming the delete alert asks the binder to send the delete request, and cancelling does
 * nothing.
 */
package quamelio.terminal.app.trading.strategy.obd

import quamelio.terminal.common.alert.dialogs.Alert

class OrderDeleteAlertListener(private val fragment: FragEditStrategyObd) : Alert.OnAlertClickListener {
    override fun done() {
        fragment.fBinder.sendDeleteOrders()
    }

    override fun cancel() {}
}
