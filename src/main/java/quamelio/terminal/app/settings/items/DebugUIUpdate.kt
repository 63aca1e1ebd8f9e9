/*
 * A debug-only integer setting for DebugGlobalPreference.tickBarrier, limited to 100 through
 * 3600000 with a default of 500. Saving only shows a need-restart toast; nothing here pushes the
 * new value into running code.
 */
package quamelio.terminal.app.settings.items

import android.widget.Toast
import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theString

class DebugUIUpdate : AppPreferenceIntegerInput() {

    override val isDebug get() = true
    override val preference: PreferenceInt get() = DebugGlobalPreference.tickBarrier
    override val preferenceTitle: String get() = theString(R.string.debug_pref_tick_barrier_value)
    override val min: Int get() = 100
    override val max: Int get() = 3600000
    override val default: Int get() = 500

    override fun done(manager: FragmentManager, bindCallback: () -> Unit, value: Int) {
        // The value argument is not read; the toast is the only effect of saving.
        showToast(R.string.debug_msg_need_restart, Toast.LENGTH_SHORT)
    }

}
