/*
 * Caches the e-wallet account; it stays null until a fetch succeeds, and while it is null each
 * view start fetches again.
 */
package quamelio.terminal.app.accounts.ewalletinfo

import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.connection.ConnectionObject

class FDeWalletInfo(connection: ConnectionObject?) : FragmentData(connection) {
    var eWalletAccount: EWalletAccount? = null
}
