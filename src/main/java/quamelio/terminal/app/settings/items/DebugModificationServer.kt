/*
 * Debug-only switch bound to DebugGlobalPreference.isModifyUserUrl, whose summaries show either
 * the debug or the regular modification address.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal5.helper.theString

class DebugModificationServer : AppPreferenceBoolean() {

    override val preference get() = DebugGlobalPreference.isModifyUserUrl

    override val preferenceTitle get() = theString(R.string.debug_pref_edit_url_state)

    override val descriptionOn get() = theString(R.string.ams_modification_address_debug)

    override val descriptionOff get() = theString(R.string.ams_modification_address)

    /**
     * Only delegates to the base done, so a change is handled exactly as in AppPreferenceBoolean.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        super.done(manager, bindCallback)
    }

    override val isDebug get() = true
}
