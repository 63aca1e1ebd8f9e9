/*
 * Debug-only on/off switch bound to DebugGlobalPreference.isIgnoreLGross, with a localized title
 * and an "on" summary.
 */
package quamelio.terminal.app.settings.items

import android.widget.Toast
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

class DebugIgnoreLForGross : AppPreferenceBoolean() {

    override val preference get() = DebugGlobalPreference.isIgnoreLGross

    override val preferenceTitle get() = theString(R.string.debug_pref_ignore_l_in_gross)

    override val descriptionOn get() = theString(R.string.debug_pref_ignore_l_in_gross_summary)

    /**
     * Overrides done without calling the base version, so the only action on a change is a short
     * toast asking the user to restart.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        showToast(R.string.debug_msg_need_restart, Toast.LENGTH_SHORT)
    }

    override val isDebug get() = true
}
