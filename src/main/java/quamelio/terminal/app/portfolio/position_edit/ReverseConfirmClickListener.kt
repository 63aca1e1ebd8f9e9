/*
 * On confirmation it vibrates, logs the reverse, and then asks the connection to reverse the
 * position from the edit fragment's data.
 */
package quamelio.terminal.app.portfolio.position_edit

import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.ConnectionObject

class ReverseConfirmClickListener(
        private val co: ConnectionObject,
        private val edit: FragPositionEdit
) : Alert.OnAlertClickListener {

    override fun done() {
        Vibrator.vibrateButton()
        co.logReverseOnePosition()
        // The cast throws unless fData is FDPositionEdit.
        co.reversePosition((edit.fData as FDPositionEdit).executionReport)
    }

    override fun cancel() {}
}
