/*
 * Alert listener whose confirm and cancel actions both do nothing.
 */
package quamelio.terminal.app

import quamelio.terminal.common.alert.dialogs.Alert

class PushInfoAlertListener : Alert.OnAlertClickListener {
    override fun done() {

    }

    override fun cancel() {

    }
}
