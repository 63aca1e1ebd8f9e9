/*
 * Keeps the chosen dialog result in a view model so it outlives fragment recreation until the
 * dialog posts it on final destruction.
 */
package quamelio.terminal5.app.dialogs.ttaccounts_context_menu

import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel
import quamelio.terminal5.app.navgraph.TTAccountsContextMenuDialogRoute.DialogResult

class TTAccountsContextMenuDialogViewModel : BaseMvvmDialogViewModel() {

    // only the first result is kept
    var dialogResult: DialogResult? = null
        set(value) {
            if (field == null) {
                field = value
            }
        }
}
