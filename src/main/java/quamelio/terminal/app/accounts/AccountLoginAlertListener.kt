/*
 * When the user confirms the login alert, this restores the account's password from its stored
 * record. It then chooses the cabinet API if the cabinet connection for the account's main number
 * has bound, and TTS otherwise. It records the account as last used and puts the API type on the
 * logon activity's intents. Finally it passes the account's server, login, password and cabinet
 * numbers to the fragment's login action.
 */
package quamelio.terminal.app.accounts

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.logon.AppLogon
import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.manager.TTAccounts

class AccountLoginAlertListener(
    private val activeAccount: AccountInfo,
    private val auth: FragAccountsNoAuth,
) : Alert.OnAlertClickListener{
    override fun cancel() {}

    override fun done() {
        // With no stored record for this login and server address, the password becomes null and
        // the login goes ahead without one.
        TTAccounts.getAccountInfo(activeAccount.login, activeAccount.serverInfo.address).let {
            activeAccount.pass = it?.pass
        }

        val con = CabinetConnectionManager.getCabinetConnection(activeAccount.cabinetMainNumber)
        // A missing connection counts as unbound, so TTS is chosen.
        val cabinetBound = con?.hasBound == true
        GlobalPreferenceManager.updateLastUsedAccountInfo(activeAccount)
        val accountApiType = if (cabinetBound) AccountApiType.CABINET else AccountApiType.TTS

        // The extra is set on both the activity's own intent and its logic's intent, and only
        // while the current activity is the logon screen.
        if (theActivityInstance is AppLogon) {
            theActivityInstance?.let {
                it.intent?.putExtra("accountApiType", accountApiType)
            }

            (theActivityInstance as AppLogon).logic?.let {
                it.intent?.putExtra("accountApiType", accountApiType)
            }
        }

        auth.loginAction(
            activeAccount.serverInfo.toServerInfo(),
            activeAccount.login,
            activeAccount.pass,
            true,
            accountApiType,
            activeAccount.cabinetAccountNumber,
            activeAccount.cabinetMainNumber
        )
    }
}
