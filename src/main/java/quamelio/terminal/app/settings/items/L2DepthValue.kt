package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class L2DepthValue : AppPreferenceIntegerInput() {

    override fun getPreference(): PreferenceInt = LevelTwoGlobalPreferenceManager.l2Depth
    override fun getPreferenceTitle(): String = theString(R.string.pref_max_depth_l2)
    /**
     * Maximum Level 2 depth. Accepted input runs from 1 to 200, and the default is 5.
     */
    override fun getMin(): Int = 1
    override fun getMax(): Int = 200
    override fun getDefault(): Int = 5
}
