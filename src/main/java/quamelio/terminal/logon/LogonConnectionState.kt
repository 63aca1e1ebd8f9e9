package quamelio.terminal.logon

/**
 * Outcome of a logon step that the logon controls react to once, then reset to None.
 */
enum class LogonConnectionState {
    None,
    BindFailed,
    TTSLoginFailed,
    CabinetFailed,
    CabinetLoginFailed,
    CabinetLoginSucceed
}
