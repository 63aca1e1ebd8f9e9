/*
 * A per-connection list setting that chooses the financial data filter, stored in that
 * connection's connectionSettings.finDataFilter. The choices are all, favorites symbols,
 * portfolio, or both favorites and portfolio, saved as def, mw, portfolio and mw&portfolio.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import java.util.ArrayList
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

class FinDataFilter(val connection: ConnectionObject) : AppPreferenceList() {

    /**
     * The value is read through the connection given to the constructor, so each connection keeps
     * its own choice.
     */
    override val preference: PreferenceString get() = connection.connectionSettings.finDataFilter

    override val list: ArrayList<IListable> get() {
        val list = ArrayList<IListable>()
        list.add(ListableItem(theString(R.string.ui_all), "def"))
        list.add(ListableItem(theString(R.string.ui_favorites_symbols), "mw"))
        list.add(ListableItem(theString(R.string.app_portfolio_title), "portfolio"))
        // The combined label joins the two single labels with " & ", and its key mw&portfolio
        // joins their keys the same way.
        list.add(ListableItem(theString(R.string.ui_favorites_symbols) + " & " + theString(R.string.app_portfolio_title), "mw&portfolio"))
        return list
    }

    override val preferenceTitle: String get() = theString(R.string.ui_financial_data_filter)
}
