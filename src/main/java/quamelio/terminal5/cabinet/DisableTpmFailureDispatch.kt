/*
 * Runs the TPM failure toast and log on the main dispatcher.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun disableTpmFailureOnMain() {
    withContext(Dispatchers.Main) { disableTpmFailureToast() }
}
