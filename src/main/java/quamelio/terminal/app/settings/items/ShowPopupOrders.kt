/*
 * Settings toggle backed by the global trade flag for showing a popup when an order changes, with
 * its title and on-state text read from string resources.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal5.helper.theString

class ShowPopupOrders : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = TradeGlobalPreferenceManager.isShowPopupOnOrderChange

    /**
     * There is no descriptionOff override, so the off-state text is left to AppPreferenceBoolean.
     */
    override val descriptionOn: String
        get() = theString(R.string.pref_popup_orders_def)

    override val preferenceTitle: String
        get() = theString(R.string.pref_popup_orders)
}
