/*
 * Settings toggle backed by the trade preference isVibrateButton. It overrides only the stored
 * value, title and on-state description, so descriptionOff, enabling and visibility come from
 * whatever AppPreferenceBoolean provides.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class VibrateOnButton : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = TradeGlobalPreferenceManager.isVibrateButton
    
    override val descriptionOn: String
        get() = theString(R.string.pref_vibrate_button_def)

    override val preferenceTitle: String
        get() = theString(R.string.pref_vibrate_trade)
}
