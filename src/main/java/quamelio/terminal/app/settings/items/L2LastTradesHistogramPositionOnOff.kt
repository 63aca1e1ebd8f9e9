/*
 * A list setting for where the time-and-sales histogram appears among last trades, stored in
 * l2LastTradesHistogramPositionOnOff as "0" for left, "1" for right or "2" for none. Unlike the
 * other level 2 histogram settings, it has no done override, so a choice triggers no refresh here.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import java.util.ArrayList
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

class L2LastTradesHistogramPositionOnOff : AppPreferenceList() {

    override val preference: PreferenceString get() = LevelTwoGlobalPreferenceManager.l2LastTradesHistogramPositionOnOff
    override val preferenceTitle: String get() = theString(R.string.pref_show_last_trades_histogram_title)

    /**
     * Each entry's index matches its key digit; for example, the third entry, none, stores "2".
     */
    override val list: ArrayList<IListable> get() {
        val list = ArrayList<IListable>()
        list.add(ListableItem(theString(R.string.ui_time_and_sales_histogram_to_left), "0"))
        list.add(ListableItem(theString(R.string.ui_time_and_sales_histogram_to_right), "1"))
        list.add(ListableItem(theString(R.string.ui_time_and_sales_histogram_none), "2"))
        return list
    }
}
