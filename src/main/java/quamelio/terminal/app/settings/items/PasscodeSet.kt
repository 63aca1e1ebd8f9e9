/*
 * Settings row that turns the app passcode off, turns an existing one back on, or creates a new
 * one, depending on the stored passcode-enabled preference and on whether PasscodeProvider already
 * holds a passcode. Each path opens a PIN screen through PasscodeProvider. Its listener writes
 * PasscodeProvider.isPasscodeEnabled and then calls bindCallback, so the row redraws from the new
 * state. All three paths use the first fragment of fm as lifecycle owner, so fm must hold at least
 * one fragment or first() throws.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper
import quamelio.terminal5.helper.theString

class PasscodeSet : AppPreferenceBoolean() {
    override val preferenceTitle: String get() = theString(R.string.pref_passcode_setup_title)

    override val preference: PreferenceBoolean get() = SecurityGlobalPreferenceManager.passcodeIsEnabled

    override val descriptionOn: String get() = theString(R.string.pref_passcode_setup_summary_on)
    override val descriptionOff: String get() = theString(R.string.pref_passcode_setup_summary)

    /**
     * The row can be used only while PasscodeProvider reports the passcode as disabled, and
     * isVisible applies the same rule.
     */
    override val isEnabled: Boolean get() = !PasscodeProvider.isPasscodeEnabled

    override val isVisible: Boolean get() = isEnabled

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        // The branch is chosen from the stored preference value, not from
        // PasscodeProvider.isPasscodeEnabled.
        if (SecurityGlobalPreferenceManager.passcodeIsEnabled.value) { // DISABLE PASSCODE (CLEAR)
            PasscodeProvider.superStart(
                "UnsetPasscodeInSettings",
                fm,
                fm.fragments.first() as LifecycleOwner,
                listener = object : PasscodeProvider.PinResultListener {
                    override fun goodResult() {
                        // A correct PIN switches the passcode off and rebinds the row; a failed
                        // entry keeps it on and leaves the row unchanged.
                        PasscodeProvider.isPasscodeEnabled = false
                        bindCallback()
                    }

                    override fun badResult() {
                        PasscodeProvider.isPasscodeEnabled = true
                    }
                })
        } else {
            // A passcode can still be stored while it is disabled. In that case it only has to be
            // entered to be re-enabled; otherwise a new one is created.
            val isPassExist: Boolean = PasscodeProvider.isPasscodeExists()

            if (isPassExist) { // ENABLE PASSCODE
                PasscodeProvider.superStart(
                    "UnsetPasscodeInSettings",
                    fm,
                    fm.fragments.first() as LifecycleOwner,
                    listener = object : PasscodeProvider.PinResultListener {
                        override fun goodResult() {
                            // A blank passcode after the PIN flow counts as not enabled, so the
                            // flag ends true only when a non-blank passcode is held.
                            if (PasscodeProvider.passcode.isBlank())
                                PasscodeProvider.isPasscodeEnabled = false
                            else PasscodeProvider.isPasscodeEnabled = true
                            bindCallback()
                        }
                    })
            } else { // CREATE NEW PASSCODE and ENABLE IT
                PasscodeProvider.newOrUpdatePasscode(
                    "CreateAndSetPasscodeInSettings",
                    fm,
                    fm.fragments.first() as LifecycleOwner,
                    object : PasscodeProvider.PinResultListener {
                        override fun goodResult() {
                            if (PasscodeProvider.passcode.isBlank())
                                PasscodeProvider.isPasscodeEnabled = false
                            else PasscodeProvider.isPasscodeEnabled = true
                            bindCallback()
                        }

                        override fun badResult() {
                            // A failed or aborted creation leaves the passcode disabled and does
                            // not rebind the row.
                            PasscodeProvider.isPasscodeEnabled = false
                        }
                    })
            }
        }
    }

    companion object {
        /**
         * True when CoreCabinetConnectionHelper.hasConnectedEWallet is false; with the debug
         * constant fixed at false, the second operand never changes the result.
         */
        private val isPasscodeOptionAllowedToDisable: Boolean
            get() = !CoreCabinetConnectionHelper.hasConnectedEWallet || isPasscodeOptionAllowedToDisableInDebug

        private const val isPasscodeOptionAllowedToDisableInDebug = false
    }


}
