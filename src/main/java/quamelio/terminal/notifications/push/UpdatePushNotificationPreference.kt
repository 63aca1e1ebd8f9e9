/*
 * Runs the push-settings UI update on the Main dispatcher, suspending the caller until it
 * finishes.
 */
package quamelio.terminal.notifications.push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updatePushNotificationPreference() {
    withContext(Dispatchers.Main) {
        updatePushNotificationPreferenceUi()
    }
}
