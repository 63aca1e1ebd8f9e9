package quamelio.terminal.app.accounts.frag

import quamelio.terminal.app.accounts.utils.AccountRow
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isNotNullOrBlank

/**
 * Starts the AMS delete flow for a recent account, using a trade-account token when it is
 * a cabinet account with a connected e-wallet.
 */
internal suspend fun FragAccounts.deleteAccountExtRecentCoroutine(row: AccountRow) {
    val acc = row.account ?: return
    // Same rule as the cabinet row: a token only for cabinet accounts with an account number and
    // connected e-wallet, otherwise an empty token.
    if (acc.accountApiType == AccountApiType.CABINET && acc.cabinetAccountNumber.isNotNullOrBlank()) {
        if (CoreCabinetConnectionHelper.hasConnectedEWalletWithNumber(acc.cabinetMainNumber)) {
            CoreCabinetConnectionHelper.doOrDoWithTradeAccountToken(acc.cabinetMainNumber, acc.cabinetAccountNumber!!, "deleteAccountExt") { accessToken, _ -> deleteAccAms(acc, accessToken) }
        } else deleteAccAms(acc, "")
    } else deleteAccAms(acc, "")
}
