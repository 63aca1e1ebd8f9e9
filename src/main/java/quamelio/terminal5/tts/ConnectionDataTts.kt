/*
 * Holds every per-connection data store for one trading-server connection, feeds incoming ticks to
 * the tick consumers, and turns currency-list and symbol-list reports into that state. Report
 * parsing runs in coroutines started from a main-thread supervisor scope, with the heavy work
 * moved to the Default dispatcher. The symbol-list path fills or updates symbols while holding the
 * symbols provider's data mutex, registers their currencies, requests a tick snapshot and then
 * posts a security-list-received message to the app. clear() resets every store and cancels the
 * supervisor job, and the scope getter builds a fresh job and scope on the next use.
 */
package quamelio.terminal5.tts

import java.util.ArrayList
import java.util.HashSet
import java.util.TreeMap
import kotlin.math.min
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import lv.dradanex.net.quotefeed.CommissionType
import lv.dradanex.net.quotefeed.CurrencyListReport
import lv.dradanex.net.quotefeed.SlippageType
import lv.dradanex.net.quotefeed.Symbol
import lv.dradanex.net.quotefeed.SymbolListReport
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.app.charts.chart_list.utils.ChartsGraph
import quamelio.terminal.app.charts.provider.HistoryProvider
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.SfxSymbolList
import quamelio.terminal.connection.TrailingStopProvider
import quamelio.terminal.connection.barrier.TicksBarrier
import quamelio.terminal.connection.barrier.TicksSubscriptionManager
import quamelio.terminal.connection.sfx.QuoteFeed
import quamelio.terminal.data.portfolio.TradeExtData
import quamelio.terminal.data.provider.CrossRates
import quamelio.terminal.data.provider.Currencies
import quamelio.terminal.data.provider.CurrencyTypes
import quamelio.terminal.data.provider.Dividends
import quamelio.terminal.data.provider.EarningsRecent
import quamelio.terminal.data.provider.EarningsUpcoming
import quamelio.terminal.data.provider.MergerAndAcquisitions
import quamelio.terminal.data.provider.Splits
import quamelio.terminal.data.provider.TTAssets
import quamelio.terminal.data.provider.TickDispatch
import quamelio.terminal.data.provider.TicksProvider
import quamelio.terminal.data.provider.TradingSessionsStatus
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Tick
import quamelio.terminal.data.type.TradeServerInfoReport
import quamelio.terminal.data.type.Currency
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.handleCoroutineExceptionPrint
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.tts.data.ConnectionDataController
import quamelio.terminal5.tts.data.history.TradeTReportLoader
import quamelio.terminal5.tts.data.symbols.SymbolsProvider
import timber.log.Timber

/**
 * Per-connection data hub built around a ConnectionObject; each store below is created once with
 * the instance and emptied in place by clear(), so references held by callers stay valid across a
 * reset.
 */
@Suppress("LocalVariableName")
class ConnectionDataTts(connection: ConnectionObject) : ParentConnectionO(connection) {

    val cdc = ConnectionDataController(connection)
    val reportLoader = TradeTReportLoader(connection)
    val tickDispatch = TickDispatch(connection)
    val ticksProvider = TicksProvider(this)
    val ticksBarrier = TicksBarrier(connection)
    val ticksSubscriptionManager = TicksSubscriptionManager()
    val tradeData = TradeExtData(connection)
    /**
     * Orders waiting to be reversed, keyed by the request id of the new order; addWaitReverse
     * writes to it under the map's own lock, and clear() empties it.
     */
    val waitRevers = TreeMap<String, ExecutionReport>()
    val trailingStopProvider = TrailingStopProvider(connection)
    val splits = Splits()
    val dividends = Dividends(connection)
    val earnings = EarningsRecent(connection)
    val earningsUpcoming = EarningsUpcoming(connection)
    val mergerAndAcquisitions = MergerAndAcquisitions(connection)
    val ttAssets = TTAssets(connection)
    val currencies = Currencies()
    val currencyTypes = CurrencyTypes()
    val symbolsProvider = SymbolsProvider(connection)
    val crossRates = CrossRates(connection)
    val historyProvider = HistoryProvider(connection)
    val chartsGraph = ChartsGraph(connection)
    val tss = TradingSessionsStatus()
    /**
     * Volatile, so a thread reading ttsInfo sees the most recently assigned report object rather
     * than a stale reference.
     */
    @Volatile
    var ttsInfo: TradeServerInfoReport = TradeServerInfoReport()

    /**
     * A SupervisorJob, so one failed child coroutine does not cancel its siblings or the parent
     * job.
     */
    var cdCoroutineSup: CompletableJob = SupervisorJob()
    // recreated once the supervisor job has been cancelled or completed
    var cdCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + cdCoroutineSup)
        get() {
            // isCancelled becomes true after clear() calls cancel(); isCompleted only after the
            // job is completed, so a live job keeps the same scope and every launch before a reset
            // shares one parent.
            if (cdCoroutineSup.isCancelled || cdCoroutineSup.isCompleted) {
                // The job is replaced before the scope so the new scope is bound to the new job,
                // not the cancelled one.
                cdCoroutineSup = SupervisorJob()
                field = CoroutineScope(Dispatchers.Main + cdCoroutineSup)
            }
            return field
        }

    /**
     * Resets each store in turn, then cancels the supervisor job last, which also cancels any
     * parse coroutine still running; the next read of cdCoroutineScope then builds a new scope.
     */
    fun clear() {
        Timber.w("ConnectionData.clear() #1")
        reportLoader.clear()
        tss.clear()
        tickDispatch.clear()
        ticksProvider.clear()
        ticksBarrier.clear()
        ticksSubscriptionManager.clear()
        tradeData.clear()
        waitRevers.clear()
        trailingStopProvider.clearAll()
        splits.clear()
        dividends.clear()
        mergerAndAcquisitions.clear()
        crossRates.clear()
        chartsGraph.clear()
        ttAssets.clear()
        symbolsProvider.clear()
        historyProvider.clear()
        currencies.clear()
        currencyTypes.clear()
        cdc.resetAll()
        cdCoroutineSup.cancel()
        Timber.w("ConnectionData.clear() #2")
    }

    /**
     * The argument is declared nullable, but the !! throws NullPointerException on null before any
     * consumer sees the tick. Consumers are called in the order barrier, provider, subscription
     * manager, trailing stops.
     */
    fun receiveTick(tick: Tick?) {
        ticksBarrier.receiveTick(tick!!)
        ticksProvider.addTick(tick)
        ticksSubscriptionManager.receiveTick(tick)
        trailingStopProvider.updateTick(tick, 2000L)
    }

    /**
     * Later puts with the same request id replace the earlier order, since TreeMap keys are
     * unique.
     */
    fun addWaitReverse(order: ExecutionReport, newOrderRequestId: String) {
        synchronized(waitRevers) {
            waitRevers.put(newOrderRequestId, order)
        }
    }

    /**
     * Fire-and-forget: returns at once, and the quote-feed peer parses the report later on a
     * Default-dispatcher thread.
     */
    fun parseCurrencyList(sessionId: String, message: CurrencyListReport) {
        Timber.e("parseCurrencyList #0")
        // The coroutine works on the value returned by clone(), not on the message object the
        // caller passed in.
        val report = message.clone()
        cdCoroutineScope.launch(handleCoroutineExceptionPrint) {
            // Inside supervisorScope a failing child does not cancel the outer launch; its
            // exception goes to handleCoroutineExceptionPrint inherited from the outer context.
            supervisorScope {
                launch {
                    withContext(Dispatchers.Default) {
                        // Safe calls make this a no-op when the connection, its sfx object or the
                        // quote-feed peer is null.
                        connectionO?.sfx?.quoteFeedPeer?.parseCurrencyList(sessionId, report)
                    }
                }
            }
        }
    }

    /**
     * Parses a symbol-list report asynchronously and returns at once; the app learns of completion
     * only through MSG_SECURITY_LIST_RECEIVED, sent at the end with a flag saying whether symbol
     * data changed.
     */
    fun parseSecurityList(sessionId: String, message: SymbolListReport) {

        val report = message.clone()
        cdCoroutineScope.launch(handleCoroutineExceptionPrint) {
            supervisorScope {
                launch {
                    withContext(Dispatchers.Default) {
                        // Captures the withContext scope so the snapshot request in the finally
                        // block is launched as its child; withContext does not return until that
                        // child finishes.
                        val coroutineScope = this

                        var symbol: Symbol? = null
                        var sym: quamelio.terminal.data.type.Symbol?
                        var currency: Currency
                        var decPip: TTDecimal
                        var decMinVolLot: TTDecimal
                        var decStepVolLot: TTDecimal
                        var commissionType: CommissionType
                        var slippageType: SlippageType
                        var marginFactor: Double?
                        var precision: Int = 0
                        var defaultSlippage: Double

                        val time0 = System.currentTimeMillis()
                        var count = 0
                        var symbolDataModified = false
                        val updateSymbolIDsList = HashSet<String>()
                        val networkSymbolIDsList = ArrayList<String>()

                        // The whole update holds the symbols provider's data mutex, so readers
                        // synchronized on it never see a partly updated symbol list.
                        synchronized(this@ConnectionDataTts.symbolsProvider.dataMutex) {
                            // True only for a non-cash account with account info; in that case
                            // sales symbols that are forex pairs are skipped below.
                            val isSalesFilterNotNeed = connectionO!!.hasAccountInfo() && !connectionO!!.isCashAccountType
                            // ID collection is needed only when symbols were already loaded; on a
                            // first load there is nothing to verify against.
                            var collectSymbolIdList = symbolsProvider.size() > 0
                            try {

                                val list = report.symbols()
                                count = list.length()

                                Timber.w("parseSecurityList #1_0 :$count")

                                // An empty report also turns collection off, so verifyExisting is
                                // not called with an empty set.
                                collectSymbolIdList = collectSymbolIdList && count > 0
                                for (i in 0 until count) {

                                    symbol = list.item(i)

                                    try {

                                        // Adds exactly one entry per index before any continue, so
                                        // networkSymbolIDsList[i] is the current symbol's id.
                                        networkSymbolIDsList.add(i, symbol.id)

                                        val brokerCurrencyId = symbol.marginCurrencyId
                                        val workingCurrencyId = symbol.profitCurrencyId

                                        if (isSalesFilterNotNeed && quamelio.terminal.data.type.Symbol.isSalesSymbolID(networkSymbolIDsList[i]) && quamelio.terminal.data.type.Symbol.isForex(connectionO!!, brokerCurrencyId, workingCurrencyId))
                                            continue

                                        var isNewSymbol = false
                                        // Looks up without creating; a missing symbol is built
                                        // here and added to the provider only after all its fields
                                        // are set.
                                        sym = this@ConnectionDataTts.symbolsProvider.getSymbolByID(this@ConnectionDataTts, networkSymbolIDsList[i], false)
                                        if(sym == null){
                                            sym = quamelio.terminal.data.type.Symbol(networkSymbolIDsList[i], symbol.extendedName)
                                            isNewSymbol = true
                                        } else {
                                            // An existing symbol also counts as new when
                                            // setExtendedName returns true, and is then passed to
                                            // symbolsProvider.add again below.
                                            isNewSymbol = sym.setExtendedName(symbol.extendedName)
                                        }
                                        if(collectSymbolIdList) {
                                            updateSymbolIDsList.add(networkSymbolIDsList[i])
                                        }

                                        sym.description = symbol.description
                                        sym.ISIN = symbol.isin

                                        sym.precisionCurrency = symbol.marginCurrencyPrecision
                                        sym.precisionSettlCurrency = symbol.profitCurrencyPrecision

                                        precision = symbol.precision

                                        // A null round lot makes !! throw; the per-symbol catch
                                        // then logs it and moves on to the next symbol. The same
                                        // holds for the three volume fields below.
                                        decMinVolLot = TTDecimal.getDecimalOrNull(symbol.roundLot)!!
                                        // A zero round lot falls back to the default lot size
                                        // instead of being stored as zero.
                                        sym.lotSize = if (decMinVolLot.toDouble() != 0.0) decMinVolLot else FxAppHelper.DEF_LOT_SIZE
                                        decPip = TTDecimal.valueOf(NumericFormatter.getMultiplier(precision))
                                        sym.minTradeVolQty = TTDecimal.getDecimalOrNull(symbol.minTradeVol)!!
                                        sym.maxTradeVolQty = TTDecimal.getDecimalOrNull(symbol.maxTradeVol)!!
                                        sym.tradeVolStepQty = TTDecimal.getDecimalOrNull(symbol.tradeVolStep)!!

                                        // Lot-based volumes are derived only when the round lot is
                                        // non-zero, dividing at scale 15; otherwise an existing
                                        // symbol keeps its previous lot values. E.g. min volume
                                        // 1000 with round lot 100000 gives 0.01 lots.
                                        if (decMinVolLot.toDouble() != 0.0) {
                                            sym.minTradeVolLot = sym.minTradeVolQty.divide(decMinVolLot, 15)

                                            sym.maxTradeVolLot = sym.maxTradeVolQty.divide(decMinVolLot, 15)
                                            sym.tradeVolStepLot = sym.tradeVolStepQty.divide(decMinVolLot, 15)
                                        }
                                        // Takes the smaller of the minimum volume and the volume
                                        // step, both in lots: min 0.01 and step 0.001 give 0.001.
                                        decStepVolLot = if (sym.minTradeVolLot >= sym.tradeVolStepLot) sym.tradeVolStepLot else sym.minTradeVolLot
                                        sym.minimalTradeVolume = decStepVolLot
                                        // Lot decimals come from the negated log10, never below
                                        // zero, e.g. 0.01 gives -round(-2) = 2. Any volume from 0.5 up to 3
                                        // rounds to 0.
                                        sym.precisionLot = (-Math.round(kotlin.math.log10(sym.minimalTradeVolume!!.toDouble()))).toInt().coerceAtLeast(0)
                                        // Quantity decimals use the minimal volume times the lot
                                        // size: 0.001 × 100000 = 100, log10 2, p = 2, so
                                        // precisionQty is 0; 0.01 × 1 gives p = -2 and
                                        // precisionQty 2.
                                        val p = Math.round(kotlin.math.log10(sym.minimalTradeVolume!!.multiply(sym.lotSize).toDouble())).toInt()
                                        sym.precisionQty = if(p < 0) -p else 0

                                        sym.profitCalcMode = QuoteFeed.getHumanProfitCalcMode(symbol.profitCalcMode)
                                        sym.marginCalcMode = QuoteFeed.getHumanMarginCalcMode(symbol.marginCalcMode)
                                        // marginFactor is reused as a scratch holder for the
                                        // margin hedge, margin factor, commission and limits
                                        // commission in turn.
                                        marginFactor = symbol.marginHedge
                                        sym.marginHedge = TTDecimal.getDecimalOrNull(marginFactor)
                                        marginFactor = symbol.marginFactor
                                        sym.marginFactor = TTDecimal.getDecimalOrNull(marginFactor)
                                        sym.colorRef = FxAppHelper.rebuildColor(symbol.color)
                                        marginFactor = symbol.commission
                                        sym.commission = TTDecimal.getDecimalOrNull(marginFactor)
                                        marginFactor = symbol.limitsCommission
                                        sym.limitsCommission = TTDecimal.getDecimalOrNull(marginFactor)
                                        commissionType = symbol.commissionType
                                        sym.commType = QuoteFeed.getHumanCommType(commissionType)
                                        // Only percentage commissions get a "%" suffix; every
                                        // other type gets an empty one.
                                        sym.commSuffix = if (commissionType == CommissionType.PERCENTAGE) "%" else ""
                                        sym.commChargeType = symbol.commissionChargeType.toUInt()
                                        sym.commChargeMethod = symbol.commissionChargeMethod
                                        sym.swapShort = TTDecimal.getDecimalOrNull(symbol.swapSizeShort)
                                        sym.swapLong = TTDecimal.getDecimalOrNull(symbol.swapSizeLong)
                                        sym.tradeEnabled = symbol.tradeEnabled
                                        sym.closeOnly = symbol.closeOnly
                                        sym.longOnly = symbol.longOnly
                                        sym.sortOrder = symbol.sortOrder
                                        sym.groupSortOrder = symbol.securitySortOrder
                                        sym.currencySortOrder = symbol.marginCurrencySortOrder
                                        sym.settlCurrencySortOrder = symbol.profitCurrencySortOrder
                                        sym.swapType = symbol.swapType
                                        sym.tripleSwapDay = symbol.tripleSwapDay
                                        sym.securityGroup = symbol.securityDescription
                                        sym.tssGroupID = symbol.statusGroupId
                                        slippageType = symbol.slippageType

                                        sym.slippageInPercent = (slippageType == SlippageType.PERCENT)
                                        defaultSlippage = if (!sym.slippageInPercent) symbol.defaultSlippage else (symbol.defaultSlippage * 100) // percent slippage is scaled by 100

                                        sym.maxSlippage = TTDecimal.getDecimalOrNull(defaultSlippage)

                                        sym.minCommissionCurrencyId = symbol.minCommissionCurrencyId
                                        // Unlike most fields, the minimum commission goes through
                                        // getDecimalOrZero rather than getDecimalOrNull.
                                        sym.minCommission = TTDecimal.getDecimalOrZero(symbol.minCommission)

                                        sym.stopOrderMarginReduction = TTDecimal.getDecimalOrNull(symbol.stopOrderMarginReduction)
                                        sym.hiddenLimitOrderMarginReduction = TTDecimal.getDecimalOrNull(symbol.hiddenLimitOrderMarginReduction)

                                        sym.rebate = TTDecimal.getDecimalOrNull(symbol.rebate)

                                        val marginCurrencyId = brokerCurrencyId
                                        val profitCurrencyId = workingCurrencyId
                                        // sym.currencyId and sym.settlCurrencyId are read only
                                        // after initSymbol has run with the margin and profit
                                        // currency ids.
                                        sym.initSymbol(this@ConnectionDataTts, marginCurrencyId, profitCurrencyId, decPip, precision)

                                        // Registers the margin currency with the symbol's
                                        // precision and sort order, then gives the symbol the
                                        // returned currency's formatter.
                                        currency = this@ConnectionDataTts.currencies.add(sym.currencyId, sym.precisionCurrency, sym.currencySortOrder)
                                        this@ConnectionDataTts.ttAssets.get(sym.currencyId)
                                        sym.formatterCurrency = currency.formatter

                                        currency = this@ConnectionDataTts.currencies.add(sym.settlCurrencyId, sym.precisionSettlCurrency, sym.settlCurrencySortOrder)
                                        this@ConnectionDataTts.ttAssets.get(sym.settlCurrencyId)
                                        sym.formatterSettlCurrency = currency.formatter

                                        // On cash accounts the asset entries for both currencies
                                        // take the symbols' currency formatters; ?. skips
                                        // currencies that have no asset entry.
                                        if (connectionO != null && connectionO!!.isCashAccountType) {
                                            this@ConnectionDataTts.ttAssets.get(sym.currencyId)?.formatter = sym.formatterCurrency
                                            this@ConnectionDataTts.ttAssets.get(sym.settlCurrencyId)?.formatter = sym.formatterSettlCurrency
                                        }

                                        // Only new or renamed symbols mark the list as modified.
                                        if(isNewSymbol) {
                                            this@ConnectionDataTts.symbolsProvider.add(sym)
                                            symbolDataModified = true
                                        }

                                    } catch (e2: Exception) {
                                        e2.printStackTraceDebug()
                                        print("SecurityList[$i] parsing exception: " + e2.message)
                                        // Logs the failing index, the symbol and at most the first
                                        // 128 characters of the report text, then continues the
                                        // loop with the next symbol.
                                        debugErr("SecurityList[$i] parsing exception:  " + e2.message + "\n" + symbol.toString() + "\n" + report.toString().substring(0, min(128, report.toString().length)))
                                    }
                                }
                                // Reached only when the loop finishes without an exception
                                // escaping it; per-symbol failures do not prevent this.
                                this@ConnectionDataTts.cdc.received(SfxSymbolList::class.java)

                            } catch (e: Exception) {
                                e.printStackTraceDebug()
                                print("SecurityList parsing exception: " + e.message)
                            } finally {

                                // Runs whether or not parsing threw. The result of verifyExisting
                                // replaces symbolDataModified, so it decides the modified flag
                                // when it runs.
                                if (collectSymbolIdList && updateSymbolIDsList.size > 0) {
                                    symbolDataModified = symbolsProvider.verifyExisting(this@ConnectionDataTts, updateSymbolIDsList)
                                }
                                symbolsProvider.verifySalesSymbols()

                                // The subscription update runs while the mutex is held; the
                                // snapshot request below runs on an IO thread, taking the unique
                                // ids from tickDispatch for all known symbol ids.
                                tickDispatch.updateSubscription()
                                coroutineScope.launch {
                                    withContext(Dispatchers.IO) {
                                        val snapList = tickDispatch.getUniqueSymbolIDs(symbolsProvider.getIDs())
                                        connectionO!!.requestTicksSnapshot(snapList)
                                    }
                                }
                            }
                        }

                        val time2 = System.currentTimeMillis()
                        Timber.e("parseSecurityList #end ==count: $count  ==process time: ${time2 - time0} milli sec.")

                        // Runs after the mutex is released; the init bundle for this session
                        // carries the modified flag to the app message.
                        val extras = connectionO!!.getInitBundle(sessionId)
                        extras.putBoolean("quamelio.terminal.security_list_modified", symbolDataModified)

                        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_SECURITY_LIST_RECEIVED, extras)
                    }
                }
            }
        }
    }

    /**
     * Calls the provider's lookup without the create flag, so its default applies, and returns the
     * result as non-null.
     */
    fun getSymbolByIdOrCreate(symbolId: String): quamelio.terminal.data.type.Symbol {
        return symbolsProvider.getSymbolByID(this@ConnectionDataTts, symbolId)
    }

    /**
     * A null id returns null without a lookup; otherwise looks up with create set to false.
     */
    fun getSymbolByIDNull(symbolId: String?): quamelio.terminal.data.type.Symbol? {
        return if(symbolId != null) symbolsProvider.getSymbolByID(this@ConnectionDataTts, symbolId, false) else null
    }

    /**
     * Like getSymbolByIDNull, but the caller chooses whether a missing symbol is created.
     */
    fun getSymbolByID(symbolId: String?, create: Boolean): quamelio.terminal.data.type.Symbol? {
        return if(symbolId != null) symbolsProvider.getSymbolByID(this@ConnectionDataTts, symbolId, create) else null
    }


}
