/*
 * On confirm, shows the alert about unsubscribing pushes, then clears every stored password from
 * both the connection manager and the fragment's data. Cancel does nothing.
 */
package quamelio.terminal.app.accounts.frag

import androidx.fragment.app.FragmentManager
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.connection.MultiConnectionManager

internal class FragAccountsPasswordClearListener(
    private val fm: FragmentManager,
    private val accounts: FragAccounts
): Alert.OnAlertClickListener {

    override fun done() {
        // The passwords below are cleared in this same call, without waiting for an answer to this
        // alert.
        AlertManager.getAlert(AlertManager.UNABLE_PUSHES_DIALOG_ID)
            .setOnAlertClickListener(FragAccountsUnsubscribePushListener())
            .show(fm)
        // here, we must to remove all passwords in app
        MultiConnectionManager.clearAllPasswords(true)
        this@FragAccountsPasswordClearListener.accounts.fData.removeAllPasswords()
    }

    override fun cancel() {
        // do nothing
    }
}
