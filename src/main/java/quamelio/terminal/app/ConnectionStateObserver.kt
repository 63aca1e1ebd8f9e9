/*
 * Suspends while collecting the app connection's target state, and logs the terminal out on LOGOUT
 * or TERMINATE.
 */
package quamelio.terminal.app

import kotlinx.coroutines.flow.collectLatest
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.classes.ConnectionBeingState

internal suspend fun TTerminal.observeAppConnectionTargetState() {
    MultiConnectionManager.appConnectionTargetState.collectLatest {
        // All other states are ignored.
        when (it) {
            ConnectionBeingState.LOGOUT,
            ConnectionBeingState.TERMINATE -> {
                logOut(true)
            }

            else -> Unit
        }
    }
}
