/*
 * Builds and shows a searchable list of financial events: splits, dividends, IPOs, earnings, and
 * mergers and acquisitions. Only events for symbols that pass the connection's filter mode are
 * kept. onViewCreatedEx sets up the fragment coroutine scope, wires the search box to
 * fData.filter, and binds the adapter to fData.itemsList. It then calls getAllFinData. That method
 * restarts the scope and, under loadMutex, runs requestAllFinData. requestAllFinData starts four
 * network fetches in parallel, clears and refills the ten lists held in fData, and asks fBinder to
 * redraw on the main thread.
 */
package quamelio.terminal.news.findata

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import dradanex.quamelio.terminal.databinding.FFinancialDataBinding
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.kotlin.OnItemClickListener
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.SimpleTextWatcher
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.news.findata.common.adapters.FinDataTypesAdapter
import quamelio.terminal.news.findata.data.Ipo
import quamelio.terminal.news.findata.data.RecentEarnings
import quamelio.terminal.news.findata.data.RequestLoginLegalEntity
import quamelio.terminal.news.findata.data.UpcomingEarning
import quamelio.terminal.retrofit.api.FinancialDataApi
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.setOnSafeClickListener

class FragFinancialData : TTFragment<FDFinancialData, FBFinancialData>(),
    OnItemClickListener<FinDataTypesAdapter.FinancialDataType> {

    val vb: FFinancialDataBinding get() = _vb as FFinancialDataBinding
    /**
     * Length of the look-back window for past events, in days.
     */
    private val DAYS_AGO = 90
    /**
     * Makes loads run one after another, so two loads never clear and refill fData's lists at the
     * same time.
     */
    private val loadMutex = Mutex()
    /**
     * Computed once when the fragment is constructed, so the window does not move while the
     * fragment lives. It is in milliseconds, because it is compared directly with Date.time. The
     * API calls divide it by 1000.
     */
    private val timeStampFrom: Long = FxAppHelper.getTimeStampDaysAgo(DAYS_AGO)
    override val fragmentType = FragmentType.FRAG_NEWS_FINANCIAL_DATA

    override fun createBinder(): FBFinancialData = FBFinancialData(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = FFinancialDataBinding.inflate(inflater, container, false)
        return vb.root
    }

    /**
     * Back navigation always switches to the news groups fragment instead of leaving this screen.
     */
    override fun onBackPressed(): Boolean {
        return activateFragment(FragmentType.FRAG_NEWS_GROUPS, true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.news_calendar, menu)
    }

    /**
     * The super result is returned either way. The filter and refresh actions run only when
     * SafeClickListener.isSafeClick() returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res = super.onOptionsItemSelected(item)
        if(SafeClickListener.isSafeClick())
            when (item.itemId) {
                R.id.filter -> {
                    // Opens the financial data settings and passes this fragment's type along with
                    // the request.
                    activateFragment(FragmentType.FRAG_FIN_DATA_SETTINGS, fragmentType, true)
                }
                R.id.refresh -> {
                    getAllFinData()
                }
            }
        return res
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        setHasOptionsMenu(true)
        // A new Job and Main-dispatcher scope are created each time the view is created.
        // getAllFinData relies on them existing before its first launch.
        ttCoroutineSupFrag = Job()
        ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)

        vb.search.addTextChangedListener(object: SimpleTextWatcher(){
            override fun afterTextChanged(text: Editable) {
                // The trimmed text becomes the filter. updateFilter re-applies it to the data
                // already loaded, without a new request.
                fData.filter = text.toString().trim()
                fBinder.updateFilter()
            }
        })

        vb.searchBtn.setOnSafeClickListener {
            // Clearing the text fires the watcher above with an empty filter.
            vb.search.setText("")
        }


        vb.listFinData.adapter = fBinder.multiAdapter
        // repeatOnLifecycle collects only while the view is STARTED. It stops on stop and
        // resubscribes on return, so the list is not updated in the background.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fData.itemsList.collect { data -> fBinder.multiAdapter.submitList(data) }
            }
        }
        getAllFinData()
    }

    /**
     * Starts a full reload. Any load still running in the current scope is cancelled first.
     */
    private fun getAllFinData(){
        fData.needRequest = true
        // Cancelling the job and scope and then replacing them lets a new load replace an older
        // one. The older one cannot keep updating the view.
        if(ttCoroutineSupFrag.isActive){
            ttCoroutineSupFrag.cancel()
            ttCoroutineScopeFrag.cancel()
            ttCoroutineSupFrag = Job()
            ttCoroutineScopeFrag = CoroutineScope(Dispatchers.Main + ttCoroutineSupFrag)
        }
        ttCoroutineScopeFrag.launch {
            // The progress bar is shown before waiting on the mutex, so it is also visible while
            // an earlier load finishes.
            vb.progressBar.visibility = View.VISIBLE
            loadMutex.withLock {
                // Set again inside the lock. A previous load that ends while this one waits sets
                // needRequest to false. Without this line, this load would skip the fetch.
                fData.needRequest = true
                requestAllFinData()
            }
            fBinder.update()
            vb.progressBar.visibility = View.GONE
        }
    }

    override fun initHolder(view: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Switching the event type only changes which lists fBinder shows. No request is made.
     */
    override fun onItemClick(item: FinDataTypesAdapter.FinancialDataType) {
        fData.type = item
        requireActivity().runOnUiThread {
            fBinder.updateFinData()
        }
    }

    /**
     * Fetches and filters all event lists on the IO dispatcher, then redraws on the main thread.
     * Callers must hold loadMutex.
     */
    private suspend fun requestAllFinData() {
        withContext(Dispatchers.IO) {
            if (fData.needRequest) {
                // The four remote requests start here and run in parallel with the clearing and
                // local filtering below. They are awaited only when their lists are filled.
                val deferredIPOsEntire = async { getIPOs() }
                val deferredIPOsUpcoming = async { getIPOsUpcoming() }
                val deferredRecentEarnings = async { getRecentEarnings() }
                val deferredUpcomingEarnings = async { getUpcomingEarnings() }


                android.util.Log.d("ffData", "clear array")
                // The same lists are reused, so they are emptied first. The reload then replaces
                // the old content instead of appending to it.
                fData.splits.clear()
                fData.upcomingSplits.clear()
                fData.dividends.clear()
                fData.upcomingDividends.clear()
                fData.ipos.clear()
                fData.upcomingIpos.clear()
                fData.recentEarnings.clear()
                fData.upcomingEarnings.clear()
                fData.mergers.clear()
                fData.upcomingMergers.clear()

                android.util.Log.d("ffData", "start load")

                // connection must be non-null here. A split is kept if it starts after
                // timeStampFrom and at least one of its symbols passes filter.
                fData.splits.addAll(connection!!.cd.splits.getSplits(false)
                    .filter { filterDateFrom(it.startTime) }
                    .filter { filterList(it.symbolsIDs) }
                    )
                fData.upcomingSplits.addAll(connection!!.cd.splits.getSplits(true)
                    .filter { filterDateFrom(it.startTime) }
                    .filter { filterList(it.symbolsIDs) }
                    )
                fData.dividends.addAll(connection!!.cd.dividends.getDividends(false).filterNotNull()
                    .filter { filterDateFrom(it.time) }.filter { filter(it.symbolId) })
                // Upcoming dividends get no date check, only the symbol filter.
                fData.upcomingDividends.addAll(connection!!.cd.dividends.getDividends(true).filterNotNull().filter { filter(it.symbolId) })
                // Past IPOs are kept only if dated before now. The request already limited them
                // with dateFrom.
                fData.ipos.addAll(
                    deferredIPOsEntire.await()
                        .filter { it.date.time < System.currentTimeMillis()})
                fData.upcomingIpos.addAll(
                    deferredIPOsUpcoming.await().filter { filter(it.symbolId) }.filter { it.date.time > System.currentTimeMillis()})
                // A merger is kept if either the acquirer or the target symbol passes the filter.
                fData.mergers.addAll(
                    connection!!.cd.mergerAndAcquisitions.getMergerAndAcquisitions(false)
                        .filter { filterDateFrom(it.time) }
                        .filter { filter(it.acquirerSymbol) || filter(it.targetSymbol) }
                    )
                fData.upcomingMergers.addAll(connection!!.cd.mergerAndAcquisitions.getMergerAndAcquisitions(true)
                    .filter { filter(it.acquirerSymbol) || filter(it.targetSymbol) }
                )
                // Recent earnings must fall between timeStampFrom and now, and their symbol must
                // pass the filter.
                fData.recentEarnings.addAll(deferredRecentEarnings.await()
                    .filter { filterDateFrom(it.date) }
                    .filter { it.date.time < System.currentTimeMillis() }
                    .filter { filter(it.symbol) }
                    )
                // Only earnings dated strictly after now count as upcoming.
                fData.upcomingEarnings.addAll(deferredUpcomingEarnings.await()
                    .filter { it.date.time > System.currentTimeMillis() }
                    .filter { filter(it.symbol) }
                    )
                android.util.Log.d("ffData", "end load")
            }

            withContext(Dispatchers.Main) {
                fBinder.updateFinData()
            }

            // Later calls to requestAllFinData skip the fetch and only redraw, until needRequest
            // is set to true again.
            fData.needRequest = false
        }
    }

    /**
     * The comparison is strict. For example, an event exactly at timeStampFrom is excluded.
     */
    private fun filterDateFrom(startTime: Date) = startTime.time > timeStampFrom

    /**
     * An empty symbol set gives false, so such a split is dropped.
     */
    private fun filterList(symbolIds: HashSet<String>) = symbolIds.any { filter(it) }

    // Checks the symbol against the financial data filter mode chosen in the connection settings
    fun filter(symbolId: String?): Boolean {
        // A missing symbol, connection or connection data always fails the filter.
        if (symbolId == null) return false
        val cd = if (connection != null) connection!!.cd else return false
        if (cd == null) return false

        // In "mw" mode, the symbol must be in the visible symbols list. In "def" mode, it only has
        // to be known to cd. Any other mode value lets every symbol through.
        return when (connection!!.connectionSettings.finDataFilter.value) {
            "mw" -> cd.symbolsProvider.visibleSymbolsArray
                .contains(
                    cd.symbolsProvider
                        .getSymbolByID(cd, symbolId)
                )
            "portfolio" -> {
                // True if the symbol has any position, order, net position report or strategy
                // order.
                !(cd.tradeData.getPositions(symbolId).isEmpty() &&
                        cd.tradeData.getOrders(symbolId).isEmpty() &&
                        !cd.tradeData.hasNetPositionReport(symbolId)  &&
                        cd.tradeData.strategies.getOrdersBy(symbolId).isEmpty()
                        )
            }
            "mw&portfolio" -> {
                // The same test as "portfolio", except that being in the visible symbols list also
                // makes the symbol pass.
                !(cd.tradeData.getPositions(symbolId).isEmpty() &&
                        cd.tradeData.getOrders(symbolId).isEmpty() &&
                        !cd.symbolsProvider.visibleSymbolsArray
                            .contains(cd.symbolsProvider.getSymbolByID(cd, symbolId)) &&
                        !cd.tradeData.hasNetPositionReport(symbolId) &&
                        cd.tradeData.strategies.getOrdersBy(symbolId).isEmpty())
            }
            "def" -> cd.getSymbolByID(symbolId, false) != null
            else -> true
        }
    }

    /**
     * The API takes seconds. For example, a timeStampFrom of 1700000000000 ms is sent as
     * 1700000000. Any exception yields an empty list, so one failed feed leaves the other lists
     * intact.
     */
    private suspend fun getIPOs(): java.util.ArrayList<Ipo> {
        return withContext(Dispatchers.IO) {
            try {
                FinancialDataApi.methods().getIPOs(dateFrom = timeStampFrom / 1000)
            } catch (e: Exception) {
                e.printStackTraceDebug()
                arrayListOf<Ipo>()
            }
        }
    }

    private suspend fun getIPOsUpcoming(): java.util.ArrayList<Ipo> {
        return withContext(Dispatchers.IO) {
            try {
                FinancialDataApi.methods().getUpcomingIPOs()
            } catch (e: Exception) {
                e.printStackTraceDebug()
                arrayListOf<Ipo>()
            }
        }
    }

    /**
     * Makes two requests: the earnings list, then symbol info for all of its symbols. region and
     * currency are copied by matching symbol, with an empty string when no info matches. If either
     * request fails, the result is an empty list.
     */
    private suspend fun getUpcomingEarnings(): java.util.ArrayList<UpcomingEarning> {
        return withContext(Dispatchers.IO) {
            try {
                val data = FinancialDataApi.methods().getUpcomingEarnings()
                val dataInfo = FinancialDataApi.methods().getSymbolInfo(RequestLoginLegalEntity(data.map { it.symbol }))
                data.forEach {
                    val info = dataInfo.firstOrNull { item -> item.symbol == it.symbol }
                    it.region = info?.region ?: ""
                    it.currency = info?.currency ?: ""
                }
                data
            } catch (e: Exception) {
                e.printStackTraceDebug()
                arrayListOf<UpcomingEarning>()
            }
        }
    }

    /**
     * Uses the same seconds conversion as getIPOs. The earnings are filtered again locally by date
     * in requestAllFinData.
     */
    private suspend fun getRecentEarnings(): java.util.ArrayList<RecentEarnings> {
        return withContext(Dispatchers.IO) {
            try {
                FinancialDataApi.methods().getRecentEarnings(dateFrom = timeStampFrom / 1000)
            } catch (e: Exception) {
                e.printStackTraceDebug()
                arrayListOf<RecentEarnings>()
            }
        }
    }

}
