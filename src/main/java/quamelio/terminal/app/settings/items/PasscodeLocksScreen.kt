/*
 * Boolean settings toggle that switches whether the passcode locks the screen, and makes every
 * change go through a passcode flow. call reads the current flag: when it is on, a passing check
 * turns it off; when it is off and a passcode exists, a passing check turns it on. When no
 * passcode exists, newOrUpdatePasscode creates one, and the flag then follows whether a passcode
 * is enabled. badResult writes back the value the flag should keep, and bindCallback runs only
 * after a good result.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.helper.theString

class PasscodeLocksScreen : AppPreferenceBoolean() {
    /**
     * Backed by the shared manager's preference, so the value tested in call is the same flag the
     * toggle shows.
     */
    override val preference: PreferenceBoolean = SecurityGlobalPreferenceManager.passcodeLocksScreen
    override val preferenceTitle: String
        get() = theString(R.string.pref_passcode_lock_title)
    /**
     * Hidden and disabled whenever no passcode is enabled, so the lock can't be switched without
     * one.
     */
    override val isEnabled: Boolean get() = PasscodeProvider.isPasscodeEnabled
    override val isVisible: Boolean get() = isEnabled
    override val descriptionOn: String get() = theString(R.string.pref_passcode_lock_summary)
    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        if (SecurityGlobalPreferenceManager.passcodeLocksScreen.value){
            PasscodeProvider.superStart("UnsetPasscodeLocksScreenInSettings", fm, fm.fragments.first(), listener = object : PasscodeProvider.PinResultListener{
                // A failed check writes true back, so the toggle stays on rather than following
                // the user's tap.
                override fun badResult() {
                    SecurityGlobalPreferenceManager.passcodeLocksScreen.value = true
                }
                override fun goodResult() {
                    SecurityGlobalPreferenceManager.passcodeLocksScreen.value = false
                    bindCallback.invoke()
                }
                // After a passcode reset succeeds, the lock is left off, and bindCallback is not
                // called.
                override fun onResetPasscodeSucceedResult() {
                    SecurityGlobalPreferenceManager.passcodeLocksScreen.value = false
                }
            })
        } else {
            // Turning the lock on needs a passcode to check against; without one, a new passcode
            // is created first.
            if (PasscodeProvider.isPasscodeExists()) {
                PasscodeProvider.superStart("SetPasscodeLocksScreenInSettings", fm, fm.fragments.first(), listener = object : PasscodeProvider.PinResultListener{
                    override fun badResult() {
                        SecurityGlobalPreferenceManager.passcodeLocksScreen.value = false
                    }
                    override fun goodResult() {
                        SecurityGlobalPreferenceManager.passcodeLocksScreen.value = true
                        bindCallback.invoke()
                    }
                    override fun onResetPasscodeSucceedResult() {
                        // After a reset, the lock follows whether a passcode is still enabled
                        // rather than being forced on.
                        SecurityGlobalPreferenceManager.passcodeLocksScreen.value = PasscodeProvider.isPasscodeEnabled
                    }
                })
            } else {
                PasscodeProvider.newOrUpdatePasscode("CreateAndSetPasscodeLocksScreenInSettings", fm, fm.fragments.first(), object : PasscodeProvider.PinResultListener{
                    override fun badResult() {
                        // A failed or abandoned creation leaves the lock matching the current
                        // passcode state, which is normally off.
                        SecurityGlobalPreferenceManager.passcodeLocksScreen.value = PasscodeProvider.isPasscodeEnabled
                    }
                    override fun goodResult() {
                        // The enabled flag is recomputed from whether a passcode now exists, and
                        // the lock copies it: if creation stored one, both become true; if not,
                        // both become false.
                        PasscodeProvider.isPasscodeEnabled = PasscodeProvider.isPasscodeExists()
                        SecurityGlobalPreferenceManager.passcodeLocksScreen.value = PasscodeProvider.isPasscodeEnabled
                        bindCallback.invoke()
                    }
                    override fun onResetPasscodeSucceedResult() {
                        SecurityGlobalPreferenceManager.passcodeLocksScreen.value = PasscodeProvider.isPasscodeEnabled
                    }
                })
            }
        }
    }
}
