/*
 * Handles the buttons of an alert shown from the accounts screen. Confirming always drops the
 * current app connection and then starts a log-on whose arguments depend on the dialog id given at
 * construction. Cancelling does nothing.
 */
package quamelio.terminal.app.accounts.frag

import android.app.Activity
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.startLogOn
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.manager.TTServers

internal class FragAccountsAlertClickListener(
    private val dialogId: Int,
    private val accounts: FragAccounts,
    private val activeInfo: AccountInfo?
): Alert.OnAlertClickListener {

    override fun done() {
        // This runs for every dialog id, before either startLogOn call below.
        MultiConnectionManager.removeAppConnection()
        if (dialogId == 32)
            theApp.bOpenQR = true
        // For id 17, the last account API type and the user-selected tab type are both reset to
        // TTS, and the saved alert token and its expiry are cleared before logging on.
        if (dialogId == 17) {
            GlobalPreferenceManager.lastAccountApiType.value = AccountApiType.TTS.id
            GlobalPreferenceManager.lastUserSelectedTabAccountApiType.value =
                AccountApiType.TTS.id
            SecurityGlobalPreferenceManager.alertToken.clear()
            SecurityGlobalPreferenceManager.alertTokenExpire.clear()
            startLogOn(
                accounts.activity as Activity,
                activeInfo?.serverInfo?.address ?: TTServers.theLastServerOrAny.address,
                activeInfo?.serverInfo?.listableId,
                "",
                "",
                activeInfo?.accountApiType?.id ?: "",
                activeInfo?.cabinetAccountNumber,
                activeInfo?.cabinetMainNumber,
                false,
                true
            )
        } else
            startLogOn(accounts.activity as Activity, false, null)
    }

    override fun cancel() {
        // do nothing
    }
}
