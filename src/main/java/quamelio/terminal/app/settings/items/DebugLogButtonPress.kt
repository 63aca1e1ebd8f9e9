/*
 * Debug-only on/off switch bound to DebugGlobalPreference.isShowLogPress, with a fixed English
 * title and no custom summaries or change handling.
 */
package quamelio.terminal.app.settings.items

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference

class DebugLogButtonPress : AppPreferenceBoolean() {

    override val preference  get() = DebugGlobalPreference.isShowLogPress

    override val preferenceTitle get() = "Show analytics press toast"

    override val isDebug get() = true
}
