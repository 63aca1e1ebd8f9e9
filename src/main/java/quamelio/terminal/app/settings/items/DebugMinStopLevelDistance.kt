/*
 * Debug-only integer input for DebugGlobalPreference.minStopLevelDistance, bounded from 0 to 10000
 * with a default of 5, and a change only asks for a restart.
 */
package quamelio.terminal.app.settings.items

import android.widget.Toast
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

class DebugMinStopLevelDistance : AppPreferenceIntegerInput() {

    override val min get() = 0

    override val max get() = 10000

    override val default get() = 5

    override val preference get() = DebugGlobalPreference.minStopLevelDistance

    override val preferenceTitle get() = theString(R.string.debug_pref_min_stop_level_distance)

    /**
     * The entered value is not used here; the only action is a short toast asking the user to
     * restart.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit, value: Int) {
        showToast(R.string.debug_msg_need_restart, Toast.LENGTH_SHORT)
    }

    override val isDebug get() = true
}
