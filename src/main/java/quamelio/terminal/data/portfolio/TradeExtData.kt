/*
 * Keeps this connection's common orders, gross positions and net positions, each in a map by id,
 * and groups orders and positions by symbol and orders by asset. Incoming execution and position
 * reports update these maps, and each change sends an app message so views can refresh.
 * processExecutionReport sends each report down a position path or an order path. It works with
 * Strategies to take strategy orders out of the common maps while a debug preference hides them,
 * and it keeps removed or other reports in a side map. requestOrders and requestPositions record
 * server request ids newest first, and each stored report remembers the id it arrived under.
 * removeObsoleteData then drops reports whose recorded id differs from the newest one. Update
 * paths lock executionReportsOrders, executionReportsPositions or positionReports and edit the
 * group maps inside those locks, and readers lock the monitor of the map they read.
 */
package quamelio.terminal.data.portfolio

import android.os.Bundle
import java.util.Collections
import java.util.LinkedList
import java.util.SortedSet
import java.util.TreeMap
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.EReportType
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.MarketValue
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Strategy
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theApp

class TradeExtData(co: ConnectionObject) : ParentConnectionO(co) {

    companion object {
        /**
         * Caps requestsIdOrd and requestsIdPos. A new id goes to the front, and a list that then
         * holds more than 11 ids loses its last (oldest) one, so each list keeps at most 11.
         */
        val REQUESTS_NUMBER = 11
    }

    /**
     * Strategy bookkeeping used by processExecutionReport, removeObsoleteData and the readers.
     * While showAllOrders is off, strategy orders are taken out of the common order maps and kept
     * only here.
     */
    @JvmField
    val strategies = Strategies(co)
    /**
     * Contains IDs of selected position symbols
     */
    val selectedSymbolIDsPositions: ArrayList<String> = arrayListOf()
    /**
     * Contains OrderIDs of selected positions
     */
    val selectedPositionsId: ArrayList<Long> = arrayListOf()
    /**
     * Contains SymbolIDs of selected net positions
     */
    val selectedPositionsNet: ArrayList<String> = arrayListOf()

    /**
     * Symbol ids of order groups marked selected. setSelectionForOrders adds and removes them, and
     * deleteOrder and deleteStrategyOrder drop a symbol when its order group empties.
     */
    val selectedSymbolIDsOrders: ArrayList<String> = arrayListOf()
    /**
     * Order ids marked selected. setSelectionForOrders fills it when selection is forwarded, and
     * deleteOrder and deleteStrategyOrder prune it.
     */
    val selectedOrdersId: ArrayList<Long> = arrayListOf()

    /**
     * Maps an orderId to the request id under which that order or gross position was last
     * reported; positions are registered here too. removeObsoleteData compares each value with
     * getLastRequestId, and a null value is replaced by the newest id on the next sweep.
     */
    private val requestIdByReportIdOrd = TreeMap<Long, String?>()
    /**
     * Maps a net-position symbol id to its posReqId, or to the newest position request id when it
     * was stored. removeObsoleteData checks it against getLastRequestIdPos.
     */
    private val requestIdByReportIdPos = TreeMap<String, String?>()

    /**
     * Reports that were removed, or that came in neither added nor removed, kept by orderId so
     * getAnyReportById can still resolve them. In this class an entry leaves only through
     * removeOut; clear does not empty this map.
     */
    private val executionReports2Out = TreeMap<Long, ExecutionReport>()
    /**
     * Common orders by orderId; strategy orders are taken out of it while showAllOrders is off.
     * Its monitor also guards the order group maps during updates, in clear and in anyTradeSymbol.
     */
    private val executionReportsOrders = TreeMap<Long, ExecutionReport>()
    /**
     * Gross positions by orderId. processExecutionReport edits it under its own monitor, which the
     * position group updates share.
     */
    private val executionReportsPositions = TreeMap<Long, ExecutionReport>()

    /**
     * Net positions by symbol id, one report per symbol. processNetPositionReport replaces or
     * removes entries.
     */
    private val positionReports = TreeMap<String, PositionReport>()

    /**
     * SymbolID -> ExecutionReportGroup
     */
    private val ordersBySymbolID = TreeMap<String, ExecutionReportGroupSymbol>()
    /**
     * SymbolID -> ExecutionReportGroup
     */
    val positionsBySymbolID = TreeMap<String, ExecutionReportGroupSymbol>()

    /**
     * AssetName -> ExecutionReportGroup
     */
    private val ordersByAssetName = TreeMap<String, ExecutionReportGroupAsset>()

    /**
     * Order request ids returned by connectionO.requestOrders, newest first, never more than
     * REQUESTS_NUMBER. The head is what getLastRequestId returns.
     */
    private val requestsIdOrd = LinkedList<String?>()
    /**
     * Position request ids, kept by the same rules as requestsIdOrd. They are used only for net
     * accounts, because requestPositions requests nothing on other account types.
     */
    private val requestsIdPos = LinkedList<String?>()

    /**
     * 1. Determines the adding/changing/removal of order or position.
     * 2. Executes report adding/removal to collections.
     * 3. Sends 'ADDED' or 'REMOVED' bundle messages.
     * @param report is added/changed/removed receiving server [ExecutionReport].
     *
     *
     * Определяет добавление/изменение/удаление ордера или позиции.
     * Выполняет добавление/удаление отчетов в коллекции.
     * Отправляет сообщение 'ADDED'  или 'REMOVED'
     *
     * @param report добавленный/изменённый/удалённый отчет, полученный от сервера
     */
    fun processExecutionReport(report: ExecutionReport?) {
        // With no connection or connection data there is nothing to update, so the report is
        // dropped without a message.
        if (connectionO == null) return
        if (connectionOData == null) return // TTS

        val symbol = report?.getSymbol()
        // A report whose symbol cannot be resolved is logged and ignored: nothing is stored and no
        // message is sent.
        if (symbol == null) {
            debugErr("TradeData: ExecutionReport report is null or report.Symbol is null")
            return
        }

        // This bundle carries the order id, the related id when present, the position flag and the
        // symbol id. The same instance goes out with ADDED or REMOVED, and later with
        // STRATEGY_CHANGED once the strategy id is added.
        val data = connectionO!!.initBundle
        data.putLong("quamelio.terminal.execution_report_id_long", report.orderId)
        report.relatedId?.let { data.putLong("quamelio.terminal.related_order_id", it) }
        data.putBoolean("quamelio.terminal.execution_report_is_position", report.isPosition())
        data.putString("quamelio.terminal.symbol_name", report.symbolId)
        // obsolete becomes true when a delete empties a symbol group and triggers one
        // MSG_TRADEDATA_REMOVED_OBSOLETE at the end. A strategyChangedID above 0 names a strategy
        // that changed.
        var obsolete = false
        var strategyChangedID = 0L


        if (report.isPosition()) {
            // Every position report is first taken out of the strategies. The returned id decides
            // whether STRATEGY_CHANGED is sent at the end.
            strategyChangedID = strategies.removeReport(report)

            synchronized(executionReportsPositions) {
                if (report.isAdded()) {
                    executionReportsPositions.put(report.orderId, report)
                    // An added position without changes is stored by id but not grouped, not given
                    // a request id and not announced.
                    if (report.hasChanges) {
                        // positionsBySymbolAdd also clears an order with the same id from the
                        // order collections. It returns true when that empties the symbol's order
                        // group.
                        obsolete = positionsBySymbolAdd(report)
                        // Request id precedence is massStatusReqID, then clientRequestID, then the
                        // newest order request id. For example, with neither set and requestsIdOrd
                        // = [R5, R4], position 42 is mapped to R5 and survives removeObsoleteData
                        // while R5 stays newest.
                        requestIdByReportIdOrd[report.orderId] = report.massStatusReqID ?: report.clientRequestID ?: getLastRequestId()
                        connectionOData!!.trailingStopProvider.updatePosition(report)
                        theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_REPORT_ADDED, data)
                    }

                } else if (report.isRemoved()) {
                    // deletePosition drops the id from the position map, the request map, the
                    // selection and the symbol group. It returns true when the group emptied.
                    obsolete = deletePosition(report, report.orderId)
                    connectionOData!!.trailingStopProvider.removePosition(report)

                    // Возможно что приходит "Removed" позиция, при этом массива позиций пуст, или его и не было
                    theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, data)

                    // The removed report stays reachable through getExecutionReport2Out and
                    // getAnyReportById.
                    executionReports2Out[report.orderId] = report // TTS

                } else {
                    // A position report that is neither added nor removed is not stored as a
                    // position, only in the side map.
                    executionReports2Out[report.orderId] = report // TTS
                }
            }

        } else {

            synchronized(executionReportsOrders) {

                if (report.isAdded()) {
                    // contains is read before processReport. It is true for a non-strategy report
                    // whose id a strategy already holds, and such a report is then stored in the
                    // order map and grouped as a common order.
                    var contains =
                        (!report.isStrategyReport() && strategies.strategyBy(report.orderId) != null)

                    strategyChangedID = strategies.processReport(report)
                    // isStrategy is read after processReport, so it also covers a report that call
                    // has just attached to a strategy.
                    val isStrategy = (strategies.strategyBy(report.orderId) != null)


                    //marker of strategy order in report
                    //OR ORDER WITH ATTACHED ID IN STRATEGY
                    if (!showAllOrders() && (report.isStrategyReport() || (!contains && isStrategy))) {
                        // This branch handles an order that belongs to a strategy while strategy
                        // orders are hidden. An OTA report whose trigger id is missing or differs
                        // from its own id pulls the trigger order out of the common collections
                        // and hands it to that strategy. Any other strategy-bound report is
                        // removed itself.
                        if (report.isOTA && !(report.triggerOrderId != null && report.triggerOrderId == report.orderId)) {
                            //if here than is active order
                            if (report.triggerOrderId != null) {
                                // The trigger is looked up in every collection, including the side
                                // map, and only its deletion can set obsolete in this branch.
                                getAnyReportById(report.triggerOrderId!!)?.let { trigger ->

                                    obsolete = deleteStrategyOrder(trigger, report.triggerOrderId)
                                    strategies.strategyBy(trigger.orderId)?.put(trigger)
                                }
                            }
                        } else if (isStrategy) {
                            deleteStrategyOrder(report, report.orderId)
                        } else {
                            // For a strategy report with no strategy found, the report is only
                            // taken out of the order map, and the groups are not touched.
                            executionReportsOrders.remove(report.orderId)
                        }

                        // This REMOVED message carries the bundle built by getBundleData, not
                        // data.
                        theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, report.getBundleData())


                    } else {

                        // In every other case the report is stored or replaced in the common order
                        // map by its id.
                        executionReportsOrders[report.orderId] = report
                    }


                    // Every added order gets a request id, including strategy orders just taken
                    // out of the common map, so removeObsoleteData can still match them through
                    // strategies.orders.
                    requestIdByReportIdOrd[report.orderId] = report.massStatusReqID ?: report.clientRequestID ?: getLastRequestId()

                    // Only active reports with changes reach the symbol and asset groups and the
                    // ADDED message. An order owned by a strategy is grouped only in the contains
                    // case.
                    if (report.hasChanges && report.isActiveOrder) {//active report
                        if (orderIsNotPartOfStrategy(report) || contains) {
                            ordersBySymbolAdd(report)
                            ordersByAssetNameAdd(report)

                            theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_REPORT_ADDED, data)
                        }
                    }

                } else if (report.isRemoved()) {


                    // When the returned id is above 0 it names the strategy the report left. It is
                    // used for the one-element check below and for STRATEGY_CHANGED.
                    strategyChangedID = strategies.removeReport(report)

                    if (report.isOTA) {//init strategy

                        val stCurrStrategy = strategies.strategyBy(strategyChangedID)
                        // When an OTA removal leaves its strategy with one report, that report is
                        // demoted: isOTA is cleared, it leaves the strategy, and
                        // processExecutionReport runs on it again so it is handled as a plain
                        // order. The nested call takes the executionReportsOrders monitor again,
                        // which JVM monitors allow for the thread that already holds it.
                        if (stCurrStrategy?.size == 1) {

                            //if has only one element
                            var mainOrder = stCurrStrategy?.firstReport
                            mainOrder?.let { it.isOTA = false }
                            strategies.removeReport(mainOrder)
                            // TTS
                            processExecutionReport(mainOrder)
                        }
                    }



                    // deleteOrder clears the id from the order map, the request map, the
                    // selection, the symbol group and the asset groups. It returns true when the
                    // symbol's order group emptied.
                    obsolete = deleteOrder(report, report.orderId)

                    // Возможно что приходит "Removed" заявка, при этом массива заявок пуст, или его и не было
                    theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, data)

                    // The removed order stays reachable through the side map.
                    executionReports2Out[report.orderId] = report // TTS

                } else {
                    // For a report that is neither added nor removed, a strategy id is reported
                    // only for a strategy report whose strategy is found under the report's own
                    // orderId. Otherwise strategyChangedID is 0 and no STRATEGY_CHANGED is sent.
                    var strategy: Strategy? = null
                    strategyChangedID = if (report.isStrategyReport() && strategies.strategyBy(report.orderId)
                            .also { strategy = it } != null
                    ) {
                        strategy!!.id
                    } else 0
                    executionReports2Out[report.orderId] = report // TTS
                }
            }
        }

        // The strategy id is added to the same bundle already sent with ADDED or REMOVED above.
        if (strategyChangedID > 0) {
            data.putLong("quamelio.terminal.strategy_id", strategyChangedID)
            theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED, data)
        }

        // An empty Bundle is used when the connection has gone during processing.
        if (obsolete) theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE, connectionO?.initBundle ?: Bundle())
    }

    /**
     * True when strategies.strategyBy finds no strategy for the report's orderId.
     */
    private fun orderIsNotPartOfStrategy(report: ExecutionReport?): Boolean {
        return !(strategies.strategyBy(report?.orderId) != null)
    }

    /**
     * Builds the same keys that processExecutionReport puts in its bundle, for a report other than
     * the one being processed. An empty Bundle is used when there is no connection.
     */
    fun ExecutionReport.getBundleData(): Bundle {
        val data = connectionO?.initBundle ?: Bundle()
        data.putLong("quamelio.terminal.execution_report_id_long", orderId)
        relatedId?.let { data.putLong("quamelio.terminal.related_order_id", it) }
        data.putBoolean("quamelio.terminal.execution_report_is_position", isPosition())
        data.putString("quamelio.terminal.symbol_name", symbolId)
        return data
    }

    /**
     * Sweeps after a request cycle. An id in the request map whose recorded request differs from
     * the newest one is dropped. Entries of the order map or of the strategy orders with no
     * recorded request, or a different one, are dropped as well. Net positions get the same test
     * against the newest position request id. Each drop sends REMOVED or TTREPORT_REMOVED, and one
     * REMOVED_OBSOLETE follows if anything was dropped.
     */
    fun removeObsoleteData() {//for position data and order data
        if (connectionO == null)
            return


        debugInfo()
        var obsolete = false
        synchronized(executionReportsOrders) {
            // synchronized is inline, so this return leaves removeObsoleteData entirely. Before
            // any order request has been made, net positions are not checked and no message is
            // sent.
            val last = getLastRequestId() ?: return
            val run = ArrayList<Long>()
            //test old reports
            for (orderId in requestIdByReportIdOrd.keys) {
                if (requestIdByReportIdOrd[orderId] == null) {
                    requestIdByReportIdOrd[orderId] = last
                } else {
                    if (last != requestIdByReportIdOrd[orderId])
                        run.add(orderId)
                }
            }
            //test has orders
            for (entry in executionReportsOrders.entries) {
                val orderID = entry.key
                val report = entry.value
                // This catches orders that never got a request-map entry, which the first loop
                // cannot see.
                if (requestIdByReportIdOrd[orderID] == null || last != requestIdByReportIdOrd[orderID]) {
                    run.add(orderID)
                }
            }
            //test has strategies
            for (report in strategies.orders) {
                // Strategy orders get the same test. deleteStrategyOrder leaves their request-map
                // entry in place, so this check sees their latest mapping.
                if (requestIdByReportIdOrd[report.orderId] == null || last != requestIdByReportIdOrd[report.orderId]) {
                    run.add(report.orderId)
                }
            }

            //run drop all these elements
            obsolete = run.size > 0
            // The report is fetched before deletion so its symbol id can go into the message; when
            // no report is found, symbol_name is null.
            for (rep in run) {
                val data = connectionO!!.initBundle
                data.putLong("quamelio.terminal.execution_report_id_long", rep)

                var report = getAnyReportById(rep)
                data.putString("quamelio.terminal.symbol_name", report?.symbolId)
                // The id is deleted from both orders and positions because the request map holds
                // both kinds. A call with a null report only clears the id-keyed maps and
                // selections.
                deleteOrder(executionReportsOrders[rep], rep)
                deletePosition(executionReportsPositions[rep], rep)
                var changeStr = strategies.removeReport(report)
                theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, data)

                // Only the removeReport result above decides whether STRATEGY_CHANGED is sent. A
                // value above 0 names the changed strategy.
                if (changeStr > 0) {
                    data.putLong("quamelio.terminal.strategy_id", changeStr)
                    theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED, data)
                }
            }
        }
        synchronized(positionReports) {
            // Unlike the order sweep, this labelled return leaves only the block, so
            // REMOVED_OBSOLETE can still be sent for order drops.
            val last = getLastRequestIdPos() ?: return@synchronized
            val run = ArrayList<String>()
            // Same rule as for orders, keyed by symbol id: a null value takes the newest position
            // request id, and a different value queues the symbol.
            for (symbolID in requestIdByReportIdPos.keys) {
                if (requestIdByReportIdPos[symbolID] == null) {
                    requestIdByReportIdPos[symbolID] = last
                } else {
                    if (last != requestIdByReportIdPos[symbolID])
                        run.add(symbolID)
                }
            }
            obsolete = obsolete || (run.size > 0)
            for (rep in run) {
                // The TTREPORT_REMOVED bundle is a new Bundle that holds only the symbol id, not
                // the connection bundle.
                deleteNetPosition(positionReports[rep])
                val data = Bundle()
                data.putString("quamelio.terminal.symbol_name", rep)
                theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_TTREPORT_REMOVED, data)
            }
        }
        if (obsolete) theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE, connectionO!!.initBundle)
    }

    /**
     * @param data содержит ключ отчета
     * Если присутствует ключ, то ищет в коллекции позиций и ордеров,
     * Если ключ отсутствует, то возвращает null
     * @return найденный в коллекции отчет или null
     *
     */
    fun getAnyReportFrom(data: Bundle?): ExecutionReport? {
        // Bundle.getLong returns 0 for a missing key, so an absent id and an id of 0 both give
        // null.
        return if (data == null) null else {
            val reportKey = data.getLong("quamelio.terminal.execution_report_id_long")
            if (reportKey == 0L) null else
                getAnyReportById(reportKey)
        }
    }


    /**
     * Ищет отчёты во всех коллекциях и возвращает первый найденный
     * @param orderId ключ отчета
     * @return найденый отчёт или null
     *
     */
    fun getAnyReportById(orderId: Long): ExecutionReport? {

        // Search order is gross positions, strategies, common orders, then the side map of removed
        // and other reports. The first hit wins, so an id found in two collections resolves to the
        // earlier one.
        var ret = getExecutionReportPosition(orderId)

        if (ret == null) {
            ret = strategies.getExecutionReportStrategy(orderId)
        }

        if (ret == null)
            ret = getExecutionReportOrder(orderId)

        if (ret == null)
            ret = getExecutionReport2Out(orderId)

        return ret
    }

    /**
     * Same search without the side map, so removed reports are not returned.
     */
    fun getAnyActiveReportById(orderId: Long): ExecutionReport? {
        var ret = getExecutionReportPosition(orderId)
        if (ret == null)
            ret = strategies.getExecutionReportStrategy(orderId)
        if (ret == null)
            ret = getExecutionReportOrder(orderId)
        return ret
    }

    /**
     * Clears every selection list, including the strategies' own selection.
     */
    fun clearSelectedPortfolio() {
        selectedSymbolIDsPositions.clear()
        selectedPositionsId.clear()
        selectedPositionsNet.clear()

        selectedSymbolIDsOrders.clear()
        selectedOrdersId.clear()

        strategies.clearSelectedPortfolio()
    }

    fun getStrategySymbolIDs(): HashSet<String> {
        return strategies.strategiesSymbolIds()
    }

    /**
     * Очищает все коллекции отчётов
     */
    fun clear() {//Full Clearing
        // Strategy
        strategies.clear()
        // This one lock covers all of these maps. The strategies are cleared first, outside it,
        // and the side map of removed reports is left as it is.
        synchronized(executionReportsOrders) {
            requestsIdOrd.clear()
            requestsIdPos.clear()

            requestIdByReportIdOrd.clear()
            requestIdByReportIdPos.clear()

            executionReportsOrders.clear()
            executionReportsPositions.clear()

            positionReports.clear()

            ordersBySymbolID.clear()
            positionsBySymbolID.clear()

            ordersByAssetName.clear()
        }

        // TTS
        if (!theApp.isTerminating) if (connectionO != null) theApp.sendMessageToApp(
            AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE, connectionO!!.initBundle
        )
    }


    /**
     * Создает набор символов имеющихся в коллекциях позиций, ордеров и стратегий
     *
     * @return отсортированный по названию набор символов (без повторений)
     */
    fun getPortfolioSymbols(): SortedSet<Symbol> {
        // Symbols are gathered from net positions, gross position groups, order groups and
        // strategies, and each id is resolved through the symbols provider.
        val symbolSet = mutableSetOf<Symbol>()
        // With no connection data an empty set is returned, still sorted by title.
        if (connectionOData == null) return symbolSet.toSortedSet(compareBy { it.title })   // TTS
        for (symbolID in netPositions.keys) symbolSet.add(connectionOData!!.symbolsProvider.getSymbolByID(connectionOData!!, symbolID))
        for (symbolID in positionsBySymbolID.keys) symbolSet.add(connectionOData!!.symbolsProvider.getSymbolByID(connectionOData!!, symbolID))
        for (symbolID in ordersBySymbolID.keys) symbolSet.add(connectionOData!!.symbolsProvider.getSymbolByID(connectionOData!!, symbolID))
        for (symbolID in strategies.strategiesSymbolIds()) symbolSet.add(connectionOData!!.symbolsProvider.getSymbolByID(connectionOData!!, symbolID))

        // The comparator looks only at titles, so two different symbols with the same title
        // collapse into one entry.
        return symbolSet.toSortedSet(compareBy { it.title })
    }

    /**
     * Находит первый не пустой ID символа, перебирая в последовательности: коллекцию ордеров,
     * коллекцию позиций, коллекции стратегий, провайдер символов
     *
     * @return не пустой ID символа или пустая строка в случае неудачи
     */
    fun anyTradeSymbol(): String {
        // firstEntry gives the lowest key, so the chain returns the symbol of the lowest-numbered
        // order, then of the lowest-numbered position, then of the strategies' first entry.
        synchronized(executionReportsOrders) {
            var report = executionReportsOrders.firstEntry()?.value
            var symbolID = report?.symbolId
            if (symbolID != null) return symbolID

            report = executionReportsPositions.firstEntry()?.value
            symbolID = report?.symbolId
            if (symbolID != null) return symbolID

            var entry = strategies.getFirstStrategy()
            var strategy = entry?.value

            symbolID = strategy?.symbolId
            if (symbolID != null) return symbolID

            val connectionOData = connectionOData
            if (connectionOData == null) return ""
            val symbolsProvider = connectionOData.symbolsProvider
            if (symbolsProvider == null) return ""
            val symbols = symbolsProvider.getSymbols()
            if (symbols == null) return ""
            // An empty symbol list ends in the empty string, the same result as a missing provider
            // or missing connection data.
            return if (symbols.isNotEmpty()) symbols[0].id else "" // TTS

        }
    }


    /**
     * Добавляет в стакан собственные ордера и позиции в виде объектов MarketValue.
     * Данные из коллекции ордеров, позиций и стратегий.
     * Создаётся список лимитных ордеров отсортированный по их цене.
     * @param smb входящий символ нужен только для выявления его ID
     * @param takeBids true - ордера на покупку, false - ордера на продажу
     * @param markets уже имеющиеся в стакане значения
     * @return список из MarketValue
     */
    fun getListWithHidden(smb: Symbol, takeBids: Boolean, markets: ArrayList<MarketValue>?): ArrayList<MarketValue> {

        // When markets is given, the caller's own list is extended, sorted in place and returned,
        // not a copy.
        val prev = markets ?: arrayListOf()
        val prevExists = TreeMap<Double, MarketValue>()

        for (m in prev)
            // Existing book rates are keyed as doubles, and a null rate is stored under 0.0. Own
            // entries are added only at prices absent from this map, so an existing book level
            // never gets a second, own entry.
            prevExists[m.rate?.toDouble() ?: 0.0] = m

        val newList = TreeMap<Double, MarketValue>()
        // With the show-own-orders preference off, the book is only re-sorted.
        if (LevelTwoGlobalPreferenceManager.l2ShowOwnOrders.value) {
            // aggregate decides volume. When it is on, own entries carry visibleQty and same-price
            // reports are summed. When it is off, own entries have volume zero and later reports
            // at the same price add nothing.
            val aggregate = LevelTwoGlobalPreferenceManager.l2ShowOwnOrdersVolume.value
            synchronized(ordersBySymbolID) {
                try {
                    ordersBySymbolID[smb.id]?.let { order ->
                        val reports: MutableCollection<ExecutionReport>
                        synchronized(order.reports) {
                            // A copy of the group's values, taken under the lock putReport and
                            // removeReport hold.
                            reports = ArrayList(order.reports.values)
                        }
                        (ordersBySymbolID as Object).notifyAll()

                        for (report in reports) {
                            // Kept reports are limit orders on the requested side, or positions on
                            // the opposite side that have a take-profit.
                            var level2Filter = (report.isBuy == takeBids && report.isLimit) ||
                                    (report.isBuy != takeBids && report.isPosition() && report.takeProfit != null)

                            if (!level2Filter)
                                continue

                            // Positions are placed at their take-profit and orders at their order
                            // price. A null price throws, and the catch below logs it.
                            val price =
                                if (report.isPosition() && report.takeProfit != null)
                                    report.takeProfit
                                else
                                    report.orderPrice
                            val key = price!!.toDouble()
                            if (!prevExists.containsKey(key)) {
                                var add = newList[key]
                                if (add != null) {
                                    // Example with aggregate on and takeBids true: limit buys of 2
                                    // and 3 at 1.2500, where the book has no 1.2500 level, give
                                    // one own entry with volume 5.
                                    if (aggregate && add.own)
                                        add.volume = add.volume!!.add(report.visibleQty)

                                    continue
                                }

                                add = if (aggregate)
                                    MarketValue(price, report.visibleQty, true)
                                else
                                    MarketValue(price, TTDecimal.ZERO, true)
                                newList[key] = add
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTraceDebug()
                }

            }

            // Gross positions of the symbol add only their take-profit levels on the opposite
            // side, with the same pricing and merging rules as orders.
            synchronized(positionsBySymbolID) {
                try {
                    positionsBySymbolID[smb.id]?.let { position ->
                        val reports: MutableCollection<ExecutionReport>
                        synchronized(position.reports) {
                            reports = ArrayList(position.reports.values)
                        }
                        (positionsBySymbolID as Object).notifyAll()
                        for (report in reports) {
                            if (report.isBuy != takeBids && report.isPosition() && report.takeProfit != null) {
                                val price =
                                    if (report.isPosition() && report.takeProfit != null)
                                        report.takeProfit
                                    else
                                        report.orderPrice
                                val key = price!!.toDouble()
                                if (!prevExists.containsKey(key)) {
                                    var add = newList[key]
                                    if (add != null) {
                                        if (aggregate && add.own)
                                            add.volume = add.volume!!.add(report.visibleQty)

                                        continue
                                    }

                                    add = if (aggregate)
                                        MarketValue(price, report.visibleQty, true)
                                    else
                                        MarketValue(price, TTDecimal.ZERO, true)
                                    newList[key] = add
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTraceDebug()
                }

            }

            // if strategies on current symbol should be present in common orders is showed.
            // then no need for strategies orders otherwise it should be handled
            if (!showAllOrders()) {
                // Strategy orders are added here only while they are kept out of the common
                // groups. They must be active limit orders on the requested side.
                strategies.getOrdersBy(smb.id).filter { report: ExecutionReport -> report.isLimit && report.isBuy == takeBids && report.isActiveOrder }.let {
                    try {
                        for (report in it) {
                            val price =
                                if (report.isPosition() && report.takeProfit != null)
                                    report.takeProfit
                                else
                                    report.orderPrice
                            val key = price!!.toDouble()
                            if (!prevExists.containsKey(key)) {
                                var add = newList[key]
                                if (add != null) {
                                    if (aggregate && add.own)
                                        add.volume = add.volume!!.add(report.visibleQty)
                                } else {
                                    add = if (aggregate)
                                        MarketValue(price, report.visibleQty, true)
                                    else
                                        MarketValue(price, TTDecimal.ZERO, true)
                                    newList[key] = add
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTraceDebug()
                    }
                }
            }

            // New own levels are appended after the existing ones, and the sort below puts them in
            // place.
            prev.addAll(newList.values)
        }


        // Bids sort by descending rate and asks by ascending. For takeBids, 1.10 against 1.12
        // compares as -1, which becomes +1 after negation, so 1.12 comes first. A null rate throws
        // here.
        prev.sortWith(Comparator { u, d ->
            u.rate!!.compareTo(d.rate) * (if (takeBids) -1 else 1)  //сначала лучшие значения
        })


        return prev
    }

    /**
     * Collects the symbol's orders and gross positions at the given price, plus active strategy
     * limit orders at that price while strategy orders are hidden. value must be non-null whenever
     * the symbol has an order or position group.
     */
    fun getOrdersWithPrice(smb: Symbol, value: TTDecimal?, isBuy: Boolean): ArrayList<ExecutionReport> {
        val result = arrayListOf<ExecutionReport>()
        synchronized(ordersBySymbolID) {
            var reportList = ordersBySymbolID[smb.id]?.getOrdersWithPrice(value!!, isBuy)
            reportList?.let { result.addAll(it) }
        }
        synchronized(positionsBySymbolID) {
            val reportPositionList = positionsBySymbolID[smb.id]?.getOrdersWithPrice(value!!, isBuy)

            reportPositionList?.let { result.addAll(it) }

        }

        if (!showAllOrders()) {
            val arr = strategies.getOrdersBy(smb.id, value).filter { o -> o.isLimit && o.isActiveOrder }

            result.addAll(arr)

        }


        return result
    }

    /**
     * Returns null for a null symbol. Otherwise it returns a new list of the symbol's common
     * orders followed by its strategy orders.
     */
    fun getOrdersForCharts(symbol: Symbol?): ArrayList<ExecutionReport>? {
        synchronized(ordersBySymbolID) {
            var result: ArrayList<ExecutionReport>? = null
            if (symbol != null) {
                var reportList = getOrders(symbol.id)

                result = ArrayList(reportList.values)
            }

            result?.addAll(strategies.getOrdersBy(symbol?.id)) //strategy orders

            return result
        }
    }

    fun getStrategiesVolumeBy(symbolID: String?): TTDecimal {
        return strategies.strategiesSortVolumeBy(symbolID)
    }

    /**
     * Sorts a copy of the group's reports under the ordersBySymbolID lock and returns another
     * copy.
     */
    fun getOrders(symbol: Symbol, reportsCmp: Comparator<ExecutionReport>): ArrayList<ExecutionReport> {
        val reportList = ArrayList<ExecutionReport>()

        synchronized(ordersBySymbolID) {
            ordersBySymbolID.get(symbol.id)?.let {
                reportList.addAll(it.reports.values)
            }
            reportList.sortWith(reportsCmp)
        }
        return ArrayList(reportList)
    }

    /**
     * Common and strategy orders of the symbol in one sorted list. Strategy orders are added
     * whatever showAllOrders says.
     */
    fun getTotalOrders(symbol: Symbol, reportsCmp: Comparator<ExecutionReport>): ArrayList<ExecutionReport> {
        val result = ArrayList<ExecutionReport>()
        synchronized(ordersBySymbolID) {
            val reportList = ordersBySymbolID.get(symbol.id)
            reportList?.let {
                result.addAll(it.reports.values)
            }
            result.addAll(strategies.getOrdersBy(symbol.id))
            result.sortWith(reportsCmp)
        }
        return ArrayList(result)
    }
    fun getCountTotalOrders(): Int {
        synchronized(executionReportsOrders) {
            var size = executionReportsOrders.size
            // Strategy orders are added to the count only while showAllOrders is off, the mode in
            // which processExecutionReport takes them out of executionReportsOrders.
            if (!showAllOrders) size += strategies.getTotalCountOrders()

            return size
        }
    }
    /**
     * Reading the count also prunes: a group left with no reports is removed from ordersBySymbolID
     * and 0 is returned. getPositionsNumber and getAssetOrdersNumber follow the same pattern.
     */
    fun getOrdersNumber(symbolID: String?): Int {
        synchronized(ordersBySymbolID) {
            ordersBySymbolID[symbolID]?.let {
                val number = it.reports.size
                if (number <= 0) {
                    ordersBySymbolID.remove(symbolID)
                    return 0
                } else return number
            } ?: return 0
        }
    }

    /**
     * Counted under the strategies object's own monitor.
     */
    fun getStrategyOrdersCount(symbolID: String?): Int {
        synchronized(strategies) {
            return strategies.strategiesNumberBy(symbolID)
        }
    }

    /**
     * Число ордеров в [executionReportsOrders]
     */
    val ordersNumber: Int get() {
        synchronized(executionReportsOrders) {
            return executionReportsOrders.size
        }
    }

    /**
     * Calls getOrdersNumber and getPositionsNumber, so an empty group for symbolID is pruned as a
     * side effect.
     */
    fun hasOrdersOrPositions(symbolID: String): Boolean {
        return getNetPositionReport(symbolID) != null || getOrdersNumber(symbolID) > 0 || getStrategyOrdersCount(symbolID) > 0 || getPositionsNumber(symbolID) > 0
    }

    fun isEmptyOrdersOrPositions(symbolID: String): Boolean {
        return (getOrdersNumber(symbolID) + getStrategyOrdersCount(symbolID) + getPositionsNumber(symbolID)) == 0 && getNetPositionReport(symbolID) == null
    }

    /**
     * Uses the maps from getPositions and getOrders, which are new empty maps when the symbol has
     * no group.
     */
    fun containsSymbolID(symbolID: String?): Boolean {
        return positionReports.containsKey(symbolID) || getPositions(symbolID).isNotEmpty() || getOrders(symbolID).isNotEmpty() || getStrategyOrdersCount(symbolID) > 0
    }

    fun hasPositions(symbolID: String?): Boolean {
        return getPositionsNumber(symbolID) > 0 || positionReports[symbolID] != null
    }

    fun hasOrders(symbolID: String?): Boolean {
        return getOrdersNumber(symbolID) > 0
    }

    fun hasStrategyOrders(symbolID: String?): Boolean {
        return strategies.strategiesNumberBy(symbolID) > 0
    }

    fun hasStrategyActiveOrders(symbolID: String?): Boolean {

        var isActive = false

        // strategiesBy gives a collection of report maps for the symbol. The result is true when
        // any of those maps holds an active order.
        val containsActiveOrder = strategies.strategiesBy(symbolID).filter { map ->
            map.filter { (key, value) ->
                value.isActiveOrder
            }.isNotEmpty()

        }.isNotEmpty()
        if (containsActiveOrder) isActive = true

        return isActive
    }

    fun hasPositionsOrOrders(symbolID: String?): Boolean {
        return hasOrders(symbolID) || hasPositions(symbolID)
    }


    /**
     * Strategy orders are put in after the group's orders, so a strategy report replaces a common
     * entry with the same orderId.
     */
    fun getTotalOrders(symbolID: String?): TreeMap<Long, ExecutionReport> {
        synchronized(ordersBySymbolID) {
            val result = TreeMap<Long, ExecutionReport>()

            var reports = ordersBySymbolID[symbolID]
            reports?.let {
                result.putAll(it.reports)
            }
            //for strategies orders
            for (it in strategies.getOrdersBy(symbolID)) {
                result[it.orderId] = it
            }
            return result
        }
    }

    /**
     * All common orders followed by all strategy orders.
     */
    fun getTotalOrders(): ArrayList<ExecutionReport> {

        synchronized(ordersBySymbolID) {
            val result = ArrayList<ExecutionReport>()
            result.addAll(orders.values)
            result.addAll(strategies.orders)
            return result
        }
    }


    fun isEmptyPositionsOrOrders(): Boolean {
        return positionReports.isEmpty() && ordersBySymbolID.isEmpty() && strategies.isEmpty() && positionsBySymbolID.isEmpty()
    }

    /**
     * Обновляет общие параметры групп (group Totals):
     * если задан [symbolID] - только групп этого символа, иначе всех групп.
     */
    fun refreshGroupsTotals(symbolID: String?) {
        // The single-symbol path refreshes position groups only on gross accounts. It always
        // refreshes the symbol's order group and the asset groups of the symbol's base and
        // settlement currencies.
        if (symbolID != null && connectionO != null) {// refresh only single group
            if (connectionO!!.isGrossAccountType) { // positionsBySymbolID
                synchronized(executionReportsPositions) {
                    positionsBySymbolID[symbolID]?.refreshTotals()
                }
            }

            // refresh orders groups
            synchronized(executionReportsOrders) {
                ordersBySymbolID[symbolID]?.refreshTotals()
            }

            // refresh assets groups for symbol
            refreshAssetGroupsTotals(symbolID)

        } else { // refresh all groups
            // The full path registers and updates cross rates before any totals. It then refreshes
            // every order group, asset groups on cash accounts and position groups on gross
            // accounts.
            refreshPositionCrossRates()
            synchronized(executionReportsOrders) { for (group in ordersBySymbolID.values) group.refreshTotals() }

            if (connectionO != null) {
                if (connectionO!!.isCashAccountType) {// AssetName
                    synchronized(ordersByAssetName) { for (group in ordersByAssetName.values) group.refreshTotals() }
                }

                if (connectionO!!.isGrossAccountType) {// positionsBySymbolID
                    synchronized(executionReportsPositions) { for (group in positionsBySymbolID.values) group.refreshTotals() }
                }
            }
        }
    }

    /**
     * Обновляем общие параметры для групп ассетов "Базовой валюты" и "Валюты расчётов" символа
     */
    private fun refreshAssetGroupsTotals(symbolID: String) {
        // Both currency groups of the symbol are refreshed. A symbol the provider cannot resolve
        // refreshes nothing.
        synchronized(ordersByAssetName) {
            if (connectionOData == null) return
            connectionOData!!.symbolsProvider.getSymbolByID(connectionOData!!, symbolID)?.let { symbol ->
                ordersByAssetName[symbol.currencyId]?.refreshTotals()
                ordersByAssetName[symbol.settlCurrencyId]?.refreshTotals()
            }
        }
    }

    // need additional copy of positions to avoid risks 4 multithreading
    val positionsCopy: Iterable<ExecutionReport>
        get() {
            // The list is built while the position map's monitor is held, so later changes to the
            // map do not show in it.
            synchronized(executionReportsPositions) {
                return  executionReportsPositions.values.toList()
            }
        }
    // need additional copy of net positions to avoid risks 4 multithreading
    val netPositionsCopy: Iterable<PositionReport>
        get() {
            synchronized(positionReports) {
                return  positionReports.values.toList()
            }
        }

    // removes the earlier of two neighbouring values with equal rates
    fun check(markets: ArrayList<MarketValue>) {
        // Example: with rates [1.0, 1.0, 1.1], the pair at index 1 is equal, so index 0 is removed
        // and the index stays 1 after the decrement and increment. Then 1.0 against 1.1 differs
        // and the loop ends with [1.0, 1.1]. Any exception, such as a null rate, ends the sweep
        // silently with the list partly processed.
        var index = 1
        try {
            while (index < markets.size) {
                if (index == 0) index = 1
                val prevIndex = index - 1
                val prevRate = markets[prevIndex].rate!!
                if (prevRate.compareTo(markets[index].rate) == 0) {
                    markets.removeAt(prevIndex)
                    index--
                }
                index++
            }
        } catch (ex: Exception) {
        }
    }

    fun requestOrdersAndPositions(): Boolean {
        // Runs under the symbols provider's dataMutex. Order ids are always requested, and
        // position ids only on net accounts. The result is true when at least one request id came
        // back, and when none did, cdc.needTrading() is called.
        synchronized(connectionOData!!.symbolsProvider.dataMutex) {
            var stringCheckerOrd: Boolean
            var stringCheckerPos: Boolean

            stringCheckerOrd = requestOrders()
            if (connectionO!!.isNetAccountType) {
                stringCheckerPos = requestPositions()
                stringCheckerOrd = stringCheckerOrd or stringCheckerPos
            }
            if (!stringCheckerOrd) {
                connectionOData!!.cdc.needTrading()
            }
            return stringCheckerOrd
        }
    }

    fun requestPositions(): Boolean {
        if (connectionO!!.isNetAccountType) {

            // The returned id goes to the front unless it is already listed. A null id is listed
            // too, and while null is at the front getLastRequestIdPos returns null.
            val stringChecker = connectionO!!.requestPositions()
            synchronized(requestsIdPos) {
                if (!requestsIdPos.contains(stringChecker))
                    requestsIdPos.addFirst(stringChecker)
                // Keeps the list at REQUESTS_NUMBER: with 11 ids listed, a new twelfth id at the
                // front pushes out the oldest at the end.
                if (requestsIdPos.size > REQUESTS_NUMBER)
                    requestsIdPos.removeLast()
            }

            // Success means the connection returned a non-null request id.
            return (if (stringChecker == null) false else true)
        } else
            return false
    }

    /**
     * Same bookkeeping as requestPositions, for order request ids, on every account type.
     */
    fun requestOrders(): Boolean {
        val stringChecker = connectionO!!.requestOrders()
        synchronized(requestsIdOrd) {
            if (!requestsIdOrd.contains(stringChecker))
                requestsIdOrd.addFirst(stringChecker)
            if (requestsIdOrd.size > REQUESTS_NUMBER)
                requestsIdOrd.removeLast()

            return (if (stringChecker == null) false else true)
        }
    }

    /**
     * Returns the head of requestsIdOrd, which reports without their own request id are stamped
     * with. It is null before any order request.
     */
    fun getLastRequestId(): String? {
        synchronized(requestsIdOrd) {
            return if (requestsIdOrd.size > 0) requestsIdOrd.first else null
        }
    }

    fun getLastRequestIdPos(): String? {
        synchronized(requestsIdPos) {
            return if (requestsIdPos.size > 0) requestsIdPos.first else null
        }
    }

    /**
     * Определяем есть ли данный ордер в массиве ордеров [executionReportsOrders]
     */
    fun hasOrder(orderId: Long?): Boolean {
        synchronized(executionReportsOrders) {
            return executionReportsOrders.containsKey(orderId)
        }
    }

    /**
     * Returns the live order map itself, not a copy.
     */
    val orders: TreeMap<Long, ExecutionReport> get() {
        return executionReportsOrders
    }

    /**
     * An unknown symbol gives a new empty map, and a known one gives its group's reports map.
     */
    fun getOrders(symbolID: String?): TreeMap<Long, ExecutionReport> {

        synchronized(ordersBySymbolID) {
            var reportGroup = ordersBySymbolID.get(symbolID)
                ?: return TreeMap()

            return reportGroup.reports
        }
    }

    fun getOrdersGroup(symbolID: String?): ExecutionReportGroupSymbol? {
        synchronized(executionReportsOrders) {
            if (symbolID != null)
                return ordersBySymbolID.get(symbolID)
            else
                return null
        }
    }

    fun getOrdersSymbolIDs(): ArrayList<String> {
        synchronized(ordersBySymbolID) {
            return if (ordersBySymbolID.size != 0) ArrayList(ordersBySymbolID.keys) else ArrayList(0)
        }
    }

    /**
     * @return ID первого ордера из данной группы. Группа - это ордера в [ordersBySymbolID] с одинаковым [ID] символа
     */
    fun getAnOrderId(symbolID: String?): Long? {
        synchronized(ordersBySymbolID) {
            var reportGroup = ordersBySymbolID.get(symbolID)
            return reportGroup?.getAnOrderId()
        }
    }

    /**
     * Определяем есть ли данная позиция в массиве позиций [executionReportsPositions]
     */
    fun hasPosition(orderId: Long?): Boolean {
        synchronized(executionReportsPositions) {
            return executionReportsPositions.containsKey(orderId)
        }
    }

    val positions: TreeMap<Long, ExecutionReport> get() {
        return executionReportsPositions
    }

    /**
     * @return размер списка позиций [executionReportsPositions]
     */
    fun getPositionsNumber(): Int {
        synchronized(executionReportsPositions) {
            return executionReportsPositions.size
        }
    }

    fun getPositions(symbolID: String?): TreeMap<Long, ExecutionReport> {
        synchronized(positionsBySymbolID) {
            var reportGroup = positionsBySymbolID.get(symbolID)
                ?: return TreeMap()

            return reportGroup.reports
        }
    }

    fun getPositions(symbol: Symbol, reportsCmp: Comparator<ExecutionReport>): ArrayList<ExecutionReport> {
        synchronized(positionsBySymbolID) {
            var reportList = ArrayList<ExecutionReport>()
            positionsBySymbolID.get(symbol.id)?.let {
                reportList.addAll(it.reports.values)
            }
            reportList.sortWith(reportsCmp)
            return reportList
        }
    }

    fun getPositions(symbol: Symbol?): TreeMap<Long, ExecutionReport> {
        synchronized(positionsBySymbolID) {
            if (symbol != null)
                return getPositions(symbol.id)
            else
                return TreeMap()
        }
    }


    fun getPositionsGroup(symbolID: String?): ExecutionReportGroupSymbol? {
        synchronized(executionReportsPositions) {
            return if (symbolID != null && positionsBySymbolID.containsKey(symbolID)) positionsBySymbolID[symbolID] else null
        }
    }

    fun getPositionsSymbolIDs(): ArrayList<String> {
        synchronized(positionsBySymbolID) {
            return if (positionsBySymbolID.size != 0) ArrayList(positionsBySymbolID.keys) else ArrayList(0)
        }
    }

    fun getPositionsNumber(symbolID: String?): Int {
        synchronized(positionsBySymbolID) {
            positionsBySymbolID.get(symbolID)?.let {
                val number = it.reports.size
                if (number <= 0) {
                    positionsBySymbolID.remove(symbolID)
                    return 0
                } else return number
            } ?: return 0
        }
    }

    /**
     * Перебором выявляет первый ID позиции из выбранной группы
     * @return первый ID позиции или null
     */
    fun getPositionId(symbolID: String?): Long? {
        // The group's reports map is a TreeMap keyed by orderId, so its first key is the lowest
        // position id.
        synchronized(positionsBySymbolID) {
            positionsBySymbolID.get(symbolID)?.let {
                val iterator = it.reports.keys.iterator()
                if (iterator.hasNext()) return iterator.next()
            }
            return null
        }
    }

    /**
     * Находит в коллекции позиций или ордеров по ключу отчета пришедшего в data
     * @param data содержит ключ для поиска
     * @return найденный по ключу отчет или null, если ничего не найдено
     */
    fun getReportFrom(data: Bundle?): ExecutionReport? {
        // Unlike getAnyReportFrom, this also needs the is_position flag. Without it null is
        // returned, and with it only one collection is searched.
        return if (data == null) null else {
            val reportKey = data.getLong("quamelio.terminal.execution_report_id_long")
            if (reportKey == 0L) null else {
                if (data.containsKey("quamelio.terminal.execution_report_is_position")) {
                    val isPosition = data.getBoolean("quamelio.terminal.execution_report_is_position")
                    getReportById(reportKey, isPosition)
                } else null
            }
        }
    }

    /**
     * @param orderId
     * @param isPosition true - поиск в коллекции позиций [executionReportsPositions],
     * false - в коллекции ордеров [executionReportsOrders]
     * @return найденый отчет или null
     */
    fun getReportById(orderId: Long?, isPosition: Boolean): ExecutionReport? {
        // Only gross positions or common orders are searched; strategies and the side map are not.
        return if (isPosition) getExecutionReportPosition(orderId) else getExecutionReportOrder(orderId)
    }

    /**
     * @param orderId ключ по которому ведётся поиск
     * @return найденый отчет или null
     */
    fun getExecutionReportOrder(orderId: Long?): ExecutionReport? {
        if (orderId == null) return null
        synchronized(executionReportsOrders) {
            return executionReportsOrders[orderId]
        }
    }

    /**
     * @param orderId ключ по которому ведётся поиск
     * @return найденый отчет или null
     */
    fun getExecutionReportPosition(orderId: Long?): ExecutionReport? {
        if (orderId == null) return null
        synchronized(executionReportsPositions) {
            return executionReportsPositions[orderId]
        }
    }

    /**
     * @param orderId ключ по которому ведётся поиск
     * @return найденый отчет или null
     */
    fun getExecutionReport2Out(orderId: Long?): ExecutionReport? {
        if (orderId == null) return null
        synchronized(executionReports2Out) {
            return executionReports2Out[orderId]
        }
    }

    /**
     * The only path in this class that takes a report out of the side map. It returns the removed
     * report, or null.
     */
    fun removeOut(orderId: Long?): ExecutionReport? {
        if (orderId == null) return null
        synchronized(executionReports2Out) {
            return executionReports2Out.remove(orderId)
        }
    }

    /**
     * @return коллекцию позиций в сгруппированном по [SymbolID] виде
     */
    fun getPositionsGroups(): TreeMap<String, ExecutionReportGroupSymbol> {
        return positionsBySymbolID
    }

    /**
     * @return Коллекция обобщённых позиций
     */
    val netPositions: TreeMap<String, PositionReport> get() {
        return positionReports
    }

    fun getNetPositionReport(symbolID: String?): PositionReport? {
        if (symbolID == null) return null
        synchronized(positionReports) {
            return positionReports[symbolID]
        }
    }

    /**
     * Проверяет наличие позиции в коллекции по [SymbolID]
     */
    fun hasNetPositionReport(symbolID: String?): Boolean {
        if (symbolID == null) return false
        synchronized(positionReports) {
            return positionReports[symbolID]?.let { true } ?: false
        }
    }

    val netPositionsNumber: Int get() {
        synchronized(positionReports) {
            return positionReports.size
        }
    }

    fun getNetPositionsSymbolIDs(): ArrayList<String> {
        synchronized(positionReports) {
            return ArrayList(positionReports.keys)
        }
    }

    /**
     * The property and the function read the same debug preference. True keeps strategy orders
     * among common orders, and false makes processExecutionReport take them out.
     */
    val showAllOrders: Boolean
        get() = DebugGlobalPreference.showStrategyOrdersInCommonPortfolio.value

    fun showAllOrders(): Boolean = DebugGlobalPreference.showStrategyOrdersInCommonPortfolio.value


    /**
     * Добавляет позицию в её группу по [SymbolID] и очищает соответствующий ордер
     * @return true, если группа ордеров символа стала пустой
     */
    protected fun positionsBySymbolAdd(report: ExecutionReport): Boolean {
        // Creates the symbol's position group on first use.
        var reportGroup = positionsBySymbolID[report.symbolId]
        if (reportGroup == null) {
            reportGroup = ExecutionReportGroupSymbol(connectionO!!, report.symbolId) // TTS
            positionsBySymbolID[report.symbolId] = reportGroup
        }
        reportGroup.putReport(report)
        // Reports that carry a massStatusReqID skip the totals refresh here.
        if (report.massStatusReqID == null)
            reportGroup.refreshTotals()

        // The id is also cleared from the order collections, so an order that became a position
        // leaves them. The result tells whether that emptied the symbol's order group.
        return deleteOrder(report, report.orderId)
    }

    /**
     * Метод обновления [positionReports] или удаления из данного массива
     * 1. Если позиция закрыта, то есть ([report.LongQty] == 0) && ([report.LongQty] == [report.ShortQty]),
     * удаляем её из коллекции [positionReports]
     * 2. Иначе добавляем или заменяем её в коллекции по ключу [SymbolID]
     * 3. Отправляем соответствующее сообщение с бандлом позиции
     */
    fun processNetPositionReport(report: PositionReport?) {
        if (report != null) {
            val data = connectionO!!.initBundle
            data.putSerializable(PositionReport::class.java.toString(), report)
            data.putString("quamelio.terminal.symbol_name", report.symbolID)
            synchronized(positionReports) {
                // A position counts as closed when longQty is zero and compares equal to shortQty.
                // For example, long 0 and short 0 is removed, while long 0 and short 5 is stored.
                if (report.longQty != null && report.longQty!!.toDouble() == 0.0 && report.longQty!!.compareTo(
                        report.shortQty
                    ) == 0
                ) {
                    // Only log-event reports get a status.
                    if (report.isLogEvent) report.status = EReportType.POSITION_CLOSED
                    deleteNetPosition(report)
                    theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_TTREPORT_REMOVED, data)
                } else {
                    // check for new report
                    val prevReport = positionReports[report.symbolID]
                    // For log events the status shows whether the symbol already had a net
                    // position: none gives POSITION_OPENED, and an earlier one gives MODIFIED.
                    if (report.isLogEvent) {
                        if (prevReport == null) {
                            report.status = EReportType.POSITION_OPENED
                        } else
                            report.status = EReportType.MODIFIED
                    }

                    positionReports[report.symbolID] = report
                    // posReqId takes precedence over the newest position request id.
                    requestIdByReportIdPos[report.symbolID] = report.posReqId ?: getLastRequestIdPos()

                    if (report.isLogEvent) FxLog.info(report.getLogMessage(), AppComponent.TRADE, true, connectionO)
                    theApp.sendMessageToApp(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED, data)
                }
            }
        }
    }

    /**
     * Добавляет ордер в его группу по [SymbolID].
     * Ордера стратегий (если они не показываются среди общих) и позиции вместо этого удаляются из коллекций ордеров.
     */
    protected fun ordersBySymbolAdd(report: ExecutionReport) {
        val symbolID = report.symbolId
        // The group is created before the branch below, so a strategy or position report can leave
        // an empty group, which getOrdersNumber prunes later.
        var reportGroup = ordersBySymbolID.get(symbolID)

        if (reportGroup == null) {
//Добавляет группу ордеров в коллекцию по ее SymbolID
            reportGroup = ExecutionReportGroupSymbol(connectionO!!, symbolID) // TTS
            ordersBySymbolID[symbolID] = reportGroup
        }
        // While strategy orders are hidden they are pulled out instead of grouped, and a
        // position's id is removed from the order collections. Only other reports enter the group.
        val obsolete = if (report.isStrategyReport() && !showAllOrders()) {
            deleteStrategyOrder(report, report.orderId)
        } else if (report.isPosition()) {
            deleteOrder(report, report.orderId)
        } else {
            reportGroup.putReport(report)
        }
        if (report.massStatusReqID == null)
            reportGroup.refreshTotals()
    }

    /**
     * Удаление отчёта из коллекций
     *
     *
     * 1) удаляет ордер из коллекции [executionReportsOrders] и его ID запроса по ключу
     * 2) удаляет ключ ID отчёта для отслеживаемых ордеров [selectedOrdersId] по ключу
     * 3) Удаляем отчёт из группы ордеров [ExecutionReportGroupSymbol], а она, если пуста, удаляется из [ordersBySymbolID]
     * 4) также удаляем из коллекции [ordersByAssetName]
     * @return true, если группа ордеров символа стала пустой
     */
    private fun deleteOrder(report: ExecutionReport?, orderId: Long?): Boolean {
        // The id-keyed cleanup runs even without a report, which removeObsoleteData relies on when
        // it knows only the id.
        if (orderId != null) {
            executionReportsOrders.remove(orderId)
            requestIdByReportIdOrd.remove(orderId)
            selectedOrdersId.remove(orderId)
        }
        var ret = false
        if (report != null) {
            ordersBySymbolID[report.symbolId]?.let {
                // When removeReport returns true, the group and its symbol selection are dropped
                // and this method returns true. Otherwise the group's totals are refreshed.
                if (it.removeReport(report.orderId)) {//if zero
                    ordersBySymbolID.remove(report.symbolId)
                    selectedSymbolIDsOrders.remove(report.symbolId)
                    ret = true
                } else it.refreshTotals()
            }
            // The asset groups are updated for every non-null report.
            ordersByAssetNameDelete(report)   // AssName
        }
        return ret
    }

    /**
     * @return 'true' - если группа ордеров символа стала пустой
     */
    private fun deleteStrategyOrder(report: ExecutionReport?, orderId: Long?): Boolean {
        // Unlike deleteOrder, this keeps the request-map entry, and the asset cleanup runs
        // whenever orderId is given, which needs a non-null report.
        if (orderId != null) {
            executionReportsOrders.remove(orderId)
            selectedOrdersId.remove(orderId)
            ordersByAssetNameDelete(report!!)   // AssName
        }
        if (report != null) {
            ordersBySymbolID[report.symbolId]?.let {
                if (it.removeReport(report.orderId)) {//if zero
                    ordersBySymbolID.remove(report.symbolId)
                    selectedSymbolIDsOrders.remove(report.symbolId)
                    return true
                } else it.refreshTotals()
            }
        }
        return false
    }

    /**
     * Аналогично [deleteOrder]
     */
    protected fun deletePosition(report: ExecutionReport?, orderId: Long?): Boolean {
        if (orderId != null) {
            executionReportsPositions.remove(orderId)
            // Positions are stamped in requestIdByReportIdOrd, so their entry is removed there.
            requestIdByReportIdOrd.remove(orderId)
            selectedPositionsId.remove(orderId)
        }
        if (report != null) {
            positionsBySymbolID[report.symbolId]?.let {
                if (it.removeReport(report.orderId)) {//if zero
                    positionsBySymbolID.remove(report.symbolId)
                    selectedSymbolIDsPositions.remove(report.symbolId)
                    return true
                } else it.refreshTotals()
            }
        }
        return false
    }

    /**
     * Удаляет позицию по [SymbolID] из коллекции [positionReports]
     */
    fun deleteNetPosition(report: PositionReport?) {
        // Removes the net position and its request-map entry by the report's symbol id, so any
        // report with that symbol id removes the stored one.
        if (report != null) {
            positionReports.remove(report.symbolID)
            requestIdByReportIdPos.remove(report.symbolID)
        }
    }

    /**
     * Selecting a symbol that is already selected returns at once without forwarding. Deselecting
     * always runs, and with forwardSelection it clears each of the group's position ids.
     */
    fun setSelectionForPositions(symbolID: String?, selected: Boolean, forwardSelection: Boolean) {
        getPositions(symbolID)?.let {
            if (symbolID != null) {
                if (selected) {
                    if (selectedSymbolIDsPositions.contains(symbolID)) return
                    else selectedSymbolIDsPositions.add(symbolID)
                } else
                    selectedSymbolIDsPositions.remove(symbolID)

                if (forwardSelection) {
                    for (report in it.values) {
                        if (selected) {
                            if (!selectedPositionsId.contains(report.orderId)) selectedPositionsId.add(report.orderId)
                        } else selectedPositionsId.remove(report.orderId)
                    }
                }
            }
        }
    }

    /**
     * Both directions return early when the symbol is already in the requested state, so
     * forwarding happens only on a change.
     */
    fun setSelectionForOrders(symbolID: String?, selected: Boolean, forwardSelection: Boolean) {
        val it = getOrders(symbolID)
        if (symbolID != null) {
            if (selected) {
                if (selectedSymbolIDsOrders.contains(symbolID)) return
                else selectedSymbolIDsOrders.add(symbolID)
            } else if (!selectedSymbolIDsOrders.contains(symbolID)) return
            else
                selectedSymbolIDsOrders.remove(symbolID)

            if (forwardSelection) {
                for (report in it.values) {
                    if (selected) {
                        if (!selectedOrdersId.contains(report.orderId)) selectedOrdersId.add(report.orderId)
                    } else selectedOrdersId.remove(report.orderId)
                }
            }
        }
    }

    fun hasAnyPosition(): Boolean {
        return executionReportsPositions.size != 0 || positionReports?.size != 0
    }

    /**
     * Сбрасывает рассчитанные значения ассетов и применяет к ним значения всех ордеров
     */
    fun refreshCashTotals() {
        // Calculated asset values are cleared first. Then, under the order lock,
        // applyCashCalcValues runs for each stored common order.
        connectionOData!!.ttAssets.clearCalcValues()
        synchronized(executionReportsOrders) {
            for (report in executionReportsOrders.values) {
                report.applyCashCalcValues()
            }
        }
    }


    /**
     * Аналогично [getOrders]
     */
    fun getAssetOrders(assetName: String?): TreeMap<Long, ExecutionReport> {
        synchronized(ordersByAssetName) {
            var assetGroup = ordersByAssetName[assetName]
                ?: return TreeMap()

            return assetGroup.reports
        }
    }

    fun getAssetOrders(assetName: String?, reportsCmp: Comparator<ExecutionReport>?): ArrayList<ExecutionReport> {
        synchronized(ordersByAssetName) {
            val assetGroup = ordersByAssetName[assetName]
                ?: return ArrayList(0)
            synchronized(assetGroup.reports) {
                val reportList = ArrayList<ExecutionReport>(assetGroup.reports.size)
                for (key in assetGroup.reports.values)
                    reportList.add(key)
                // A null comparator makes Collections.sort use the reports' natural ordering.
                Collections.sort(reportList, reportsCmp)
                return reportList
            }
        }
    }

    fun getAssetOrdersGroup(assetName: String?): ExecutionReportGroupAsset? {
        synchronized(executionReportsOrders) {
            return if (assetName != null && ordersByAssetName.containsKey(assetName)) ordersByAssetName.get(assetName) else null
        }
    }

    fun getOrdersAssetNames(): ArrayList<String> {
        synchronized(ordersByAssetName) {
            return if (ordersByAssetName.size != 0) ArrayList(ordersByAssetName.keys) else ArrayList(0)
        }
    }

    fun getAssetOrdersNumber(assetName: String?): Int {
        synchronized(ordersByAssetName) {
            ordersByAssetName.get(assetName)?.let {
                val number = it.reports.size
                if (number <= 0) {
                    ordersByAssetName.remove(assetName)
                    return 0
                } else return number
            } ?: return 0
        }
    }

    /**
     * @return ID первого ордера из данной группы. Группа - это ордера в [ordersByAssetName] с одинаковым именем ассета
     */
    fun getAssetOrderId(assetName: String?): Long? {
        synchronized(ordersByAssetName) {
            var assetGroup = ordersByAssetName.get(assetName)
            return assetGroup?.getAnOrderReportId()
        }
    }

    /**
     * Для не gross-счетов добавляет ордер в группы ассетов базовой валюты и валюты расчётов его символа,
     * создавая недостающие группы
     */
    protected fun ordersByAssetNameAdd(report: ExecutionReport) {//AssName
        // On accounts that are not gross, each order is put into two asset groups, its symbol's
        // base currency and its settlement currency, and either group is created on demand. A
        // report whose symbol cannot be resolved goes into neither.
        if (connectionO != null) {
            var assetOfSymbol: Symbol?
            assetOfSymbol = report.getSymbol()

            if (!connectionO!!.isGrossAccountType) {
                if (assetOfSymbol != null) {
                    var assetGroup = ordersByAssetName.get(assetOfSymbol.currencyId)

                    if (assetGroup == null) {
                        assetGroup = ExecutionReportGroupAsset(assetOfSymbol.currencyId)
                        ordersByAssetName[assetOfSymbol.currencyId] = assetGroup
                    }

                    //Добавляет отчет в группу по ключу ассета
                    assetGroup.putReport(report)

                    assetGroup = ordersByAssetName.get(assetOfSymbol.settlCurrencyId)
                    if (assetGroup == null) {
                        assetGroup = ExecutionReportGroupAsset(assetOfSymbol.settlCurrencyId)
                        ordersByAssetName[assetOfSymbol.settlCurrencyId] = assetGroup
                    }
                    //Добавляет отчет в группу по ключу ассета
                    assetGroup.putReport(report)
                }
            }
        }
    }

    /**
     * Для не gross-счетов удаляет ордер из групп ассетов его символа.
     * Если группа базового или терминального ассета из [ordersByAssetName] стала пустой, то удаляем её оттуда
     */
    private fun ordersByAssetNameDelete(report: ExecutionReport) {//AssName
        if (connectionO != null) {
            // Groups are removed for every account that is not gross, as in ordersByAssetNameAdd.
            if (!connectionO!!.isGrossAccountType && report.getSymbol() != null) {

                // Each group is removed once removeReport returns true for it, and the symbol is
                // looked up again for each access.
                ordersByAssetName[report.getSymbol()!!.currencyId]?.let {
                    if (it.removeReport(report.orderId)) {//if zero
                        ordersByAssetName.remove(report.getSymbol()!!.currencyId)
                    }
                }

                ordersByAssetName[report.getSymbol()!!.settlCurrencyId]?.let {
                    if (it.removeReport(report.orderId)) {//if zero
                        ordersByAssetName.remove(report.getSymbol()!!.settlCurrencyId)
                    }
                }
            }
        }
    }

    fun refreshPositionCrossRates() {
        if (connectionO != null) {
            // Gross accounts register a cross rate for each position by orderId. Net accounts
            // register one for each net position with a resolvable symbol, by its id. updateRates
            // runs once after all registrations.
            if (connectionO!!.isGrossAccountType) { // refresh all crosses for position
                for (report in positions.values)
                    connectionOData!!.crossRates.addNewCrossRate(report.getSymbol(), report.orderId)
            } else if (connectionO!!.isNetAccountType) {
                for (report2 in netPositions.values)
                    if (report2.getSymbol() != null) connectionOData!!.crossRates.addNewCrossRate(report2.getSymbol()!!, report2.id)
            }

            connectionOData!!.crossRates.updateRates()
        }
    }

}
