/*
 * Routes handler messages to the terminal only while it is the current static instance and an app
 * connection exists, and otherwise reports them as unhandled.
 */
package quamelio.terminal.app

import android.os.Handler
import android.os.Message
import quamelio.terminal.connection.MultiConnectionManager

internal class TerminalMessageCallback(private val terminal: TTerminal) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val appCO = MultiConnectionManager.getAppConnection()
        return if (TTerminal.instance === terminal && appCO != null) {
            terminal.handleMessageData(appCO, msg)
        } else {
            false
        }
    }
}
