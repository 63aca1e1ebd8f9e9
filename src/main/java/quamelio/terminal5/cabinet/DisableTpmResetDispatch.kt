/*
 * Runs resetTpmState on the main dispatcher and suspends until it returns.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BindLogic.resetTpmOnMain() {
    withContext(Dispatchers.Main) {
        resetTpmState()
    }
}
