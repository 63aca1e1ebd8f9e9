/*
 * Drives a financial-data screen with a horizontal strip of data types and their counts, plus a
 * vertical list of grouped rows for the selected type. Both update and updateFilter end in
 * updateFinData, which recounts every type under the current filter, refreshes the type strip,
 * then filters, groups and date-sorts the selected type's items into fData.itemsList. Recent types
 * sort newest first and upcoming types oldest first. Tapping a split, IPO or merger row opens a
 * dialog, while dividend and earnings rows have empty click handlers.
 */
package quamelio.terminal.news.findata

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import fxopen.mobile.trader.R
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.alert.dialogs.IpoDialog
import quamelio.terminal.common.alert.dialogs.MergerAndAcquisitionDialog
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.ui.HorizontalSpaceItemDecoration
import quamelio.terminal.news.findata.common.Filtered
import quamelio.terminal.news.findata.common.adapters.FinDataTypesAdapter
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.theContext
import quamelio.terminal5.helper.theResources

class FBFinancialData(frag: FragFinancialData) :
    WindowBinder<FragFinancialData, FDFinancialData>(frag) {

    /**
     * Built over fData.typeCounts, the same list that updateCounts clears and refills before each
     * notifyListChange call, so the strip shows counts for the current filter.
     */
    private val finDataTypesAdapter =
        FinDataTypesAdapter(fData.typeCounts, fragment, fData.type)

    private val adapterSplitsGroup by lazy {
        // The split alert passes itemClick.ratio twice as the format arguments of
        // ui_formula_split.
        listGroupSplits { itemClick ->
            Alert().apply {
                setButtons(R.string.ui_cancel, R.string.ui_ok_btn)
                setTitle(R.string.app_name)
                setMessage(fragment.getString(R.string.ui_formula_split, itemClick.ratio, itemClick.ratio))
                setOneButton()
                show(fragment.childFragmentManager)
            }
        }
    }

    private val binderDividendsGroup by lazy {
        listGroupDividend {
        }
    }

    private val binderIpoGroup by lazy {
        listGroupIpo {
            // The IPO dialog receives the tapped item and the connection, while the merger dialog
            // below receives only the item.
            IpoDialog(theContext, it, connection).show()
        }
    }

    private val binderMergerGroup by lazy {
        listGroupMerger {
            MergerAndAcquisitionDialog(theContext, it).show()
        }
    }

    private val binderEarningGroup by lazy {
        listGroupRecentEarnings {
        }
    }

    private val binderUpcomingEarningGroup by lazy {
        listGroupUpcomingEarnings {
        }
    }

    override fun update() {
        // When activity is null nothing is refreshed. Otherwise the rebuild runs on the UI thread
        // because it ends by changing view visibility in updateLabel.
        activity?.runOnUiThread {
            updateFinData()
        }
    }

    fun updateFilter() {
        // The search button is shown only while a filter is set.
        fragment.vb.searchBtn.visibility = if (fData.filter.isEmpty()) View.GONE else View.VISIBLE
        updateCounts()
        finDataTypesAdapter.notifyListChange()
        updateLabel()
        updateFinData()
    }

    private fun updateLabel() {
        // If listFinData has no adapter, null == 0 is false and the empty label is hidden.
        if (fragment.vb.listFinData.adapter?.itemCount == 0) {
            fragment.vb.tvEmptyList.makeVisible()
        } else {
            fragment.vb.tvEmptyList.makeGone()
        }
    }

    fun updateFinData() {
        updateCounts()
        finDataTypesAdapter.notifyListChange()
        // Only the selected type is rebuilt. For example, with RECENT_SPLITS the splits matching
        // the filter are grouped through connection.cd and sorted with the latest date first,
        // while UPCOMING_SPLITS uses the same steps in ascending date order.
        when (fData.type) {
            FinDataTypesAdapter.FinancialDataType.NONE -> {
                // NONE shows an empty list but leaves the counts just computed in place.
                fData.itemsList.value = listOf()
            }
            FinDataTypesAdapter.FinancialDataType.RECENT_SPLITS -> {
                fData.itemsList.value =
                    (fData.splits.filter { it.isFilter(fData.filter) }).processSplitToGroup(connection!!.cd).sortedByDescending { it.date }
            }
            FinDataTypesAdapter.FinancialDataType.UPCOMING_SPLITS -> {
                fData.itemsList.value =
                    (fData.upcomingSplits.filter { it.isFilter(fData.filter) }).processSplitToGroup(connection!!.cd).sortedBy { it.date }
            }
            FinDataTypesAdapter.FinancialDataType.RECENT_DIVIDENDS -> {
                fData.itemsList.value =
                    (fData.dividends.filter { it.isFilter(fData.filter) }).processDividendToGroup(connection!!).sortedByDescending { it.date }
            }
            FinDataTypesAdapter.FinancialDataType.UPCOMING_DIVIDENDS -> {
                fData.itemsList.value =
                    (fData.upcomingDividends.filter { it.isFilter(fData.filter) }).processDividendToGroup(connection!!).sortedBy { it.date }
            }
            FinDataTypesAdapter.FinancialDataType.RECENT_IPOS -> {
                // IPO, merger and earnings groupers receive the connection as it is, without the
                // !! check.
                fData.itemsList.value =
                    (fData.ipos.filter { it.isFilter(fData.filter) }).processToGroupIpo(connection).sortedByDescending { it.date }
            }
            FinDataTypesAdapter.FinancialDataType.UPCOMING_IPOS -> {
                fData.itemsList.value =
                    (fData.upcomingIpos.filter { it.isFilter(fData.filter) }).processToGroupIpo(connection).sortedBy { it.date }
            }
            FinDataTypesAdapter.FinancialDataType.RECENT_MERGER -> {
                fData.itemsList.value =
                    (fData.mergers.filter { it.isFilter(fData.filter) }).processToGroupMerger(connection).sortedByDescending { it.date }
            }
            FinDataTypesAdapter.FinancialDataType.UPCOMING_MERGER -> {
                fData.itemsList.value =
                    (fData.upcomingMergers.filter { it.isFilter(fData.filter) }).processToGroupMerger(connection).sortedBy { it.date }
            }
            FinDataTypesAdapter.FinancialDataType.RECENT_EARNINGS -> {
                fData.itemsList.value =
                    (fData.recentEarnings.filter { it.isFilter(fData.filter) }).processToGroupEarnings(connection).sortedByDescending { it.date }
            }
            FinDataTypesAdapter.FinancialDataType.UPCOMING_EARNINGS -> {
                fData.itemsList.value =
                    (fData.upcomingEarnings.filter { it.isFilter(fData.filter) }).processToGroupUpcomingEarnings(connection).sortedBy { it.date }
            }
        }
        // This runs after itemsList is reassigned, so the empty label reflects the rebuilt data.
        updateLabel()
    }

    private fun updateCounts() {
        // Clearing first stops repeated calls from adding duplicate pairs. The add order below
        // fixes the order of typeCounts, with earnings placed before mergers.
        fData.typeCounts.clear()
        // Each pair holds a type and its matching item count. For example, 10 splits with 3
        // matching the filter give (RECENT_SPLITS, 3).
        fData.typeCounts.add(Pair(FinDataTypesAdapter.FinancialDataType.RECENT_SPLITS,
            getSizeFilteredList(fData.splits)))
        fData.typeCounts.add(Pair(FinDataTypesAdapter.FinancialDataType.UPCOMING_SPLITS,
            getSizeFilteredList(fData.upcomingSplits)))
        fData.typeCounts.add(Pair(FinDataTypesAdapter.FinancialDataType.RECENT_DIVIDENDS,
            getSizeFilteredList(fData.dividends)))
        fData.typeCounts.add(Pair(FinDataTypesAdapter.FinancialDataType.UPCOMING_DIVIDENDS,
            getSizeFilteredList(fData.upcomingDividends)))
        fData.typeCounts.add(Pair(FinDataTypesAdapter.FinancialDataType.RECENT_IPOS,
            getSizeFilteredList(fData.ipos)))
        fData.typeCounts.add(Pair(FinDataTypesAdapter.FinancialDataType.UPCOMING_IPOS,
            getSizeFilteredList(fData.upcomingIpos)))
        fData.typeCounts.add(Pair(FinDataTypesAdapter.FinancialDataType.RECENT_EARNINGS,
            getSizeFilteredList(fData.recentEarnings)))
        fData.typeCounts.add(Pair(FinDataTypesAdapter.FinancialDataType.UPCOMING_EARNINGS,
            getSizeFilteredList(fData.upcomingEarnings)))
        fData.typeCounts.add(Pair(FinDataTypesAdapter.FinancialDataType.RECENT_MERGER,
            getSizeFilteredList(fData.mergers)))
        fData.typeCounts.add(Pair(FinDataTypesAdapter.FinancialDataType.UPCOMING_MERGER,
            getSizeFilteredList(fData.upcomingMergers)))
    }

    /**
     * This uses the same isFilter predicate as updateFinData but counts raw items before grouping,
     * so a count can exceed the number of group rows shown.
     */
    private fun getSizeFilteredList(list: List<Filtered>) =
        list.filter { it.isFilter(fData.filter) }.size

    // Built on construction, which also creates all group binders
    val multiAdapter = MultiAdapter(listOf(adapterSplitsGroup,
        binderDividendsGroup,
        binderIpoGroup, binderMergerGroup, binderEarningGroup, binderUpcomingEarningGroup))

    /**
     * This sets both lists' layout managers and attaches the type adapter to the horizontal strip.
     */
    override fun init(savedInstanceState: Bundle?) {
        fragment.vb.listFinDataTypes.apply {
            layoutManager = LinearLayoutManager(fragment.activity, LinearLayoutManager.HORIZONTAL, false)
            // Only the second spacing argument is non-zero, taken from space_padding_less and
            // truncated to whole pixels.
            addItemDecoration(HorizontalSpaceItemDecoration(0, theResources.getDimension(R.dimen.space_padding_less).toInt(), false))
            adapter = finDataTypesAdapter
        }
        fragment.vb.listFinData.apply {
            // With no orientation given, the data list uses the default vertical layout.
            layoutManager = LinearLayoutManager(fragment.activity)
        }
    }

}
