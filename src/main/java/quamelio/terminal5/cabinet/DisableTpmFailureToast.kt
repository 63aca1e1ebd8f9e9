/*
 * Shows the TPM configuration failure message as a toast and logs the same text under the cabinet
 * API component with the app connection.
 */
package quamelio.terminal5.cabinet

import fxopen.mobile.trader.R
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

/**
 * disableTpmFailureOnMain switches to the main dispatcher before calling this.
 */
internal fun disableTpmFailureToast() {
    showToast(R.string.msg_tpm_configuration_fail)
    FxLog.info(
        arrayOf(theString(R.string.msg_tpm_configuration_fail)), 147,
        AppComponent.CABINET_API, true,
        connectionO = MultiConnectionManager.getAppConnection()
    )
}
