/*
 * Answers an SSL error alert for one connection. Confirming marks the error as accepted and shows
 * the connect progress, while cancelling marks it rejected and resets that progress.
 */
package quamelio.terminal.app.accounts.frag

import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.connection.ConnectionObject

internal class FragAccountsSslErrorListener(
    private val co: ConnectionObject,
    private val accounts: FragAccounts
): Alert.OnAlertClickListener {

    override fun done() {
        co.setSslStateIfError(true)
        accounts.connectProgressShow()
    }

    override fun cancel() {
        co.setSslStateIfError(false)
        accounts.connectProgressReset()
    }
}
