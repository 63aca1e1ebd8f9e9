/*
 * On each emission, reinitialises chat with the current connection's broker keys and moves the
 * terminal's handler to the current connection. The emitted string itself is not read.
 */
package quamelio.terminal.app

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.initZohoChat

class TtsConnectionChangeCollector(
    private val terminal: TTerminal,
    private val appCO: Ref.ObjectRef<ConnectionObject?>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        initZohoChat(
            terminal,
            MultiConnectionManager.getAppConnection()?.brokerConfig?.zohoAppKey,
            MultiConnectionManager.getAppConnection()?.brokerConfig?.zohoAccessKey,
        )
        // The ref holds the previous connection, so the handler is unregistered there first.
        // terminalHandler must be non-null.
        appCO.element?.unregisterHandler(terminal.terminalHandler!!.get())
        appCO.element = MultiConnectionManager.getAppConnection()
        appCO.element?.registerHandler(terminal.terminalHandler!!.get())
    }
}
