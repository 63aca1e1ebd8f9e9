/*
 * When the user confirms, this switches pushes off for every stored account. For each one it asks
 * the push switcher to disable pushes for the account's server address and login, and the callback
 * then clears the push flag in that account's connection settings.
 */
package quamelio.terminal.app.accounts

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal.notifications.push.async.PushSwitcher
import quamelio.terminal5.manager.TTAccounts

class PushDisableAlertListener : Alert.OnAlertClickListener {

    override fun done() {
        val accounts = TTAccounts.getAccounts()

        // An empty account list does nothing, and each account's switch is requested separately.
        accounts.forEach { acc ->
            val accInfo = TTAccounts.getAccountInfo(acc)
            val connectionSettings = ConnectionSettings.getSharedPreferences(accInfo.serverInfo.address, accInfo.login)

            PushSwitcher.pushSwitchApplyTo(
                with(TTAccounts) { acc.serverAddress },
                with(TTAccounts) { acc.accountLogin },
                null,
                null,
                false)
            {
                connectionSettings.isPushEnable.value = false
            }
        }
    }

    override fun cancel() {}
}
