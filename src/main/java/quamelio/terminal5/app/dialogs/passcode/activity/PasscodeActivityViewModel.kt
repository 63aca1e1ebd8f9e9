/*
 * Exposes the lock-state handler and the security preference manager. PasscodeActivity calls them
 * directly to check for a passcode and to mark the app unlocked.
 */
package quamelio.terminal5.app.dialogs.passcode.activity

import lv.dradanex.core.android.ui.BaseMvvmViewModel
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.app.screens.ActivitiesLifecycleHandler

class PasscodeActivityViewModel(
    val activitiesLifecycleHandler: ActivitiesLifecycleHandler,
    val securityGlobalPreferenceManager: SecurityGlobalPreferenceManager,
): BaseMvvmViewModel()
