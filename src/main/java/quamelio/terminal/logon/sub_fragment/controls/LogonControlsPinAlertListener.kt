/*
 * Alert listener for the PIN prompt: cancel unchecks the store-password box, and confirm runs the
 * supplied setPinIfNeeded action.
 */
package quamelio.terminal.logon.sub_fragment.controls

import quamelio.terminal.common.alert.dialogs.Alert

class LogonControlsPinAlertListener(
    private val holder: LogonControlsHolder,
    private val setPinIfNeeded: () -> Unit
) : Alert.OnAlertClickListener {

    override fun cancel() {
        holder.chStorePwd.isChecked = false
    }

    override fun done() {
        setPinIfNeeded()
    }
}
