/*
 * Routes the code-entry dialog's button clicks and closing to MfaLogic. Resend goes to the logic's
 * current factor, while submit verifies the factor fixed when this callback was built. Close,
 * cancel and dismiss all end in onCancel. If more than one non-automatic factor is valid, onCancel
 * clears the current factor and resumes MFA; otherwise it ends the process, through
 * mfaTerminateSuper for two operations.
 */
package quamelio.terminal5.cabinet

import android.content.DialogInterface
import fxopen.mobile.trader.R
import quamelio.terminal.common.dialog.InputCodeDialog
import quamelio.terminal5.cabinet.mfa.MfaModel
import quamelio.terminal5.helper.debugInfo

/**
 * Handles the buttons and closing of the MFA input code dialog.
 */
internal class MfaEnterCodeCallback(val logic: MfaLogic, private val factor: MfaModel) : InputCodeDialog.InputDialogListener {
    override fun onClick(which: Int, value: String) {
        debugInfo("MFA Dialog onClick: $which")
        when (which) {
            R.id.button_resend_code -> {
                // Resend reads logic.currentMfaFactor, which can differ from the factor this
                // callback verifies.
                logic.mfaReSendCode(logic.currentMfaFactor)
            }
            R.id.button_send_code -> {
                debugInfo("MFA OnSubmit: $value")
                // Verify the entered code for the factor.
                logic.verifyTheFactor(factor, value, false)
            }
            R.id.close_cross -> {
                onCancel(null)
            }
            else -> {
                // Any other button id ends the MFA process.
                logic.mfaTerminate()
            }
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        debugInfo("MFA Dialog cancel")
        // Other factors remain: drop the current one and resume MFA.
        if (logic.getListOfValidNoAutomaticFactors().size > 1) {
            logic.currentMfaFactor = null
            logic.mfaResume()
        } else {
            // With one valid factor or none, there is nothing to switch to, so the process ends:
            // two factors resume, one ends.
            when (logic.currentOperation) {
                OperationCode.EXTERNALDEVICE_DEACTIVATION -> logic.mfaTerminateSuper()
                OperationCode.TRADING_AUTH_TOKEN -> logic.mfaTerminateSuper()
                else -> logic.mfaTerminate()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        debugInfo("MFA Dialog dismiss")
        onCancel(null)
    }
}
