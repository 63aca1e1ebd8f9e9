/*
 * Alert listener that runs the delete confirmation's action with the stored connection when
 * confirmed and ignores cancel.
 */
package quamelio.terminal.app.portfolio.position_edit

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.ConnectionObject

class DeleteConfirmClickListener(
        private val confirm: FragPositionEdit.DeleteConfirm,
        private val co: ConnectionObject
) : Alert.OnAlertClickListener {

    override fun done() { confirm.action(co) }

    override fun cancel() {}
}
