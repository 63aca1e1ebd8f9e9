package quamelio.terminal5.cabinet

import fxopen.mobile.trader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theString

/**
 * Shows the message in an alert on the main thread. Closing the alert either way terminates the MFA process.
 */
internal suspend fun MfaLogic.alertToDoTerminate(message: String) {
    // Fragment transactions need the main thread. With no activity available, nothing is shown and
    // MFA is not terminated.
    withContext(Dispatchers.Main) {
        // Show alert with the message. One button: "Close"
        theActivityInstance?.supportFragmentManager?.let { fragmentManager ->
            Alert().setOneButton().setButtons(-1, R.string.ui_close)
                        .setTitle(theString(R.string.ui_two_factor_required))
                        .setMessage(message)
                        .setOnAlertClickListener(object : Alert.OnAlertClickListener {
                            // Cancel and done share one outcome, so any way of closing the alert
                            // ends MFA.
                            override fun cancel() {
                                mfaTerminate()
                            }

                            override fun done() {
                                mfaTerminate()
                            }
                        })
                        .show(fragmentManager, "TAG_DLG_MFA_ALERT")
        }
    }
}
