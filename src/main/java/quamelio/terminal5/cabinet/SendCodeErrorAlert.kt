/*
 * Shows the caller's message in a single-button dialog on the main thread. Both callbacks run the
 * same check, which either resumes or ends the two-factor flow.
 */
package quamelio.terminal5.cabinet

import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theString

internal suspend fun MfaLogic.sendCodeErrorAlert(message: String) {
    withContext(Dispatchers.Main) {
        theActivityInstance?.let { activity ->
            activity.supportFragmentManager?.let {

                Alert()
                    .setOneButton()
                    .setButtons(-1, R.string.ui_close)
                    .setTitle(theString(R.string.ui_two_factor_required))
                    .setMessage(message)
                    .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                        override fun cancel() {
                            resumeOrTerminate()
                        }

                        override fun done() {
                            resumeOrTerminate()
                        }

                        private fun resumeOrTerminate() {
                            // With at least one valid factor left, for example two, the flow
                            // resumes; with zero it terminates.
                            if (getListOfValidFactors().size > 0) {
                                mfaResume()
                            } else {
                                mfaTerminate()
                            }
                        }
                    })
                    .show(it, "TAG_DLG_MFA_ALERT")
            }
        }
    }
}
