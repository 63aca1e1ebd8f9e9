/*
 * A list setting for whether and how the level 2 histogram is drawn, stored in
 * l2HistogramTypeOnOff as "0" for none, "1" for non-aggregated or "2" for aggregated. Any pick
 * triggers the same level 2 refresh that L2HistogramAlignment uses.
 */
package quamelio.terminal.app.settings.items

import androidx.fragment.app.FragmentManager
import fxopen.mobile.trader.R
import java.util.ArrayList
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

class L2HistogramTypeOnOff : AppPreferenceList() {

    override val preference: PreferenceString get() = LevelTwoGlobalPreferenceManager.l2HistogramTypeOnOff
    override val preferenceTitle: String get() = theString(R.string.pref_histogram_title)

    /**
     * New entries are built on every access, with the keys as the digits 0 to 2 in list order.
     */
    override val list: ArrayList<IListable> get() {
        val list = ArrayList<IListable>()
        list.add(ListableItem(theString(R.string.ui_histogram_no), "0"))
        list.add(ListableItem(theString(R.string.ui_histogram_non_aggregated), "1"))
        list.add(ListableItem(theString(R.string.ui_histogram_aggregated), "2"))
        return list
    }

    override fun done(item: IListable, i: Int, manager: FragmentManager, bindCallback: () -> Unit) {
        // This ignores which option was picked and always runs the full refresh, even when none
        // was chosen.
        MultiConnectionManager.refreshReverseAllTickL2Frag()
    }
}
