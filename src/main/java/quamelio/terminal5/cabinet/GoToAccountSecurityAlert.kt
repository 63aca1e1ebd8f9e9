/*
 * Shows a dialog on the main thread that either cancels the two-factor flow or opens cc's address
 * as a URI in an external viewer. Cancel picks the termination path from currentOperation.
 * Continue leaves the flow running.
 */
package quamelio.terminal5.cabinet

import android.content.Intent
import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.toCompleteUri

internal suspend fun MfaLogic.goToAccountSecurityAlert(alertMessage: String) {
    withContext(Dispatchers.Main) {
        theActivityInstance?.let { activity ->
            activity.supportFragmentManager?.let {
                Alert()
                    .setButtons(R.string.ui_cancel, R.string.ui_continue_title)
                    .setTitle(R.string.ui_two_factor_required)
                    .setMessage(alertMessage)
                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun cancel() {
                            // External device deactivation ends through mfaTerminateSuper; every
                            // other operation code goes through mfaTerminate.
                            when (currentOperation) {
                                OperationCode.EXTERNALDEVICE_DEACTIVATION -> mfaTerminateSuper()
                                else -> mfaTerminate()
                            }
                        }

                        override fun done() {
                            // Open the account security page in the browser
                            val address = cc.address
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = address.toCompleteUri()
                            // theActivityInstance is read again at click time; if it is null then,
                            // the intent is silently dropped.
                            theActivityInstance?.startActivity(intent)
                        }
                    })
                    .show(it, "TAG_DLG_MFA_ALERT")
            }
        }
    }
}
