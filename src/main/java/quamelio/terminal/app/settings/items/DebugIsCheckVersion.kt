/*
 * Debug-only on/off switch bound to DebugGlobalPreference.isCheckVersion that shows a title and an
 * "on" summary and keeps the base class's change handling, since done is not overridden.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal5.helper.theString

class DebugIsCheckVersion : AppPreferenceBoolean() {

    override val preference get() = DebugGlobalPreference.isCheckVersion

    override val preferenceTitle get() = theString(R.string.debug_pref_check_version)

    override val descriptionOn get() = theString(R.string.debug_pref_check_version_summary)

    override val isDebug get() = true
}
