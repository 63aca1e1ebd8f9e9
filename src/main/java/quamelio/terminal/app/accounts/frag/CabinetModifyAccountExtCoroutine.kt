package quamelio.terminal.app.accounts.frag

import quamelio.terminal.app.accounts.utils.AccountRow
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isNotNullOrBlank

/**
 * Starts the AMS modify flow for the row's account, using a trade-account token when it is
 * a cabinet account with a connected e-wallet.
 */
internal suspend fun FragAccounts.modifyAccountExtCabinetCoroutine(row: AccountRow) {
    val acc = row.account ?: return
    // A trade-account token is fetched only for cabinet accounts with a non-blank account number
    // and a connected e-wallet; every other case modifies with an empty token.
    if (acc.accountApiType == AccountApiType.CABINET && acc.cabinetAccountNumber.isNotNullOrBlank()) {
        if (CoreCabinetConnectionHelper.hasConnectedEWalletWithNumber(acc.cabinetMainNumber)) {
            CoreCabinetConnectionHelper.doOrDoWithTradeAccountToken(acc.cabinetMainNumber, acc.cabinetAccountNumber!!, "deleteAccountExt") { accessToken, _ -> modifyAccAms(acc, accessToken) }
        } else modifyAccAms(acc, "")
    } else modifyAccAms(acc, "")
}
