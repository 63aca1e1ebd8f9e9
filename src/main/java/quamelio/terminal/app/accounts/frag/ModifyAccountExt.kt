/*
 * Picks how to open account modification for a row. Non-cabinet accounts, cabinet accounts without
 * an account number and those without a connected e-wallet go straight to modifyAccAms with an
 * empty token. Cabinet accounts with a connected e-wallet first obtain a trade-account token.
 */
package quamelio.terminal.app.accounts.frag

import quamelio.terminal.app.accounts.utils.AccountRow
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isNotNullOrBlank

internal suspend fun modifyAccountExt(
    row: AccountRow,
    frag: FragAccounts,
) {
    // Rows without an account are ignored.
    val info = row.account ?: return
    if (info.accountApiType != AccountApiType.CABINET || !info.cabinetAccountNumber.isNotNullOrBlank()) {
        frag.modifyAccAms(info, "")
    } else if (CoreCabinetConnectionHelper.hasConnectedEWalletWithNumber(info.cabinetMainNumber)) {
        CoreCabinetConnectionHelper.doOrDoWithTradeAccountToken(
            info.cabinetMainNumber,
            info.cabinetAccountNumber!!,
            "modifyAccountExt",
        ) { token, _ -> frag.modifyAccAms(info, token) }
    } else {
        frag.modifyAccAms(info, "")
    }
}
