/*
 * Loads and caches trade reports for one connection. It builds range requests for the initial
 * load, for newer reports, for older reports or for the last 90 days. Each range is sent both as a
 * one-off request and as a subscription, and both are registered with a RequestProcessor. Incoming
 * reports pass through putReport to the processor; when it hands back a request item, that item's
 * records join the cache in report-time order and a progress message goes to the app. Briefs
 * arrive through putBrief, run on the main dispatcher and may set isStopHistory. cacheMutex guards
 * the cache and processor updates, and the query helpers filter, count and group the cached
 * reports.
 */
package quamelio.terminal5.tts.data.history

import android.os.Bundle

import java.io.Serializable
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.app.history.FDTradeHistory
import quamelio.terminal.app.history.loader.ReportLoaderListener
import quamelio.terminal.app.history.loader.TradeTReportWorker
import quamelio.terminal.app.trading.ts.utils.TradesGroup
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.EDirection
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.SymbolTicks
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.DateTime
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.theApp

class TradeTReportLoader(connection: ConnectionObject) : ParentConnectionO(connection), Serializable {

    /**
     * Lock object exposed as a plain field so Java callers can synchronize on the same monitor
     * that guards loadedReports and the processor.
     */
    @JvmField
    val cacheMutex = Any()
    /**
     * Created by mutableSetOf, which keeps insertion order, so records added in sorted batches
     * stay in that order; a record equal to one already cached is not added again.
     */
    private val loadedReports: MutableSet<TradeTReport> = mutableSetOf()
    val rp = RequestProcessor()
    var isStopHistory = false
        private set

    private var activeRequestId: String? = null

    private var reportLoaderListener: ReportLoaderListener? = null
    private var isRequested3Month = false

    /**
     * Fills the shared TradeTReportWorker column maps with each field's position on every
     * construction, so a field name always maps to its index in reportFields.
     */
    init {
        // register column indices for every report field
        for (i in TradeTReportWorker.reportFields.indices) {
            TradeTReportWorker.column_id_by_name[TradeTReportWorker.reportFields[i]] = i
            TradeTReportWorker.initColumnHeaderIndex(TradeTReportWorker.reportFields[i], i)
        }
    }

    /**
     * Makes a full initial request when nothing is cached yet; otherwise it only asks for reports
     * newer than the latest cached one.
     */
    fun init () {
        synchronized(cacheMutex) {
            if (loadedReports.size == 0) {
                initHistoryRequest()
            } else {
                historyRequestUp()
            }
        }
    }

    fun putReport(ttr: TradeTReport) {

        val reportId = ttr.reportId
        val date = Date(ttr.reportTime)
        val requestId = ttr.requestId
        printDebug("proceedTTR " + reportId + " report " + date + " by " + requestId)
        proceedTTR(ttr)
    }

    fun setListener(listener: ReportLoaderListener?) {
        reportLoaderListener = listener
    }

    val totalNeedToDownload: Int
        get() = rp.recordsExpected

    val totalLoaded: Int
        get() = rp.recordsReceived

    val totalCacheSize: Int
        get() = synchronized(cacheMutex) {
            loadedReports.size
        }

    /**
     * Drops the brief unless it comes for the listener currently set through setListener, so a
     * detached screen cannot drive this loader.
     */
    fun putBrief(data: Bundle, listener: ReportLoaderListener) {
        printDebug("put brief")
        if (reportLoaderListener != listener) {
            return
        }
        putBrief(data)
    }

    fun putBrief(data: Bundle) {
        val messageData = data.getSerializable(TradeReportBrief::class.java.toString()) as TradeReportBrief?
        putBrief(messageData)
    }

    /**
     * Returns at once; processing is posted to the main dispatcher through GlobalScope, so it
     * happens later on the main thread.
     */
    fun putBrief(tradeBrief: TradeReportBrief?) {
        debugWarn("MSG_TRADE_REPORT_ACK_RECEIVED")
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                processTradeBrief(tradeBrief)
            }
        }
    }

    private fun processTradeBrief(tradeBrief: TradeReportBrief?) {
        if (tradeBrief == null) return
        synchronized(cacheMutex) {
            // The processor decides whether history loading should stop; only a true result makes
            // the listener refresh its list and spinner.
            isStopHistory = rp.processTradeBrief(tradeBrief)
            if (isStopHistory) {
                reportLoaderListener?.updateList()
                reportLoaderListener?.updateSpinner()
            }
        }
    }

    private fun proceedTTR(ttr: TradeTReport) {
        synchronized(cacheMutex) {
            // The processor returns a request item, or null when this report does not yield one.
            var request = rp.proceedTTR(ttr)
            checkEndLoad(request)
        }
    }

    /**
     * Posts MSG_HISTORY_LOAD_PROGRESS with progress_loading set while the download is unfinished,
     * then adds all records received so far, sorted by reportTime, to the cache. Records already
     * cached are skipped by the set, so a repeated call for the same item does not duplicate
     * entries.
     */
    private fun checkEndLoad(requestItem: RequestItem?) {
        if (connectionO == null) return

        if (requestItem != null) {
            val bundle: Bundle = connectionO!!.initBundle
            bundle.putBoolean("quamelio.terminal.progress_loading", !requestItem.isDownloadFinished)
            theApp.sendMessageToApp(AppMessages.MSG_HISTORY_LOAD_PROGRESS, bundle)
            printDebug("checkEndLoad: request.isDownloadFinished. loaded(" + requestItem.receivedRecordsList.size + ") adding to cache(" + loadedReports.size + "). "+
                    if (reportLoaderListener != null)"reportLoaderListener != null" else "listener is null")

            val list = requestItem.receivedRecordsList.sortedBy { it.reportTime }
            loadedReports.addAll(list)
        } else {
            printDebug("checkEndLoad: request == null; ${connectionO!!.cd.reportLoader.loadedReports}/${connectionO!!.cd.reportLoader.totalNeedToDownload}")
        }
    }


    fun initHistoryRequest() {
        printDebug("want init history")
        if (connectionO == null) return
        synchronized(cacheMutex) {
            var fd = connectionO!!.getData(FragmentType.FRAG_TRADE_HISTORY) as FDTradeHistory
            // Moves the history range to the current day when needed before its bounds are
            // compared.
            fd = fd.updateNewDay()
            // A range start later than the oldest cached report means the older part is already
            // held, so only newer reports are requested.
            if (!loadedReports.isEmpty() && fd.hstFrom > loadedReports.minOf { it.reportTime }) {
                historyRequestUp()
            } else {
                val item: RequestItem
                if (loadedReports.isEmpty()) {
                    // start of the day 90 days ago
                    val start3Month = DateTime.startDayTime(System.currentTimeMillis() - 3L * 30 * 24 * 60 * 60 * 1000)
                    // Picks the earlier of the 90-day start and the range start, so the first load
                    // covers at least 90 days.
                    item = if (start3Month < fd.hstFrom) {
                        RequestItem(3, start3Month, fd.hstTo, null)
                    } else {
                        RequestItem(3, fd.hstFrom, fd.hstTo, null)
                    }
                } else {
                    // Anchors the request at the oldest cached report so the server continues from
                    // it.
                    item = RequestItem(3, fd.hstFrom, fd.hstTo, loadedReports.minByOrNull { it.reportTime }?.reportId)
                }
                requestReports(item, true)
            }
        }
    }

    private fun requestReports(ttrRequest: RequestItem, force: Boolean) {
        if (connectionO == null) return
        debugWarn(ttrRequest.toString())
        val requestId = makeRequestId(ttrRequest)
        // Only an accepted request is registered with the processor, but the subscription below is
        // sent and registered in every case under its own "subscribe"-prefixed id, using a clone
        // of the item.
        val requested = request(requestId, ttrRequest)
        if (requested) {
            rp.putRequest(requestId, ttrRequest)
        }
        val subscribeId = "subscribe$requestId"
        val ttrClone = ttrRequest.getClone()
        subscribe(subscribeId, ttrClone)
        rp.putRequest(subscribeId, ttrClone)
    }

    /**
     * Requests the last 90 days up to now only when the cache is empty or no such request has been
     * made yet; after that it falls back to fetching newer reports.
     */
    fun initHistoryRequestThreeMonth() {
        printDebug("want init history")
        synchronized(cacheMutex) {
            if (loadedReports.isEmpty() || !isRequested3Month) {
                val now = System.currentTimeMillis()
                val daysAgo = FxAppHelper.getTimeStampDaysAgo(90)
                val item = RequestItem(3, daysAgo, now, null)
                requestReports(item, true)
                isRequested3Month = true
            } else {
                historyRequestUp()
                reportLoaderListener?.updateList()
            }
        }
    }

    /**
     * A moved range restarts the full load; otherwise it requests type 1 from the latest cached
     * report time, or the range start on an empty cache, to the range end. The nested synchronized
     * in initHistoryRequest works because JVM monitors are reentrant.
     */
    fun historyRequestUp() {
        if (connectionO == null) return
        printDebug("want up history")
        val fd = connectionO!!.getData(FragmentType.FRAG_TRADE_HISTORY) as FDTradeHistory
        synchronized(cacheMutex) {
            if (isNewRange(fd)) {
                initHistoryRequest()
            } else {
                val item: RequestItem
                val latest = loadedReports.maxByOrNull { it.reportTime }
                item = RequestItem(
                    1,
                    if (latest == null) fd.hstFrom else latest.reportTime,
                    fd.hstTo,
                    latest?.reportId
                )
                requestReports(item, false)
            }
            reportLoaderListener?.updateList()
        }
    }

    /**
     * Requests type 2 anchored at the oldest cached report, with the range end as the first bound
     * and the oldest cached time, or the range start, as the second.
     */
    fun historyRequestDown() {
        if (connectionO == null) return
        printDebug("want down history")
        val fd = connectionO!!.getData(FragmentType.FRAG_TRADE_HISTORY) as FDTradeHistory
        if (isNewRange(fd)) {
            initHistoryRequest()
        } else {
            synchronized(cacheMutex) {
                val oldest = loadedReports.minByOrNull { it.reportTime }
                val item = RequestItem(
                    2,
                    fd.hstTo,
                    if (oldest == null) fd.hstFrom else oldest.reportTime,
                    oldest?.reportId
                )
                requestReports(item, false)
            }
        }
    }


    /**
     * Records both bounds, calls updateNewDay on the same object and reports true when either
     * bound differs afterwards.
     */
    private fun isNewRange(fd: FDTradeHistory): Boolean {
        val to = fd.hstTo
        val from = fd.hstFrom
        fd.updateNewDay()
        return to != fd.hstTo || from != fd.hstFrom
    }


    /**
     * isRequestOld selects a backward direction and anything else a forward one. The result is
     * whether the connection accepted the request, asking for at most REQUEST_BUF_SIZE records.
     */
    private fun request(id: String, requestItem: RequestItem): Boolean {
        val dir = if (requestItem.isRequestOld)
            EDirection.BACKWARD
        else
            EDirection.FORWARD
        val s1 = String.format(
            "request id " + id + "  " + Date(requestItem.hstFrom) + " " + Date(requestItem.hstTo) +
                    " reportId: " + requestItem.reportId
        )
        printDebug(s1)

        return connectionO!!.requestTradeReport(
            id, REQUEST_BUF_SIZE,
            Date(requestItem.hstFrom), Date(requestItem.hstTo),
            requestItem.reportId, dir, false
        )
    }

    private fun subscribe(id: String, requestItem: RequestItem): Boolean {
        val dir = if (requestItem.isRequestOld)
            EDirection.BACKWARD
        else
            EDirection.FORWARD
        val s1 = String.format(
            "subscribe id " + id + "  " + Date(requestItem.hstFrom) + " " + Date(requestItem.hstTo) +
                    " reportId: " + requestItem.reportId
        )
        printDebug(s1)
        return connectionO!!.subscribeTradeReports(
            id, REQUEST_BUF_SIZE,
            Date(requestItem.hstFrom), Date(requestItem.hstTo),
            requestItem.reportId, dir, false
        )
    }

    /**
     * Locale.US keeps the numbers in ASCII digits. For example, type 1 from 1000 to 2000 gives
     * "<server><login>:1:1000:2000", so the same account, type and range always produce the same
     * id.
     */
    private fun makeRequestId(requestItem: RequestItem): String {
        return String.format(
            Locale.US,
            "%s:%d:%d:%d",
            connectionO!!.serverAddress + connectionO!!.accountLogin,
            requestItem.type,
            requestItem.hstFrom,
            requestItem.hstTo
        )
    }

    /**
     * Returns the live cache set, not a copy, so the contents change as reports arrive.
     */
    val historyList: Collection<TradeTReport>
        get() = loadedReports

    fun getReportById(id: String): TradeTReport? {
        return loadedReports.firstOrNull { it.reportId == id }
    }

    fun getMyTradesList(symbol: Symbol): List<TradeTReport> {
         return loadedReports.filter { it.matchIDToAdvanced(symbol.id) }
    }

    /**
     * Feeds each of the symbol's cached trades into SymbolTicks, then returns a copy of its daily
     * groups. Gross reports use the position close price, and gross position reports use the
     * position quantity. A null symbol gives an empty list.
     */
    fun get3MonthTradeGroupList(symbol: Symbol?): List<TradesGroup> {
        val dailyList: MutableList<TradesGroup> = ArrayList()
        if (symbol == null) return dailyList
        synchronized(cacheMutex) {
            val ticks = SymbolTicks(symbol, true)
            val myTrades = getMyTradesList(symbol)
            for (report in myTrades) {
                ticks.add(
                    report.transactTime.time,
                    report.isSellOrder(),
                    if (report.isGross) report.posClosePrice else report.lastPrice,
                    (if (report.isPosition() && report.isGross) report.posLastQty else report.lastQty),
                    report
                )
            }
            ticks.service()
            dailyList.addAll(ticks.dailySales.clone() as ArrayList<TradesGroup>)
        }
        return dailyList
    }

    /**
     * Counts cached reports that share the position id, or the order id when searchPositions is
     * false; true only for two or more, false for a null id.
     */
    fun hasSeveralReports(id: String?, searchPositions: Boolean = false): Boolean {
        var result = false
        if (id != null) {
            if (searchPositions) {
                val countPosReports = loadedReports.count { it.posId == id }
                result = countPosReports > 1
            } else {
                val countOrderReports = loadedReports.count { it.orderId == id }
                result = countOrderReports > 1
            }
        }
        return result
    }

    fun clear(){
        loadedReports.clear()
        rp.clear()
    }


    /**
     * Counts cached reports whose reportTime lies inclusively within the current history range; 0
     * when there is no connection.
     */
    val rangeCount: Int
        get() {
            if (connectionO == null)  return 0
            val fd = connectionO!!.getData(FragmentType.FRAG_TRADE_HISTORY) as FDTradeHistory
            var list: MutableList<TradeTReport>
            synchronized(cacheMutex) {
                list = loadedReports.filter { x -> x.reportTime >= fd.hstFrom && x.reportTime <= fd.hstTo }.toMutableList()
            }
            return list.size
        }

    companion object {
        /**
         * Prefixes the text with "TTR: " and writes it to standard output.
         */
        @JvmStatic
        fun printDebug(msgText: String) {
            val txt = "TTR: $msgText"
            println(txt)
        }

        const val SHOW_DEBUG_LOG = true
        /**
         * Maximum record count passed with every request and subscription.
         */
        private const val REQUEST_BUF_SIZE = 256
        private const val REQUEST_DELTA_SIZE = 10
        const val MAX_SIZE = 10000
        private const val TIME_DELTA = 0L
    }
}
