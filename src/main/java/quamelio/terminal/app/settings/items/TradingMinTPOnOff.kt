/*
 * On/off settings item for one connection's custom minimum take-profit level, bound to that
 * connection's isEnabledMinTPLevel flag and shown with the generic on and off texts.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.helper.theString

class TradingMinTPOnOff(val connection: ConnectionObject) : AppPreferenceBoolean() {
    override val preferenceTitle get() = theString(R.string.pref_custom_min_take_profit_Level)
    /**
     * The same flag is read by TradingMinTPValue.isEnabled, so switching it off disables that
     * value input.
     */
    override val preference: PreferenceBoolean
        get() = connection.connectionSettings.isEnabledMinTPLevel
    override val descriptionOn: String
        get() = theString(R.string.pref_on)
    override val descriptionOff: String
        get() = theString(R.string.pref_off)
}
