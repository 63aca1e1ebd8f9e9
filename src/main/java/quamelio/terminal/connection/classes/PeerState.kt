/*
 * Enum of peer lifecycle stages, from NONE through login and two-factor login to disconnection and
 * stopping.
 */
package quamelio.terminal.connection.classes

enum class PeerState {
    NONE,
    STARTED,
    CONNECTING,
    CONNECTED,
    LOGGING_IN,
    LOGGING_IN_2FA,
    LOG_IN_REJECTED,
    LOGGED_IN,
    LOGGING_OUT,
    DISCONNECTING,
    DISCONNECTED,
    STOPPING
}
