/*
 * On confirm, calls TTAccounts.unsubscribePushAllAccounts; cancel does nothing.
 */
package quamelio.terminal.app.accounts.frag

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal5.manager.TTAccounts

internal class FragAccountsUnsubscribePushListener: Alert.OnAlertClickListener {

    override fun done() {
        TTAccounts.unsubscribePushAllAccounts()
    }

    override fun cancel() {
        // do nothing
    }
}
