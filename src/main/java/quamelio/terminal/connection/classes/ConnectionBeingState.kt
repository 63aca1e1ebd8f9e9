/*
 * Serializable enum of five connection states, from NOP to TERMINATE.
 */
package quamelio.terminal.connection.classes

import java.io.Serializable

enum class ConnectionBeingState: Serializable {
    NOP,
    ONLINE,
    OFFLINE,
    LOGOUT,
    TERMINATE
}
