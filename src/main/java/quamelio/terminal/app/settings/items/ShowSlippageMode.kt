/*
 * Settings toggle for how slippage is displayed, stored in
 * GlobalPreferenceManager.isShowSlippageInPips. The on and off texts name the two display modes,
 * so the description follows the stored value.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.helper.theString

class ShowSlippageMode : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = GlobalPreferenceManager.isShowSlippageInPips

    override val descriptionOn: String
        get() = theString(R.string.pref_slippage_visualization_pps)

    override val descriptionOff: String
        get() = theString(R.string.pref_slippage_visualization_percent)

    override val preferenceTitle: String
        get() = theString(R.string.pref_slippage_visualization)

    /**
     * The entry is enabled only while advanced trade mode is on. The flag is read fresh each time
     * isEnabled is queried.
     */
    override val isEnabled: Boolean
        get() = GlobalPreferenceManager.isAdvancedTradeMode.value
}
