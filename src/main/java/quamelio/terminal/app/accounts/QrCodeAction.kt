/*
 * This shows a QR code dialog built from the account's server address, its login and the password
 * the fragment resolves for it. A null account shows nothing.
 */
package quamelio.terminal.app.accounts

import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.qr.QRCodeDialog

class QrCodeAction(private val activeAccount: AccountInfo?, private val auth: FragAccountsNoAuth) : (Unit) -> Unit {

    override fun invoke(p1: Unit) {
        activeAccount?.let { acc->
            QRCodeDialog.newInstance(acc.serverInfo.address, acc.login, auth.getAccPass(acc))
                .show(auth.fragmentManager!!, QRCodeDialog.TAG)
        }
    }
}
