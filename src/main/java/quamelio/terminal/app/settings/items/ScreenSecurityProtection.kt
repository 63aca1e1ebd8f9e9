package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.theString

public class ScreenSecurityProtection : AppPreferenceBoolean() {
    override fun getPreference(): PreferenceBoolean? = SecurityGlobalPreferenceManager.isSecurityProtection
    override fun getDescriptionOn(): String? = theString(R.string.pref_screen_security_protection_summary)
    override fun getDescriptionOff(): String? = theString(R.string.pref_screen_security_protection_off)
    override fun getPreferenceTitle(): String = theString(R.string.pref_screen_security_protection)
    /**
     * Shown only in debug builds; release builds never show this row.
     */
    override fun isVisible(): Boolean = isDebugBuild()
    override fun isDebug(): Boolean = false
}
