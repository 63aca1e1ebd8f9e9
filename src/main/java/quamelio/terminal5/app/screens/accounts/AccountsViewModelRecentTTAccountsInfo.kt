/*
 * Returns the TT accounts manager's account info list as-is, without filtering.
 */
package quamelio.terminal5.app.screens.accounts

import quamelio.terminal5.models.TTAccountInfo

internal suspend fun AccountsViewModel.loadRecentTTAccountsInfo(): List<TTAccountInfo> {
    return ttAccountsManager.getTTAccountsInfo()
}
