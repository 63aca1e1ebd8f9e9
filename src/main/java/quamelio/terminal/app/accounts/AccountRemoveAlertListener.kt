/*
 * When the user confirms, this looks through the stored accounts for every entry equal to the
 * given account. For each match it shows the push-disable dialog and clears the saved password. If
 * the account matches the server and login the hosting activity was opened with, it sets a
 * clear-password result. It then shows a toast and logs the action. The dialog's confirm button is
 * handled later and separately: it switches pushes off for that account and then clears the local
 * push flag. A null account does nothing.
 */
package quamelio.terminal.app.accounts

import android.widget.Toast
import quamelio.terminal.app.accounts.frag.FragAccounts
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.sub.AlertManager
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.async.PushSwitcher
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theSameAddress
import quamelio.terminal5.manager.TTAccounts

import fxopen.mobile.trader.R

class AccountRemoveAlertListener(private val activeAccount: AccountInfo?, private val auth: FragAccountsNoAuth)
    : Alert.OnAlertClickListener {

    override fun done() {
        // A null account skips everything, with no dialog and no toast.
        activeAccount?.let { activeAccount->
            val am = TTAccounts.accountManager
            TTAccounts.getAccounts().forEach {
                // More than one stored entry can match, and each match repeats the dialog, the
                // password clearing, the toast and the log entry.
                if (TTAccounts.equalsAcc(it, activeAccount)) {
                    AlertManager.getAlert(AlertManager.UNABLE_PUSHES_DIALOG_ID).setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun done() {
                            // The account's settings are looked up only when the dialog is
                            // confirmed, not when it is shown.
                            val accInfo = TTAccounts.getAccountInfo(it)
                            val connectionSettings = ConnectionSettings.getSharedPreferences(accInfo.serverInfo.address, accInfo.login)

                            PushSwitcher.pushSwitchApplyTo(
                                with(TTAccounts) { it.serverAddress },
                                with(TTAccounts) { it.accountLogin },
                                null,
                                null,
                                false)
                            {
                                // The local push flag is turned off only inside the callback
                                // passed to the push switcher, not right after the call.
                                connectionSettings.isPushEnable.value = false
                            }
                        }
                        override fun cancel() {}
                    }).show(auth.fragmentManager)
                    // Forget the stored password of the matching account
                    am.setPassword(it, null,)
                    activeAccount.pass = null
                    val address = activeAccount.serverInfo.address
                    // Both the server address and the login must equal the extras the host
                    // activity was started with. This way only a caller holding this exact account
                    // learns that its password was cleared.
                    if (address.theSameAddress(auth.activity?.intent?.getStringExtra("quamelio.terminal.server"))) {
                        if (activeAccount.login == auth.activity?.intent?.getStringExtra("quamelio.terminal.login")) {
                            auth.setResult(FragAccounts.RESULT_CLEAR_PASSWORD, false)
                        }
                    }
                    showToast(R.string.ui_done, Toast.LENGTH_SHORT)
                    // The log entry carries the login, or an empty string when it is null,
                    // together with the server address.
                    FxLog.info(
                        arrayOf(activeAccount.login ?: "", activeAccount.serverInfo.address),
                        4,
                        AppComponent.APPLICATION,
                        true,
                        null
                    )
                }
            }
        }
    }

    override fun cancel(){}
}
