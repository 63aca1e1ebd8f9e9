/*
 * Runs the passcode setup flow, then unchecks store-password if stored credentials are still not
 * allowed, and starts the login for the given account type.
 */
package quamelio.terminal.logon.sub_fragment.controls

import quamelio.terminal.app.settings.items.PasscodeSet
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager

internal class SetPinIfNeededAction(
    private val controls: LogonControls,
    private val holder: LogonControlsHolder,
    private val accountType: String
) : () -> Unit {

    override fun invoke() {
        val passcodeSet = PasscodeSet()
        // Without a fragment manager nothing runs, not even startIfShould.
        controls.fragmentManager?.let { fm ->
            passcodeSet.call(fm) {
                if (!SecurityGlobalPreferenceManager.userMayUseStoredCredentials) {
                    holder.chStorePwd.isChecked = false
                }
                controls.startIfShould(accountType)
            }
        }
    }
}
