/*
 * Shows a dialog on the main thread with Close and Unbind Anyway buttons and the caller's message
 * as its text. Both choices end in mfaTerminateSuper; only the second first calls
 * unbindDeviceForce(false) on cc.
 */
package quamelio.terminal5.cabinet

import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theString

internal suspend fun MfaLogic.forceUnbindingAlert(message: String) {
    // Dialog work runs on the main thread; if no activity or fragment manager is available,
    // nothing is shown and neither callback runs.
    withContext(Dispatchers.Main) {
        theActivityInstance?.let { activity ->
            activity.supportFragmentManager?.let {
                Alert()
                    .setButtons(R.string.ui_close, R.string.ui_unbind_anyway)
                    .setTitle(theString(R.string.ui_two_factor_required))
                    .setMessage(message)
                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun cancel() {
                            mfaTerminateSuper()
                        }

                        override fun done() {
                            cc.unbindDeviceForce(false)
                            mfaTerminateSuper()
                        }
                    })
                    .show(it, "TAG_DLG_MFA_ALERT")
            }
        }
    }
}
