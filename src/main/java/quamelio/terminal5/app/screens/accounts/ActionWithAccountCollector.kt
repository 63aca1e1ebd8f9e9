/*
 * Turns each account action emitted by the view model into passcode checks, dialogs, a snackbar or
 * fragment and view model calls on the accounts screen. The four actions that edit, share, delete
 * or open e-wallet info all pass through the passcode check first. Disconnect actions open
 * dialogs. Removal and password clearing are delegated to fragment methods. Some branches call
 * straight back into the view model to end the action or toggle notifications.
 */
package quamelio.terminal5.app.screens.accounts

import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal5.app.navgraph.AccountsRoute
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar

internal class ActionWithAccountCollector(private val fragment: AccountsFragment) : FlowCollector<AccountsViewModel.ActionWithAccount> {

    override suspend fun emit(action: AccountsViewModel.ActionWithAccount) {
        when (action.action) {
            AccountsViewModel.ActionWithAccount.Action.EditAccount,
            AccountsViewModel.ActionWithAccount.Action.ShareViaQrCode,
            AccountsViewModel.ActionWithAccount.Action.DeleteAccount,
            AccountsViewModel.ActionWithAccount.Action.RouteToEWalletInfo -> {
                // The action is serialized into a bundle and handed to the passcode check together
                // with whether a passcode is set.
                val isPasscodeExist = fragment.viewModel.isPasscodeExist()
                val bundle = AccountsFragment.putToJsonBundle(action)
                AccountsRoute.checkPasscode(fragment, isPasscodeExist, bundle)
            }
            AccountsViewModel.ActionWithAccount.Action.DisconnectFromEWallet -> AccountsRoute.showSwitchEwalletDialog(fragment)
            AccountsViewModel.ActionWithAccount.Action.DisconnectFromEWalletAnyway -> AccountsRoute.showDialogDisconnectAnyway(fragment)
            // This action produces no UI work.
            AccountsViewModel.ActionWithAccount.Action.StopPreviousAction -> {}
            AccountsViewModel.ActionWithAccount.Action.RemoveAccountFromTheApp -> fragment.runRemovingTTAccountFromApp()
            AccountsViewModel.ActionWithAccount.Action.ShowTtAccountIsDeleted -> {
                UIKitSnackBar.make(
                    fragment.requireView(),
                    UIKitSnackBar.Style.PRIMARY,
                    fragment.requireContext().getString(R.string.ui_trading_account_is_deleted, action.account.cabinetTTAccountId)
                ).show()
                // The view model is told the action is finished right after the snackbar is shown.
                fragment.viewModel.stopActionWithAccount()
            }

            // Turning notifications on while the system permission is missing opens the permission
            // dialog instead of toggling. Turning them off, or turning them on with permission
            // granted, toggles directly.
            AccountsViewModel.ActionWithAccount.Action.EnableOrDisableNotifications -> {
                val enabled = action.account.ttAccountInfo.pushNotificationEnabled
                if (!enabled && !fragment.checkNotificationPermissions()) {
                    AccountsRoute.showRequestToNotificationDialog(fragment)
                } else {
                    fragment.viewModel.togglePushNotification()
                }
            }

            AccountsViewModel.ActionWithAccount.Action.ClearPassword -> fragment.runClearingTTAccountPassword()
        }
    }
}
