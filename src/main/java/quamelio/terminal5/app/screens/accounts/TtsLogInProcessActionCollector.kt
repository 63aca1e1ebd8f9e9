/*
 * Maps each login-process action from the view model to a route on the accounts fragment. The
 * targets are the confirmation, two-factor, SSL error, password-change and wrong-credentials
 * dialogs, the not-allowed notice, the login and change-password screens, or starting the
 * terminal. Each branch forwards only the fields of the action that its route needs.
 */
package quamelio.terminal5.app.screens.accounts

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal5.app.navgraph.AccountsRoute

internal class TtsLogInProcessActionCollector(private val fragment: AccountsFragment) : FlowCollector<AccountsViewModel.TtsLogInProcessAction> {

    override suspend fun emit(action: AccountsViewModel.TtsLogInProcessAction) {
        when (action.action) {
            AccountsViewModel.TtsLogInProcessAction.Action.ShowDialogLogInToTTAccount -> AccountsRoute.showTtsLogInConfirmationDialog(fragment, action.account)
            // Push data from a login started by a notification travels with the address and login
            // to the login route.
            AccountsViewModel.TtsLogInProcessAction.Action.RunLogInToTTs -> AccountsRoute.routeToLogInToTT(fragment, action.ttsAddress, action.accountLogin, action.pushData)
            AccountsViewModel.TtsLogInProcessAction.Action.Process2faRequest -> AccountsRoute.showTtsLogInRequest2faDialog(fragment, action.accountLogin, action.ttsAddress)
            AccountsViewModel.TtsLogInProcessAction.Action.SslErrorHandle -> AccountsRoute.showTtsLogInSslErrorDialog(fragment, action.accountLogin, action.ttsAddress)
            AccountsViewModel.TtsLogInProcessAction.Action.ProcessChangePassword -> AccountsRoute.routeToChangePassword(fragment, action.account)
            // Only the must-change-password and wrong-credentials dialogs receive the whole
            // action, serialized into a bundle.
            AccountsViewModel.TtsLogInProcessAction.Action.ShowDialogMustChangePassword -> {
                val bundle = AccountsFragment.putToJsonBundle(action)
                AccountsRoute.showDialogChangePassword(fragment, bundle)
            }

            AccountsViewModel.TtsLogInProcessAction.Action.ShowDialogWrongCredentials -> {
                val message = action.message
                val bundle = AccountsFragment.putToJsonBundle(action)
                AccountsRoute.showWrongCredentialsDialog(fragment, message, bundle)
            }
            AccountsViewModel.TtsLogInProcessAction.Action.NotAllowedAction -> AccountsRoute.showNotAllowedActionForThisAccountDialog(fragment)
            // The push data tied to the login is passed on when the terminal starts.
            AccountsViewModel.TtsLogInProcessAction.Action.RunTerminal -> fragment.runTerminal(action.pushData)
        }
    }
}
