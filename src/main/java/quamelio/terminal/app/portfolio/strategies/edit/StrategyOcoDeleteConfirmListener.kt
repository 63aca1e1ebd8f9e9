/*
 * When the delete is confirmed, this vibrates, logs the delete with the localized label and
 * deletes the strategy's first order through the connection. Cancel does nothing.
 */
package quamelio.terminal.app.portfolio.strategies.edit

import fxopen.mobile.trader.R

import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.ConnectionObject

internal class StrategyOcoDeleteConfirmListener(private val co: ConnectionObject, private val edit: FragStrategyOcoEdit) : Alert.OnAlertClickListener {
    override fun cancel() {}
    override fun done() {
        Vibrator.vibrateButton()
        co.logDeleteOrders(edit.getString(R.string.ui_delete_selected))
        // The cast throws if the fragment holds other data. Each access to orderOne reads it from
        // the strategy again.
        if ((edit.fData as FDStrategyOcoEdit).orderOne != null) co.deleteOrder((edit.fData as FDStrategyOcoEdit).orderOne)
    }
}
