/*
 * Settings row for changing the passcode, shown and enabled only while the passcode security flag
 * is on; tapping it starts PasscodeProvider's new-or-update passcode flow tagged
 * ChangePasscodeInSettings.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreference
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal.passcode.PasscodeProvider
import quamelio.terminal5.helper.theString

class PasscodeChange : AppPreference() {

    override val preferenceTitle: String
        get() = theString(R.string.pref_passcode_change_title)

    override val preferenceDescription: String
        get() = ""

    override val preferenceLayoutType: LayoutType
        get() = LayoutType.SIMPLE

    override fun call(fm: FragmentManager, bindCallback: () -> Unit) {
        // Uses the manager's first fragment as host, so the manager must hold at least one
        // fragment or first() throws; bindCallback then runs as soon as this call returns.
        PasscodeProvider.newOrUpdatePasscode(
            "ChangePasscodeInSettings",
            fm,
            fm.fragments.first()
        )
        bindCallback()
    }

    override val isEnabled: Boolean get() = SecurityGlobalPreferenceManager.passcodeIsEnabled.value

    override val isVisible: Boolean get() = isEnabled
}
