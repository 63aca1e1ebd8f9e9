/*
 * Switch row for the screen security protection flag stored in
 * SecurityGlobalPreferenceManager.isSecurityProtection, with separate summaries for on and off.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.theString

public class ScreenSecurityProtection : AppPreferenceBoolean() {
    override val preference: PreferenceBoolean get() = SecurityGlobalPreferenceManager.isSecurityProtection
    override val descriptionOn: String get() = theString(R.string.pref_screen_security_protection_summary)
    override val descriptionOff: String get() = theString(R.string.pref_screen_security_protection_off)
    override val preferenceTitle: String get() = theString(R.string.pref_screen_security_protection)
    /**
     * Shown only when isDebugBuild() returns true, so release builds do not list this row.
     */
    override val isVisible: Boolean get() = isDebugBuild()
    /**
     * Reports false regardless of the build type.
     */
    override val isDebug: Boolean get() = false
}
