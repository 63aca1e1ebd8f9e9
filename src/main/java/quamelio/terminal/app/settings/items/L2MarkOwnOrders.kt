/*
 * Toggles the level-two global flag for marking the user's own orders, with its title and on/off
 * descriptions read from string resources. Its done hook gets the stored new-order fragment data
 * from the app connection's data provider and has it set up its market depth update event state
 * again.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.theString

class L2MarkOwnOrders : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = LevelTwoGlobalPreferenceManager.l2MarkOwnOrders

    override val descriptionOn: String
        get() = theString(R.string.pref_mark_own_orders_on)

    override val descriptionOff: String
        get() = theString(R.string.pref_mark_own_orders_off)

    override val preferenceTitle: String
        get() = theString(R.string.pref_mark_own_orders)

    /**
     * Each step of the lookup is null-safe: with no connection, no provider or no new-order data,
     * nothing is set up.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        // MarketDepth
        val newOrder = MultiConnectionManager.getAppConnection()?.dataProvider?.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder?
        newOrder?.setupMarketDepthUpdateEventState()
    }

}
