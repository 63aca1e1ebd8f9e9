/*
 * Suspending entry point that submits the fragment's data through sendJSON.
 */
package quamelio.terminal.alerts.create_alert_frag.account_state

internal suspend fun FragAccountState.sendAllData() {
    sendJSON()
}
