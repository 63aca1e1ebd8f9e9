/*
 * Debug-only boolean switch bound to DebugGlobalPreference.allowUnsafeRestApi. It has a
 * description for the on state only.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal5.helper.theString

class DebugAllowUnsafeRest : AppPreferenceBoolean()  {

    override val preference: PreferenceBoolean
        get() = DebugGlobalPreference.allowUnsafeRestApi

    override val descriptionOn: String
        get() = theString(R.string.debug_pref_allow_unsafe_rest_api_connection)

    override val descriptionOff: String = ""

    /**
     * The title is a hard-coded English literal, not a string resource, so it is never translated.
     */
    override val preferenceTitle: String = "Unsafe option! Only for developers!!"

    override val isDebug: Boolean
        get() = true
    /**
     * Unlike isDebug, a getter, this is a stored constant fixed at construction.
     */
    override val isVisible: Boolean = true
}
