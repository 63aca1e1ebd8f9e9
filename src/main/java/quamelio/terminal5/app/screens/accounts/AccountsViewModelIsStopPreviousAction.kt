package quamelio.terminal5.app.screens.accounts

/**
 * True only for the stopPreviousAction marker, compared by equality.
 */
private suspend fun isStopPreviousAction(account: AccountsViewModel.ActionWithAccount) = account == AccountsViewModel.ActionWithAccount.stopPreviousAction
