/*
 * Calls TrustedDevice().done on the main thread with the current activity's fragment manager,
 * doing nothing when no activity exists.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.app.settings.items.TrustedDevice
import quamelio.terminal5.helper.theActivityInstance

suspend fun appPreferenceIsTpmAllowed() {
    withContext(Dispatchers.Main) {
        theActivityInstance?.supportFragmentManager?.let {
            TrustedDevice().done(it) {
            }
        }
    }
}
