/*
 * Holds the state of the financial data screen on top of the FragmentData base built from a
 * ConnectionObject. Each data kind has a recent list and an upcoming list, kept as separate
 * mutable lists. Alongside them sit the selected type, per-type counts, a filter string and a flow
 * of items to show.
 */
package quamelio.terminal.news.findata

import kotlinx.coroutines.flow.MutableStateFlow
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExtendDividend
import quamelio.terminal.data.type.MergerAndAcquisition
import quamelio.terminal.data.type.Split
import quamelio.terminal.news.findata.common.adapters.FinDataTypesAdapter.FinancialDataType
import quamelio.terminal.news.findata.data.Ipo
import quamelio.terminal.news.findata.data.RecentEarnings
import quamelio.terminal.news.findata.data.UpcomingEarning

class FDFinancialData(co: ConnectionObject) : FragmentData(co) {

    init {
        // Runs at construction, so the back target is FRAG_NEWS_GROUPS unless something reassigns
        // it later.
        onBackFragment = FragmentType.FRAG_NEWS_GROUPS
    }

    /**
     * Starts empty and is typed as Any, so one flow can carry items of every data kind.
     */
    val itemsList = MutableStateFlow<List<Any>>(emptyList())

    var needRequest = true

    var type: FinancialDataType = FinancialDataType.NONE
    val typeCounts = arrayListOf<Pair<FinancialDataType, Int>>()

    val splits = arrayListOf<Split>()
    val upcomingSplits = arrayListOf<Split>()
    val dividends = arrayListOf<ExtendDividend>()
    val upcomingDividends = arrayListOf<ExtendDividend>()
    val ipos = arrayListOf<Ipo>()
    val upcomingIpos = arrayListOf<Ipo>()
    val mergers = arrayListOf<MergerAndAcquisition>()
    val upcomingMergers = arrayListOf<MergerAndAcquisition>()
    val recentEarnings = arrayListOf<RecentEarnings>()
    val upcomingEarnings = arrayListOf<UpcomingEarning>()

    var filter = ""

}
