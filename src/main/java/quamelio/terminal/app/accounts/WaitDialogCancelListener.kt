/*
 * When the wait dialog is cancelled, this cancels the app cabinet connection's login job if it is
 * still running. With no connection, no job, or a finished job, nothing happens.
 */
package quamelio.terminal.app.accounts

import android.content.DialogInterface

import quamelio.terminal5.cabinet.CabinetConnectionManager
import quamelio.terminal5.common.dialog.sub.IOnCancelListener

class WaitDialogCancelListener : IOnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        val isCabinetJobActive = CabinetConnectionManager.theAppCabinetConnection?.loginJob?.isActive ?: false
        if (isCabinetJobActive) CabinetConnectionManager.theAppCabinetConnection?.loginJob?.cancel()
    }
}
