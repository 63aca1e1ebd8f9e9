/*
 * Handles an intent delivered to the accounts screen. A main-action intent retries the account
 * connection, and push extras carrying both a login and a server start a login for that account.
 */
package quamelio.terminal5.app.screens.accounts

import android.content.Intent
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.app.screens.accounts.adapters.VPAccountsAdapter

internal class NewIntentHandler(private val fragment: AccountsFragment) {

    suspend operator fun invoke(intent: Intent?) {
        // The two checks are independent, so one intent can both retry the connection and start a
        // login.
        if (intent?.action == Intent.ACTION_MAIN) {
            fragment.viewModel.tryReopenConnectionToTTAccount()
        }
        DataPushMessage.getPushDataFromExtras(intent?.extras)?.let { data ->
            if (data.isNotEmptyLoginAndServer()) {
                // Switches to the QuameLio tab before the login starts.
                with(VPAccountsAdapter) { fragment.binding.vp2Accounts.setQuameLioTab(true) }
                fragment.viewModel.tryLogInToTTAccount(data.login, data.server, pushData = data)
            }
        }
        // Resets the shared intent state to null after handling, whether or not either branch ran.
        fragment.newIntentFlow.value = null
    }
}
