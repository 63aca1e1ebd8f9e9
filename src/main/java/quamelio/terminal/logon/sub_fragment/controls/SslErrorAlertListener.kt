/*
 * Reacts to the user's answer on an SSL error alert by setting the sslErrorManager state and
 * calling MultiConnectionManager.hasAppConnection. Cancel sets state 2 and stops the progress bar.
 * Done sets state 1 and repeats the login with the login button and the last account API type.
 */
package quamelio.terminal.logon.sub_fragment.controls

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.SslErrorManager

class SslErrorAlertListener(
    private val sslErrorManager:SslErrorManager,
    private val controls: LogonControls
) : Alert.OnAlertClickListener {
    override fun cancel() {
        sslErrorManager.state = 2
        MultiConnectionManager.hasAppConnection()
        controls.stopCircularProgressBar()
    }

    override fun done() {
        sslErrorManager.state = 1

        MultiConnectionManager.hasAppConnection()

        // The holder must be non-null here, or the !! throws before the login starts.
        controls.logIn(
            controls.holder!!.btnLogin,
            false,
            GlobalPreferenceManager.lastAccountApiType.value
        )
    }
}
