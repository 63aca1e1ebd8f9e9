/*
 * Debug-only boolean bound to DebugGlobalPreference.isShowLogSettingsChange, with an English
 * literal title and no done override.
 */
package quamelio.terminal.app.settings.items

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.PreferenceBoolean

class DebugChangeSettings : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = DebugGlobalPreference.isShowLogSettingsChange

    override val descriptionOn: String = ""

    override val preferenceTitle: String = "Show analytics settings change toast"

    override val isDebug: Boolean
        get() = true
}
