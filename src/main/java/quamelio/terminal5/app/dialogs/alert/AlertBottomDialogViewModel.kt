/*
 * Holds the event an alert bottom dialog was opened with, as a write-once value kept in the
 * dialog's view model.
 */
package quamelio.terminal5.app.dialogs.alert

import lv.dradanex.core.android.ui.BaseMvvmDialogViewModel
import quamelio.terminal5.app.navgraph.AlertBottomDialogRoute

class AlertBottomDialogViewModel : BaseMvvmDialogViewModel() {
    private var dialogEventInternal: AlertBottomDialogRoute.DialogEvent? = null

    // Only the first assigned event is kept
    var dialogEvent: AlertBottomDialogRoute.DialogEvent?
        get()           = dialogEventInternal
        set(value)      {
            // Once an event is set, later writes are ignored, including null, so it cannot be
            // cleared.
            if (dialogEventInternal == null) {
                dialogEventInternal = value
            }
        }
}
