/*
 * Asks FragmentProvider to update the FRAG_PUSH_SETTINGS fragment binder with true;
 * updatePushNotificationPreference calls it on the Main dispatcher.
 */
package quamelio.terminal.notifications.push

import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.type.FragmentType

internal fun updatePushNotificationPreferenceUi() {
    FragmentProvider.fragmentBinderUpdate(FragmentType.FRAG_PUSH_SETTINGS, true)
}
