/*
 * Finishes a logout by clearing the static instance, dismissing progress, optionally dropping the
 * app connection and then opening logon.
 */
package quamelio.terminal.app

import kotlinx.coroutines.CoroutineScope
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.FxAppWidgetProvider

internal fun TTerminal.finishLogOut(scope: CoroutineScope, clearConnection: Boolean) {
    // This is an identity check, so an instance that belongs to another terminal is left in place.
    if (scope === TTerminal.instance) {
        TTerminal.instance = null
    }

    progressDlg?.dismiss()

    if (clearConnection) {
        MultiConnectionManager.getAppConnection()?.logOut(false, false, false)
        MultiConnectionManager.removeAppConnection()
        FxAppWidgetProvider.sendMessageToAll("quamelio.terminal.widget.ACTION_UPDATE")
    }

    gotoLogOn()
}
