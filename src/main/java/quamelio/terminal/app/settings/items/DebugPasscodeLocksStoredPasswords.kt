/*
 * Debug-only switch bound to DebugGlobalPreference.passCodeLocksStoredPasswords, with separate
 * summaries for the on and off states.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class DebugPasscodeLocksStoredPasswords : AppPreferenceBoolean() {

    override val preference get() = DebugGlobalPreference.passCodeLocksStoredPasswords

    override val preferenceTitle get() = theString(R.string.debug_pref_passcode_locks_stored_passwords)

    override val descriptionOn get() = theString(R.string.debug_pref_passcode_locks_stored_passwords_summary_on)

    override val descriptionOff get() = theString(R.string.debug_pref_passcode_locks_stored_passwords_summary_off)

    /**
     * Starts the passcode setup flow through PasscodeSet only when the option is on, passCode3 is
     * non-blank and the passcode lock is currently disabled; in every other state nothing more
     * happens here.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        if (preference.value && SecurityGlobalPreferenceManager.passCode3.value.isNotBlank() && !SecurityGlobalPreferenceManager.passcodeIsEnabled.value){
            PasscodeSet().call(manager, bindCallback)
        }
    }

    override val isDebug get() = true
}
