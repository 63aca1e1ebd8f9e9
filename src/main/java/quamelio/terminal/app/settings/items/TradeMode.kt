/*
 * Settings item that shows the trade mode flag as an on/off preference, with its title and on/off
 * texts read from string resources on each access. When done runs, it looks up the new order
 * screen data through the app connection and resets that screen's current tab to the first one.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.theString

class TradeMode: AppPreferenceBoolean() {

    /**
     * Taken from the global preference manager rather than from a connection's settings, so it
     * does not depend on any one connection.
     */
    override val preference: PreferenceBoolean
        get() = GlobalPreferenceManager.isAdvancedTradeMode

    override val descriptionOn: String
        get() = theString(R.string.pref_simple_mod_on)

    override val descriptionOff: String
        get() = theString(R.string.pref_simple_mod_off)

    /**
     * The safe calls and the as? cast make this do nothing when there is no app connection or its
     * new order data is not an FDNewOrder; both arguments are unused.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        // Reset the new order screen to its first tab
        (MultiConnectionManager.getAppConnection()?.getData(FragmentType.FRAG_NEW_ORDER) as? FDNewOrder)?.currentTabID = 0
    }

    override val preferenceTitle get() = theString(R.string.pref_trade_mod)

}
