/*
 * This unbinds the device from the app cabinet connection while a wait dialog is shown. If the
 * unbind succeeds, it hides the dialog and restarts logon with the cabinet API type. If it fails,
 * it only hides the dialog.
 */
package quamelio.terminal.app.accounts

import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.startLogOn

class CabinetUnbindAction(private val auth: FragAccountsNoAuth) : (Unit) -> Unit {

    override fun invoke(p1: Unit) {
        auth.showWaitDialog()
        val con = CabinetConnectionManager.theAppCabinetConnection
        // With no connection, the dialog is hidden right away, because no unbind callback would
        // ever close it.
        if (con == null) {
            auth.hideWaitDialog()
            return
        }
        con?.unbindDevice(
            {
                auth.hideWaitDialog()
                startLogOn(auth.activity,
                    false,
                    AccountApiType.CABINET.id,
                    false
                )
            }, {
                auth.hideWaitDialog()
            }
        )
    }
}
