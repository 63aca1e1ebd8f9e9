/*
 * Numeric input item for one connection's minimum stop-loss level, stored in that connection's
 * valueMinSLLevel float preference and enabled only while the matching on/off flag is set.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceFloatInput
import quamelio.terminal.common.kotlin.PreferenceFloat
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.theString

class TradingMinSLValue(val connection: ConnectionObject) : AppPreferenceFloatInput(){
    override val preferenceTitle get() = theString(R.string.pref_value_min_stop_loss_Level)
    /**
     * Allowed values run from 0 to 100, with 0 as the default; three digits before the point and
     * two after are enough to cover the whole range, up to 100.00.
     */
    override val min get() = 0f
    override val max get() = 100f
    override val preference: PreferenceFloat
        get() = connection.connectionSettings.valueMinSLLevel
    override val default: Float
        get() = 0f
    override val maxDigitsBeforeDecimalPoint: Int
        get() = 3
    override val maxDigitsAfterDecimalPoint: Int
        get() = 2
    /**
     * This getter reads the flag again on every access, so it always reflects the current state of
     * TradingMinSLOnOff.
     */
    override val isEnabled: Boolean
        get() = connection.connectionSettings.isEnabledMinSLLevel.value
}
