package quamelio.terminal5.cabinet

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.dialog.InputCodeDialog
import quamelio.terminal5.cabinet.mfa.MfaModel
import quamelio.terminal5.cabinet.retrofit.types.mfa.SendCodeResponse
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theString

/**
 * Produce the input code dialog with correct text parameters and look&feel.
 */
internal fun MfaLogic.showEnterCodeDialog(
    fragmentManager: FragmentManager,
    factor: MfaModel,
    sendCodeModel: SendCodeResponse,
    callback: MfaEnterCodeCallback
) {
    // Do nothing while the factor selection dialog is shown.
    val delegateDialog = fragmentManager.findFragmentByTag("MFA_SELECT")
    // A fragment can be found by tag yet not be added or visible; only a showing selection dialog
    // blocks this one.
    if (delegateDialog?.isAdded == true && delegateDialog.isVisible) return

    // A dialog already under this tag is reused as is, so its listener, factor and code model are
    // not replaced by the new arguments.
    val dialog = fragmentManager.findFragmentByTag("MFA_ENTER_CODE") as InputCodeDialog? ?:
            InputCodeDialog().setListener(getStageName() + theString(R.string.ui_enter_mfa_code), this, factor, sendCodeModel, true, callback).setButtonSaveText(theString(R.string.ui_submit))
                .also {
                    // Dismiss on pause only when the current activity is TTerminal.
                    it.dismissOnPause = (theActivityInstance is TTerminal)
                }

    // Showing only when not already added avoids a second copy under the same tag.
    if (!dialog.isAdded) {
        dialog.show(fragmentManager, "MFA_ENTER_CODE")
    }
}
