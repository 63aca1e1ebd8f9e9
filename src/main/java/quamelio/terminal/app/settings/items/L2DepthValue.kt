/*
 * An integer setting for the maximum level 2 depth, stored in
 * LevelTwoGlobalPreferenceManager.l2Depth and limited to 1 through 200 with a default of 5. It has
 * no done override, so only the base class reacts to a change.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class L2DepthValue : AppPreferenceIntegerInput() {

    override val preference: PreferenceInt get() = LevelTwoGlobalPreferenceManager.l2Depth
    override val preferenceTitle: String get() = theString(R.string.pref_max_depth_l2)
    override val min: Int get() = 1
    override val max: Int get() = 200
    override val default: Int get() = 5
}
