/*
 * Settings toggle bound to the level-two flag for the total row, whose descriptions say whether
 * that row is shown or hidden.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.helper.theString

class L2ShowTotals : AppPreferenceBoolean() {

    override val preference: PreferenceBoolean
        get() = LevelTwoGlobalPreferenceManager.l2ShowL2Totals

    override val descriptionOn: String
        get() = theString(R.string.pref_show_total_row)

    override val descriptionOff: String
        get() = theString(R.string.pref_hide_total_row)

    override val preferenceTitle: String
        get() = theString(R.string.pref_show_total_row_title)

    /**
     * L2MarkOwnOrders refreshes only the new-order data, but this asks MultiConnectionManager to
     * set up the market depth update event itself; no connection lookup is made here, and the
     * fragment manager and callback are not used.
     */
    override fun done(manager: FragmentManager, bindCallback: () -> Unit) {
        MultiConnectionManager.setupUpdateMarketDepthEvent()
    }
}
