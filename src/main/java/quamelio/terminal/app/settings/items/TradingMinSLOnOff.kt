/*
 * On/off settings item for one connection's custom minimum stop-loss level, bound to that
 * connection's isEnabledMinSLLevel flag and shown with the generic on and off texts.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.theString

class TradingMinSLOnOff(val connection: ConnectionObject) : AppPreferenceBoolean() {
    override val preferenceTitle get() = theString(R.string.pref_custom_min_stop_loss_Level)
    /**
     * The same flag is read by TradingMinSLValue.isEnabled, so switching it off disables that
     * value input.
     */
    override val preference: PreferenceBoolean
        get() = connection.connectionSettings.isEnabledMinSLLevel
    override val descriptionOn: String
        get() = theString(R.string.pref_on)
    override val descriptionOff: String
        get() = theString(R.string.pref_off)
}
