/*
 * Tells whether an account action is the stopPreviousAction value.
 */
package quamelio.terminal5.app.screens.accounts

private suspend fun isStopPreviousAction(action: AccountsViewModel.ActionWithAccount) = action == AccountsViewModel.ActionWithAccount.stopPreviousAction
