/*
 * When the user confirms the re-logon alert, this acts on the alert id it was created with. For id
 * 17 it starts TTS logon with an empty login and password. The server is the latest TTS server, or
 * the last or any known server when there is none, along with the last used server info id. For
 * any other id it clears the stored alert token and its expiry. It then starts logon and runs the
 * fragment's login with empty credentials.
 */
package quamelio.terminal.app.accounts

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.startLogOn
import quamelio.terminal5.manager.TTServers

class ReLogonAlertListener(
        private val id: Int,
        private val auth: FragAccountsNoAuth,
        private val activeAccount: AccountInfo?,
) : Alert.OnAlertClickListener {

    override fun done() {
        when (id) {
            17 -> {
                startLogOn(auth.activity,
                        TTServers.theLatestTTS?.address ?: TTServers.theLastServerOrAny.address,
                        GlobalPreferenceManager.lastServerInfoId.value,
                        "",
                        "",
                        AccountApiType.TTS.id,
                        null,
                        null,
                        false,
                        true
                )
            }

            else -> {
                // The token and its expiry are cleared together, so no expiry is left behind
                // without its token.
                SecurityGlobalPreferenceManager.alertToken.clear()
                SecurityGlobalPreferenceManager.alertTokenExpire.clear()

                startLogOn(auth.activity, false, null)

                (activeAccount?.serverInfo?.toServerInfo() ?: TTServers.theLastServerOrAny).let {
                    auth.loginAction(it, "", "", false)
                }
            }
        }
    }

    override fun cancel(){}
}
