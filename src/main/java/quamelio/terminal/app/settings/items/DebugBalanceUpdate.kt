/*
 * Debug integer input for DebugGlobalPreference.balanceUpdate, limited to 100 through 3,600,000
 * with a default of 9000. Confirming a value only shows a restart message.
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

class DebugBalanceUpdate : AppPreferenceIntegerInput() {

    override val default: Int
        get() = 9000

    /**
     * 60*60*1000 evaluates to 3,600,000, the upper bound. The default of 9000 lies between this
     * and min.
     */
    override val max: Int
        get() = 60*60*1000

    override val min: Int
        get() = 100

    override val preference: PreferenceInt
        get() = DebugGlobalPreference.balanceUpdate

    override val preferenceTitle: String
        get() = theString(R.string.debug_pref_balance_update_value)

    /**
     * value is not used here. The only action is a short toast with the restart-needed string.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit, value: Int) {
        showToast(R.string.debug_msg_need_restart, Toast.LENGTH_SHORT)
    }

    override val isDebug: Boolean
        get() = true
}
