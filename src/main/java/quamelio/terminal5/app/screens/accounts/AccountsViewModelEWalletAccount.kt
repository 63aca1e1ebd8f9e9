/*
 * Fetches the user's e-wallet account and falls back to EWalletAccount.NONE when the use case or
 * its result is null.
 */
package quamelio.terminal5.app.screens.accounts

import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.usecases.useraccount.UserAccountUseCase

internal suspend fun loadEWalletAccount(userAccountUseCase: UserAccountUseCase?, isForceUpdate: Boolean): EWalletAccount {
    return userAccountUseCase?.getUserAccount(isForceUpdate) ?: EWalletAccount.NONE
}
