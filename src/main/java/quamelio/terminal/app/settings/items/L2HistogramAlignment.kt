/*
 * A list setting for level 2 histogram alignment, stored in l2HistogramAlignment as "0" for toward
 * the borders or "1" for toward the center. After a pick, done calls
 * MultiConnectionManager.refreshReverseAllTickL2Frag so that level 2 views refresh.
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

class L2HistogramAlignment : AppPreferenceList() {

    override val preference: PreferenceString get() = LevelTwoGlobalPreferenceManager.l2HistogramAlignment
    override val preferenceTitle: String get() = theString(R.string.pref_histogram_alignment_title)

    /**
     * The list is rebuilt on each read, and each entry's index equals its key digit; for example,
     * the second entry, to center, stores "1".
     */
    override val list: ArrayList<IListable> get() {
        val list = ArrayList<IListable>()
        list.add(ListableItem(theString(R.string.ui_histogram_to_borders), "0"))
        list.add(ListableItem(theString(R.string.ui_histogram_to_center), "1"))
        return list
    }

    override fun done(item: IListable, i: Int, manager: FragmentManager, bindCallback: () -> Unit) {
        // item and i are not read, because the refresh call takes no arguments and runs the same
        // way for either choice.
        MultiConnectionManager.refreshReverseAllTickL2Frag()
    }
}
