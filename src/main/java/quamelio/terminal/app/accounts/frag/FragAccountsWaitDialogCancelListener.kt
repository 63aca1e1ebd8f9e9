/*
 * Fills the IOnCancelListener slot of a wait dialog. Cancelling that dialog triggers no action
 * here.
 */
package quamelio.terminal.app.accounts.frag

import android.content.DialogInterface
import quamelio.terminal5.common.dialog.sub.IOnCancelListener

internal class FragAccountsWaitDialogCancelListener: IOnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        // do nothing
    }
}
