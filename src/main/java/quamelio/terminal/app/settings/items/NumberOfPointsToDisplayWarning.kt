/*
 * Integer setting for the number of points at which a trade warning is displayed, bound to the
 * trade global preference.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceIntegerInput
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class NumberOfPointsToDisplayWarning : AppPreferenceIntegerInput() {

    override val preference: PreferenceInt
        get() = TradeGlobalPreferenceManager.pointsNumberToDisplayWarning

    override val preferenceTitle: String
        get() = theString(R.string.pref_display_points_warning_number)

    /**
     * Allowed values run from 1 to 1000, defaulting to 100.
     */
    override val min: Int = 1
    override val max: Int = 1000
    override val default: Int = 100


}
