/*
 * Runs a market-order screen for the current symbol: Buy and Sell buttons show live prices,
 * numeric lines hold volume, slippage, stop loss and take profit, and a tabbed ViewPager2 shows
 * symbol data pages driven by SymbolIDataPagerController. Ticks reach the screen through a tick
 * receiver that is registered in onResume and unregistered in onPauseOk, and each tick goes first
 * to the controller and then to the binder. A Buy or Sell click passes through OrderConfirm, the
 * additional trading session check and newOrderCreate, then an optional confirmation dialog filled
 * by fillConfirmDlg, and ends in newOrderRequest, which sends the order over the connection. On
 * net accounts, stop loss and take profit are sent later as close-side orders keyed by the market
 * order's ticket; on other account types they are attached to the market order itself. Cell values
 * are saved to the connection settings under a per-symbol tag when the screen pauses or is hidden,
 * and the binder restores them.
 */
package quamelio.terminal.app.trading.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import fxopen.mobile.trader.R

import java.io.Serializable

import kotlinx.coroutines.Job

import lv.dradanex.core.android.ui.launchOnLifecycle

import dradanex.quamelio.terminal.databinding.NewOrderMarketBinding

import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.app.trading.additional_zone.SymbolIDataPagerAdapter
import quamelio.terminal.app.trading.additional_zone.SymbolIDataPagerController
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.utils.MarketDepthRowView
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.calc.SlTp
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.percentDeviationPrice
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.tts.data.history.TradeTReport

import timber.log.Timber

/**
 * The fragment is its own ConfirmationDialog filler, so the confirmation dialog calls back into
 * fillConfirmDlg to show this order's volume, price, side and stop levels.
 */
class FragNewOrderMarket : TTFragment<FDNewOrderMarket, FBNewOrderMarket>(), ConfirmationDialog.IFConfirmDlgFiller {


    /**
     * The binder gets this fragment as its host; the fragment calls it as fBinder to refresh VWAP,
     * slippage, buttons, dialogs and saved cell values.
     */
    override fun createBinder(): FBNewOrderMarket = FBNewOrderMarket(this)

    /**
     * Set only by newOrderCreate, before its price check. While it is still null, isBuy counts as
     * a buy because it only tests for SELL.
     */
    private var operationSide: EOperationSide? = null
    override val fragmentType: FragmentType = FragmentType.FRAG_NEW_ORDER_MARKET
    /**
     * These four lines are bound in initHolder. Reading them before that throws, and every
     * listener and order method below reads them.
     */
    lateinit var lineVolume: NumericLineView
    lateinit var lineSlippage: NumericLineView
    /**
     * The stop loss and take profit lines live in the separately inflated l2Controls header, not
     * in the fragment's root view.
     */
    lateinit var lineSLRate: NumericLineView
    lateinit var lineTPRate: NumericLineView

    var sell_btn: RelativeLayout? = null
    var buy_btn: RelativeLayout? = null
    var buyPrice: TextView? = null
    var sellPrice: TextView? = null

    lateinit var spreadView: TextView
    /**
     * Slots 0 to 2 of labels and values are filled in initHolder from the lineLabelN and
     * lineValueN views.
     */
    var labels: Array<TextView?> = arrayOfNulls(3)
    var values: Array<TextView?> = arrayOfNulls(3)
    var groups: Array<Group?> = arrayOfNulls(3)

    var toggleButtonVWAP: ToggleButton? = null

    /**
     * Returns the child fragment manager on every read, so it always matches the current fragment
     * instance.
     */
    val pagerFm: FragmentManager get() = childFragmentManager
    /**
     * A standalone header view that is handed to the pager controller as its market depth header
     * controls.
     */
    lateinit var l2Controls: View
    lateinit var totalsRow: MarketDepthRowView
        private set
    lateinit var pager2: ViewPager2
    private var tabsIndicator: TabLayout? = null
    private lateinit var symbolIDataPagerAdapter: SymbolIDataPagerAdapter
    lateinit var symbolIDataPagerController: SymbolIDataPagerController
    var updatedLabel: TextView? = null

    /**
     * Casts the binding stored by onCreateView. The cast throws if _vb is null or holds another
     * binding type.
     */
    val vb: NewOrderMarketBinding get() = _vb as NewOrderMarketBinding

    /**
     * Looks up views from the root, and the SL/TP lines from the header, which is inflated here
     * with no parent so its views are found through l2Controls.
     */
    override fun initHolder(root: View) {
        // With a null parent, the header's own root layout parameters are not resolved at
        // inflation time.
        l2Controls = LayoutInflater.from(activity).inflate(R.layout.new_order_market_header, null)
        with(root) {
            lineVolume = findViewById(R.id.line_amount)
            lineSlippage = findViewById(R.id.line_slippage)
            spreadView = findViewById(R.id.spread_value)
            sell_btn = findViewById(R.id.sell)
            buy_btn = findViewById(R.id.buy)
            sellPrice = findViewById(R.id.sell_price)
            buyPrice = findViewById(R.id.buy_price)
            toggleButtonVWAP = findViewById(R.id.toggleVwap)
            with(l2Controls) {
                lineSLRate = findViewById(R.id.line_stop_loss)
                lineTPRate = findViewById(R.id.line_take_profit)
            }
            values[0] = findViewById(R.id.lineValue0)
            labels[0] = findViewById(R.id.lineLabel0)
            values[1] = findViewById(R.id.lineValue1)
            labels[1] = findViewById(R.id.lineLabel1)
            values[2] = findViewById(R.id.lineValue2)
            labels[2] = findViewById(R.id.lineLabel2)
            pager2 = findViewById(R.id.viewpager2)
            totalsRow = findViewById(R.id.totalRow)
            updatedLabel = findViewById(R.id.updated_label)
            tabsIndicator = findViewById(R.id.tabsIndicator)
        }
        loge("initholder()")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the binding in _vb so that the vb getter can cast it back.
        _vb = NewOrderMarketBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        // A volume refresh reloads the VWAP flag from connection settings, where a stored value of
        // 1 means enabled, then refreshes VWAP and recomputes slippage. Nothing happens while the
        // fragment has no activity.
        lineVolume.setOnRefreshListener {
            activity?.let {
                fData.isVWAP = connection!!.connectionSettings.vwapEnabled.value == 1
                fBinder.refreshVWAP()
                fBinder.updateSlippage(true)
            }
        }
        // Each button gets its own OrderConfirm that carries the fixed side, so a click handler
        // never has to look up which button was pressed.
        sell_btn!!.setOnClickListener(OrderConfirm(this, EOperationSide.SELL))
        buy_btn!!.setOnClickListener(OrderConfirm(this, EOperationSide.BUY))
        // Sell is disabled for long-only symbols and Buy for close-only symbols. With no current
        // symbol both stay enabled, and the totals row receives the same two flags.
        sell_btn!!.isEnabled = !(fData.currentSymbol?.longOnly ?: false)
        buy_btn!!.isEnabled = !(fData.currentSymbol?.closeOnly ?: false)
        totalsRow.setSellTraded(!(fData.currentSymbol?.longOnly ?: false))
        totalsRow.setBuyTraded(!(fData.currentSymbol?.closeOnly ?: false))
        // Toggling VWAP stores the flag, refreshes VWAP and replays the symbol's last tick, so the
        // prices change at once instead of waiting for the next tick.
        toggleButtonVWAP!!.setOnCheckedChangeListener { _, isChecked ->
            fData.isVWAP = isChecked
            fBinder.refreshVWAP()
            fData.currentSymbol?.lastTick?.let { processTick(it) }
            logAnalyticsSelect(
                "advanced_new_order_market_vwap",
                if (isChecked) "on" else "off"
            )
        }
        // Changing the slippage checkbox recomputes slippage and then the asset values derived
        // from it.
        lineSlippage.setOnCheckedChangeListener { _, _ ->
            fBinder.updateSlippage(true)
            fBinder.updateAssetValues()
        }
        val connection = connection
        // SL/TP listeners are installed only for gross or net accounts, so on other account types
        // these lines have no check or refresh handling here.
        if (connection?.isGrossAccountType == true || connection?.isNetAccountType == true) {
            // Checking SL seeds its rate with the midpoint of the shown prices: spaces are
            // stripped, each text is parsed as Float, and the sum is halved, e.g. sell "1.1000"
            // and buy "1.1002" give 1.1001. Nothing is seeded while either price reads "—".
            lineSLRate.setOnCheckedChangeListener { _, _ ->
                this@FragNewOrderMarket.connection?.let {
                    if (sellPrice!!.text.toString() != "—" && buyPrice!!.text.toString() != "—") {
                        fBinder.setSLRate(
                            (TTDecimal.valueOf(
                                sellPrice!!.text.toString().replace(
                                    "\\s".toRegex(),
                                    ""
                                ).toFloat()
                            ).add(
                                TTDecimal.valueOf(
                                    buyPrice!!.text.toString().replace(
                                        "\\s".toRegex(),
                                        ""
                                    ).toFloat()
                                )
                            )).divide(
                                TTDecimal.TWO
                            )
                        )
                    }
                }

            }
            // Same midpoint seeding as for stop loss, here passed to setTPRate when take profit is
            // checked.
            lineTPRate.setOnCheckedChangeListener { _, _ ->
                this@FragNewOrderMarket.connection?.let {
                    if (sellPrice!!.text.toString() != "—" && buyPrice!!.text.toString() != "—") {
                        fBinder.setTPRate(
                            (TTDecimal.valueOf(
                                sellPrice!!.text.toString().replace(
                                    "\\s".toRegex(),
                                    ""
                                ).toFloat()
                            ).add(
                                TTDecimal.valueOf(
                                    buyPrice!!.text.toString().replace(
                                        "\\s".toRegex(),
                                        ""
                                    ).toFloat()
                                )
                            )).divide(
                                TTDecimal.TWO
                            )
                        )
                    }
                }
            }
            // Refreshing either stop level asks the binder to re-check the SL and TP values
            // together.
            lineSLRate.setOnRefreshListener {
                fBinder.checkSLTPValues()
            }
            lineTPRate.setOnRefreshListener {
                fBinder.checkSLTPValues()
            }
        }
        // Assigns the lateinit symbolIDataPagerController, which onChangeSymbol and processTick
        // dereference. It therefore runs before the subscriptions that react to symbol and data
        // changes.
        setupViewPager(view)

        subscribeOnSymbolChanged()

        subscribeOnUpdateTnsEvents()

        subscribeOnDialogChangeEvents()
    }

    override fun onStart() {
        super.onStart()
        // When a report is added, cash accounts re-request account info. If the event's symbol
        // name equals the current symbol id, the report is read from the bundle and the order-add
        // and market-depth states are updated.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) {
            val conn = connection
            if (conn != null && conn.isCashAccountType) {
                conn.requestAccountInfo()
            }
            if (it != null && it.containsKey("quamelio.terminal.symbol_name")) {
                if (it.getString("quamelio.terminal.symbol_name", "") == fData.currentSymbol?.id
                    && conn != null
                ) {
                    logw("Handle event")
                    // A report that cannot be read ends only this handler invocation, through the
                    // labelled return.
                    val report = conn.cd.tradeData.getReportFrom(it) ?: return@registerEventHandler
                    fData.fdno.setupOrderAddEventState(report)
                    fData.fdno.setupMarketDepthUpdateEventState()
                }
            }
        }
        // On removal, the event must name the current symbol, carry a non-zero report id (0 is the
        // default when the key is missing) and contain the is_position key, whose value is not
        // read.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) {
            val conn = connection
            if (conn != null && conn.isCashAccountType) {
                conn.requestAccountInfo()
            }
            if (it != null && it.containsKey("quamelio.terminal.symbol_name")
                && it.getString("quamelio.terminal.symbol_name", "") == fData.currentSymbol?.id
            ) {
                val reportId = it.getLong(
                    "quamelio.terminal.execution_report_id_long",
                    0
                )
                if (reportId != 0L && it.containsKey("quamelio.terminal.execution_report_is_position")) {
                    logw("Handle event")
                    fData.fdno.setupOrderRemoveEventState(reportId)
                    fData.fdno.setupMarketDepthUpdateEventState()
                }
            }
        }
        // Only unsolicited reports, those with a null requestId and a symbolID equal to the
        // current symbol id, trigger updateTnS. Any exception, including a null bundle hitting
        // it!!, is swallowed by the catch.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADE_REPORT_RECEIVED) {
            // Malformed or missing reports are ignored
            try {
                val tTReport = it!!.getSerializable(TradeTReport::class.java.toString()) as TradeTReport?
                if (isCorrectData() && tTReport != null && tTReport.requestId == null && tTReport.symbolID != null) {
                    if (tTReport.symbolID == fData.currentSymbol?.id) {
                        symbolIDataPagerController.updateTnS()
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Removal of obsolete trade data and account info changes only push a market depth update
        // state.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) {
            logw("Handle event")
            fData.fdno.setupMarketDepthUpdateEventState()
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED) {
            logw("Handle event")
            fData.fdno.setupMarketDepthUpdateEventState()
        }
    }

    /**
     * When the fragment is shown again, the symbol is reloaded first and the cell values restored
     * afterwards. When it is hidden, the current values are saved.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isAdded && !hidden) reloadSymbol()

        if (hidden) {
            storeCellValues()
        } else {
            fBinder.restoreCellValues()
        }
    }

    /**
     * The order here is newSymbol, reloadSymbol, tick registration, restoring cells, updating
     * dialogs. connection!! throws if there is no connection when the fragment resumes.
     */
    override fun onResume() {
        logi("onResume()")
        super.onResume()
        fBinder.newSymbol()
        reloadSymbol()
        connection!!.registerTickReceiver(tickReceiver, true)
        fBinder.restoreCellValues()
        fBinder.updateAllDialogs()
    }

    /**
     * Prefers the order symbol held in fdno. Without one, the buttons are refreshed from the last
     * tick when it is valid, or set from a null tick otherwise.
     */
    private fun reloadSymbol() {
        if (fData.fdno.orderSymbol != null) {
            onChangeSymbol(fData.fdno.orderSymbol, false)
        } else {
            if (fData.isValidLastTick) {
                fBinder.updateBuySellButtonsStateByTick(fData.currentSymbol!!.lastTick)
            } else {
                fBinder.updateBuySellButtonsStateByTick(null)
            }
        }
    }

    /**
     * Pairs with onResume: the tick receiver is unregistered (false) and the cell values are saved
     * while the views still hold them.
     */
    override fun onPauseOk() {
        logi("onPause()")
        connection!!.registerTickReceiver(tickReceiver, false)
        storeCellValues()
    }

    override fun onDestroyView() {
        // Detaches the adapter before the view is destroyed, so the pager no longer references the
        // adapter, which holds this fragment and the controller.
        pager2.adapter = null
        super.onDestroyView()
    }

    /**
     * Builds the controller, gives it the host views it drives, then creates the adapter on top of
     * it. The field is assigned only once the controller is fully configured.
     */
    private fun setupViewPager(view: View) {
        val symbolIDataPagerController = SymbolIDataPagerController(connection!!)
        // Restores the page that fdno remembers as last selected.
        symbolIDataPagerController.currentFragPos = fData.fdno.lastSelectedPage
        symbolIDataPagerController.hostVolumeLine = lineVolume
        symbolIDataPagerController.hostSpreadView = spreadView
        symbolIDataPagerController.hostMarketDepthHeaderControls = l2Controls
        symbolIDataPagerController.hostMarketDepthRowTotals = totalsRow
        // Lets the controller set up the Level 2 trade totals from the context and this fragment's
        // root view.
        symbolIDataPagerController.initL2TradeTotals(context, view)
        // Price taps inside the pager pages are forwarded to clickOnPrice with the tapped price
        // and a flag for the sell side.
        symbolIDataPagerController.hostOnPriceClickListener = { price, sell ->
            clickOnPrice(price, sell)
        }
        symbolIDataPagerController.updateMarketDepthTotalRowVisibility()
        this.symbolIDataPagerController = symbolIDataPagerController
        symbolIDataPagerAdapter = SymbolIDataPagerAdapter(this.symbolIDataPagerController, this)
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        pager2.offscreenPageLimit = 4
        pager2.adapter = symbolIDataPagerAdapter
        // Posting waits for the pager to lay out before selecting the saved page. The page-change
        // callback is registered after that selection, so the restore itself is not reported to
        // the callback.
        pager2.post {
            pager2.setCurrentItem(
                this@FragNewOrderMarket.symbolIDataPagerController.currentFragPos,
                true
            )
            pager2.registerOnPageChangeCallback(FragNewOrderMarketPageChangeCallback(this))
        }
        // The mediator is given an empty configure lambda, so tabs are created for the pages but
        // no text or icon is set on them here.
        tabsIndicator?.also {
            TabLayoutMediator(
                it,
                pager2
            ) { _, _ -> }.attach()
        }
    }

    private fun subscribeOnDialogChangeEvents() {
        // Dialog update events are collected through launchOnLifecycle with RESUMED as the
        // lifecycle state.
        this.lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData.fdno.fragmentDialogUpdateEventState.collect(
                FragNewOrderMarketDialogChangeCollector(
                    this@FragNewOrderMarket
                )
            )
        }
    }

    private fun subscribeOnUpdateTnsEvents() {
        // Time-and-sales update events are also collected with RESUMED as the lifecycle state.
        this.lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData.fdno.updateTnsEventState.collect(
                FragNewOrderMarketTnsCollector(
                    this@FragNewOrderMarket
                )
            )
        }
    }

    var tickJob: Job? = null

    private fun subscribeOnSymbolChanged() {
        // Symbol changes use STARTED, a lower lifecycle state than the two RESUMED collectors
        // above.
        this.lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            fData.fdno.newOrederSymbolIdState.collect(
                FragNewOrderMarketSymbolChangedCollector(
                    this@FragNewOrderMarket
                )
            )
        }
    }

    /**
     * Treats the symbol as changed when the current one is null or not equal to the new one. For
     * example, null to null still counts as changed, and initFragmentByNewSymbol then leaves the
     * screen. Stored order params are reset and cells restored on every call, changed or not.
     */
    fun onChangeSymbol(newSymbol: Symbol?, isSymbolSpinnerEvent: Boolean) {
        Timber.i(
            "onChangeSymbol(" + isSymbolSpinnerEvent + "): " + fData.currentSymbol + " -> " +
                    newSymbol + " "
        )
        val symbolChanged = fData.currentSymbol == null ||
                fData.currentSymbol != newSymbol
        fData.currentSymbol = newSymbol
        symbolIDataPagerController.currentSymbol = newSymbol
        if (symbolChanged) {
            initFragmentByNewSymbol()
            fBinder.newSymbol()
        }
        connection!!.resetStoredOrderParams()
        fBinder.restoreCellValues()
        fBinder.updateEnable()
    }

    /**
     * Each run handles only ticks whose symbolsIDs include the current symbol, and only when
     * isCorrectData passes.
     */
    private val tickReceiver = UpdateByTicksReceiver(
        17,
        object : UpdateByTicksRunnable() {
            override fun run() {
                if (isCorrectData() && fData.currentSymbol != null && symbolsIDs.contains(
                        fData.currentSymbol!!.id
                    )
                ) {
                    processTick(fData.currentSymbol!!.lastTick)
                }
            }
        })

    /**
     * theTick!! throws on null, so callers pass the symbol's lastTick only when it is set. The
     * controller takes the tick first, then the buttons and the open dialogs are refreshed.
     */
    fun processTick(theTick: Tick?) {
        Timber.i("NewOrder Market [" + lifecycle.currentState + "]: " + theTick)
        symbolIDataPagerController.processTick(theTick!!)
        fBinder.updateBuySellButtonsStateByTick(theTick)
        fBinder.updateAllDialogs()
    }

    /**
     * With no current symbol, the screen backs out instead of configuring itself.
     */
    private fun initFragmentByNewSymbol() {
        if (fData.currentSymbol == null) {
            onBackPressed()
            return
        }
        fBinder.newSymbol()
    }

    /**
     * Writes under the connection's settingsMutex with the key tagTLF plus the symbol id. Volume
     * is stored as the line value times qty2LotDivider, e.g. 0.5 with a divider of 100000 gives
     * 50000.
     */
    private fun storeCellValues() {
        connection?.let {
            synchronized(it.settingsMutex) {
                fData.currentSymbol?.let { currentSymbol ->
                    val ordTag = tagTLF + currentSymbol.id
                    it.connectionSettings
                        .getOrderVolume(ordTag)
                        .value = (
                            lineVolume.value.multiply(currentSymbol.qty2LotDivider)
                                .toFloat()
                        )
                    // Pip mode stores slippage as a float; percent mode stores the line value's
                    // string form under a separate setting.
                    if (GlobalPreferenceManager.isSlippageInPips()) {
                        it.connectionSettings
                            .getSlippage(ordTag, 0f)
                            .value = (lineSlippage.value.toFloat())
                    } else {
                        it.connectionSettings
                            .getSlippagePercent(ordTag, "")
                            .value = (lineSlippage.value.toString())
                    }
                    // SL/TP are stored only for gross accounts, keyed also by the stop levels mode
                    // id so each mode keeps its own values. An unchecked line is stored as 0.
                    if (it.isGrossAccountType) {
                        // Store params
                        it.connectionSettings
                            .getOrderSL(ordTag + Application.getStopLevelsModeId())
                            .value = (
                                (if (lineSLRate != null &&
                                    lineSLRate.isChecked
                                )
                                    lineSLRate.value
                                else
                                    TTDecimal.ZERO
                                        ).toFloat()
                            )
                        it.connectionSettings
                            .getOrderTP(ordTag + Application.getStopLevelsModeId())
                            .value = (
                                (if (lineTPRate != null &&
                                    lineTPRate.isChecked
                                )
                                    lineTPRate.value
                                else
                                    TTDecimal.ZERO
                                        ).toFloat()
                            )
                    }
                }
            }
        }
    }

    val tagTLF: String
        get() = FDNewOrder.TAGS_ADVANCED[typeID]

    protected fun setTitle(symbolNameExt: String) {
        if (activity != null) {
            requireActivity().title =
                getString(R.string.app_order_new) + " " + symbolNameExt
        }
    }

    val isBuy: Boolean
        get() = operationSide != EOperationSide.SELL

    fun clickOnPrice(price: TTDecimal?, sell: Boolean) {}
    /**
     * Turns the SL line value into an absolute price through SlTp, using the display mode, side,
     * entry price, volume quantity and symbol. Null for cash accounts, when SL is unchecked, or
     * when the price, display mode or quantity is missing.
     */
    val slPrice: TTDecimal?
        get() {
            return if (connection!!.isCashAccountType) {
                null
            } else if (lineSLRate.isChecked &&
                getNewMarketOrderPrice(isBuy) != null &&
                TradeGlobalPreferenceManager.sltpDisplayMode.value != null &&
                fData.currentSymbol?.getVolumeQty(lineVolume.value) != null
            ) {
                SlTp.getPriceStopLoss(
                    TradeGlobalPreferenceManager.sltpDisplayMode.value,
                    isBuy,
                    lineSLRate.value,
                    getNewMarketOrderPrice(isBuy)!!,
                    fData.currentSymbol!!.getVolumeQty(lineVolume.value)!!,
                    fData.currentSymbol!!
                )
            } else {
                null
            }
        }
    /**
     * Same conversion for take profit, but its guards are only the symbol, the account type and
     * the checkbox. The entry price and quantity are dereferenced with !!.
     */
    val tpPrice: TTDecimal?
        get() {
            return if (fData.currentSymbol == null) {
                null
            } else if (connection!!.isCashAccountType) {
                null
            } else if (lineTPRate.isChecked) {
                SlTp.getPriceTakeProfit(
                    TradeGlobalPreferenceManager.sltpDisplayMode.value,
                    isBuy,
                    lineTPRate.value,
                    getNewMarketOrderPrice(isBuy)!!,
                    fData.currentSymbol!!.getVolumeQty(lineVolume.value)!!,
                    fData.currentSymbol!!
                )
            } else null
        }

    fun getNewMarketOrderPrice(opSide: EOperationSide): TTDecimal? {
        // Maps the side enum onto the Boolean overload; any side other than BUY reads the bid.
        return getNewMarketOrderPrice(opSide == EOperationSide.BUY)
    }

    /**
     * A buy fills at the ask and a sell at the bid, both as tracked by the pager controller. Null
     * when there is no connection.
     */
    fun getNewMarketOrderPrice(isBuy: Boolean): TTDecimal? {
        return if (connection == null) {
            null
        } else {
            if (isBuy) symbolIDataPagerController.tradePriceAsk else symbolIDataPagerController.tradePriceBid
        }
    }

    private val newMarketOrderVolume: TTDecimal
        get() {
            // Order volume in quantity units: the line value in lots times the symbol's
            // qty2LotDivider.
            return lineVolume.value.multiply(fData.currentSymbol?.qty2LotDivider)
        }
    /**
     * Set by newOrderCreate, moved by slippage and clamped in newOrderRequest, and shown as the
     * open price in the confirmation dialog.
     */
    var orderPrice: TTDecimal? = null

    /**
     * Records the side first, then stops if the price for that side is null or zero, e.g. a sell
     * when the bid is 0. Otherwise it stores the price and, when trading is enabled, shows the
     * confirmation dialog if required or if SL/TP warnings exist, else sends straight away.
     */
    private fun newOrderCreate(opSide: EOperationSide?, newMarketOrderPrice: TTDecimal?) {
        operationSide = opSide
        val connection = connection!!
        val bid = symbolIDataPagerController.tradePriceBid
        val ask = symbolIDataPagerController.tradePriceAsk
        if (
            (opSide == EOperationSide.SELL && (bid == null || bid.toDouble() == 0.0)) ||
            (opSide == EOperationSide.BUY && (ask == null || ask.toDouble() == 0.0))
        ) return
        orderPrice = newMarketOrderPrice
        if (connection.isTradeEnabled(activity)) {
            GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                // The dialog is tagged "confirm_dlg" and receives the symbol title, the
                // market-order label and a ConfirmProcessor that sends the order on confirm.
                if (GlobalPreferenceManager.isShouldConfirm || hasWarnTakeProfit() || hasWarnStopLoss()) showDialog(
                    ConfirmationDialog.newInstance(
                        this, this, fData.currentSymbol?.title,
                        getString(R.string.ui_market_order), false, ConfirmProcessor(this)
                    ), "confirm_dlg"
                ) else newOrderRequest()
            }
        }
    }

    /**
     * Confirming sends the order through the parent, and returning true from dismissAfterClick
     * closes the dialog after the click.
     */
    private class ConfirmProcessor(private val parent: FragNewOrderMarket) :
        ConfirmationDialog.IFConfirmProcessor {
        override fun onConfirm(v: View?) {
            parent.newOrderRequest()
        }

        override fun dismissAfterClick(): Boolean {
            return true
        }
    }

    /**
     * In points mode a rate below the debug minimum distance is wrong, and in any non-price mode a
     * zero rate is wrong. In price mode a buy SL must lie below the bid and a sell SL above the
     * ask, e.g. bid 1.1000 with buy SL 1.1000 is wrong.
     */
    private fun isWrongStopLoss(isBuy: Boolean, currentAsk: TTDecimal?, currentBid: TTDecimal?): Boolean {
        return if (lineSLRate.isChecked) {
            val rate = lineSLRate.value.toDouble()
            val isPoints = TradeGlobalPreferenceManager.isStopLevelPoints
            val isPrice = TradeGlobalPreferenceManager.isStopLevelPrice
            val minPoints =
                DebugGlobalPreference.minStopLevelDistance.value.toDouble()
            if (isPoints && rate < minPoints) {
                return true
            }
            if (!isPrice && rate == .0) return true
            if (isPrice) {
                if (isBuy) lineSLRate.value >= currentBid!! else lineSLRate.value <= currentAsk!!
            } else false
        } else {
            false
        }
    }

    /**
     * Mirrors the stop-loss check: in price mode a buy TP must lie above the bid and a sell TP
     * below the ask, e.g. bid 1.1000 with buy TP 1.0995 is wrong.
     */
    private fun isWrongTakeProfit(
        isBuy: Boolean,
        currentAsk: TTDecimal?,
        currentBid: TTDecimal?
    ): Boolean {
        return if (lineTPRate.isChecked) {
            val rate = lineTPRate.value.toDouble()
            val isPoints = TradeGlobalPreferenceManager.isStopLevelPoints
            val isPrice = TradeGlobalPreferenceManager.isStopLevelPrice
            val minPoints =
                DebugGlobalPreference.minStopLevelDistance.value.toDouble()
            if (isPoints && rate < minPoints) {
                return true
            }
            if (!isPrice && rate == .0) return true
            if (isPrice) {
                if (isBuy) lineTPRate.value <= currentBid!! else lineTPRate.value >= currentAsk!!
            } else false
        } else {
            false
        }
    }

    /**
     * Sends the order prepared by newOrderCreate. It returns quietly when there is no symbol or
     * connection, or when the close-only rules reject the trade.
     */
    private fun newOrderRequest() {
        val symbol = fData.currentSymbol
        val connection = connection
        if (symbol == null || connection == null) return
        Vibrator.vibrateButton()
        val orderVolume = newMarketOrderVolume
        // For close-only symbols with a net position, quantity is shortQty plus longQty. Buying is
        // blocked while that sum is positive, selling while it is negative, and any order larger
        // than it; e.g. a position of 5 allows a sell of 3 but not 6.
        if (symbol.closeOnly && connection.cd.tradeData.netPositions.containsKey(symbol.id)) {
            val currentNetPos = connection.cd.tradeData.getNetPositionReport(symbol.id)!!
            val currentPosition = currentNetPos.shortQty.add(currentNetPos.longQty)
            if (
                isBuy && currentPosition.compareTo(TTDecimal.ZERO) == 1 ||
                !isBuy && currentPosition.compareTo(TTDecimal.ZERO) == -1 ||
                orderVolume.abs().compareTo(currentPosition) == 1
            ) return
        }

        // Keeps the price as it was before slippage, for the request log.
        val orderPriceTmp = orderPrice
        // Lowest allowed price: the default trade price step divided by the symbol multiplier,
        // computed with two more digits than the symbol precision.
        val minDistance = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbol.multiplier, symbol.precision + 2)
        val slippagePercent: TTDecimal?
        if (GlobalPreferenceManager.isSlippageInPips()) {
            val slippage = lineSlippage.value
            val delta = symbol.getSlippageDelta(slippage)
            orderPrice = if (isBuy) orderPrice!!.add(delta) else orderPrice!!.subtract(delta)
            slippagePercent = null
        } else {
            slippagePercent = lineSlippage.value.divide(TTDecimal.D100, symbol.slippagePrecisionToCalc)
        }
        // A price that ends up below the minimum step is raised to it.
        if (orderPrice!!.compareTo(minDistance) < 0) orderPrice = minDistance
        if (!isDetached) {
            logNewMarketOrderRequest(orderPriceTmp)
        }

        // Remembers this order's volume per symbol id in the connection settings.
        connection.connectionSettings.getSymbolVolume(symbol.id).value = orderVolume.toFloat()
        val fragmentName = AnalyticsTracker.getFragmentName(javaClass.simpleName, activity)
        // Net accounts send a plain market order first and register a pending request under its
        // ticket to place the protective close-side orders afterwards.
        if (connection.isNetAccountType) {
            val openOrdTicket = connection.newOrder(
                symbol.id,
                operationSide,
                EOrderType.MARKET,
                orderPrice,
                null,
                orderVolume,
                null,
                null,
                null,
                null,
                ETimeInForce.GOOD_TILL_CANCEL,
                null,
                if (fBinder.isDefaultSlippage) null else slippagePercent,
                null
            )
            AnalyticsTracker.startServerExecuteNewOrder(fragmentName, openOrdTicket)
            // The protective orders close the position, so they use the side opposite to the
            // market order.
            val closeSide = if (isBuy) EOperationSide.SELL else EOperationSide.BUY
            val slPriceAtSend = if (lineSLRate.isChecked) slPrice else null
            val tpPriceAtSend = if (lineTPRate.isChecked) tpPrice else null
            if (lineSLRate.isChecked || lineTPRate.isChecked) {
                if (lineSLRate.isChecked && lineTPRate.isChecked) {
                    // The callback is keyed by the open order's ticket and ignores its argument.
                    // The side and the SL/TP prices are taken when the market order is sent, so
                    // later changes on the screen do not affect them.
                    connection.pendingRequests.putRequest(
                        openOrdTicket
                    ) { _ ->
                        val slOrderParams = TradeOrderRequest(
                            symbol.id,
                            closeSide,
                            EOrderType.STOP,
                            slPriceAtSend,
                            null,
                            orderVolume,
                            null,
                            null,
                            null,
                            null,
                            ETimeInForce.GOOD_TILL_CANCEL,
                            null,
                            if (fBinder.isDefaultSlippage) null else slippagePercent,
                            null
                        )
                        // Take-profit leg: a LIMIT order on the close side at the captured TP
                        // price.
                        val tpOrderParams = TradeOrderRequest(
                            symbol.id,
                            closeSide,
                            EOrderType.LIMIT,
                            tpPriceAtSend,
                            null,
                            orderVolume,
                            null,
                            null,
                            null,
                            null,
                            ETimeInForce.GOOD_TILL_CANCEL,
                            null,
                            if (fBinder.isDefaultSlippage) null else slippagePercent,
                            null
                        )
                        // Both legs go out as one OCO pair, stop-loss parameters first, and the
                        // call's result is passed on to analytics.
                        AnalyticsTracker.startServerExecuteNewOrder(
                            fragmentName,
                            connection.newOcoOrders(
                                slOrderParams,
                                tpOrderParams,
                                null,
                                symbol.id,
                                null,
                                null
                            )
                        )
                    }
                } else if (lineSLRate.isChecked) {
                    // Only SL is checked, so a single close-side STOP order is placed.
                    connection.pendingRequests.putRequest(
                        openOrdTicket
                    ) { _ ->
                        AnalyticsTracker.startServerExecuteNewOrder(
                            fragmentName,
                            connection.newOrder(
                                symbol.id,
                                closeSide,
                                EOrderType.STOP,
                                slPriceAtSend,
                                null,
                                orderVolume,
                                null,
                                null,
                                null,
                                null,
                                ETimeInForce.GOOD_TILL_CANCEL,
                                null,
                                if (fBinder.isDefaultSlippage) null else slippagePercent,
                                null
                            )
                        )
                    }
                } else {
                    // Only TP is checked, so a single close-side LIMIT order is placed.
                    connection.pendingRequests.putRequest(
                        openOrdTicket
                    ) { _ ->
                        AnalyticsTracker.startServerExecuteNewOrder(
                            fragmentName,
                            connection.newOrder(
                                symbol.id,
                                closeSide,
                                EOrderType.LIMIT,
                                tpPriceAtSend,
                                null,
                                orderVolume,
                                null,
                                null,
                                null,
                                null,
                                ETimeInForce.GOOD_TILL_CANCEL,
                                null,
                                if (fBinder.isDefaultSlippage) null else slippagePercent,
                                null
                            )
                        )
                    }
                }
            }
        } else {
            // Other account types attach SL and TP directly to the market order. Both are null on
            // cash accounts because slPrice and tpPrice return null there.
            val reqId = connection.newOrder(
                symbol.id,
                operationSide,
                EOrderType.MARKET,
                orderPrice,
                null,
                orderVolume,
                slPrice,
                tpPrice,
                null,
                null,
                ETimeInForce.GOOD_TILL_CANCEL,
                null,
                if (fBinder.isDefaultSlippage) null else slippagePercent,
                null
            )
            AnalyticsTracker.startServerExecuteNewOrder(fragmentName, reqId)
        }
        // operationSide was set by newOrderCreate before this request could be reached.
        AnalyticsTracker.endEventTimeFragment(javaClass.simpleName, operationSide!!.toAnalytic(), activity)
    }

    /**
     * Writes a structured TRADE log entry with side, symbol, volume text, the pre-slippage price,
     * the slippage text, the current trade price for the side, and the SL/TP parts. oldPrice must
     * be non-null.
     */
    fun logNewMarketOrderRequest(oldPrice: TTDecimal?) {
        val orderVolume = newMarketOrderVolume
        val connection = connection!!
        // Despite its name, this value is the side's current trade price formatted by the symbol.
        val ticket = fData.currentSymbol?.let {
            it.format(
                if (isBuy) symbolIDataPagerController.tradePriceAsk else symbolIDataPagerController.tradePriceBid
            )
        }
        FxLog.info(
            LogSubItem(
                31,
                LogSubItem(if (isBuy) 127 else 126),
                LogSubItem(
                    fData.currentSymbol?.title,
                    fData.currentSymbol?.id
                ),
                LogSubItem(
                    fData.currentSymbol?.getTextQtyFullAsIs(orderVolume),
                    fData.currentSymbol?.getTextQtyFullAsIs(orderVolume)
                ),
                LogSubItem(oldPrice!!.toPlainString(), oldPrice.toPlainString()),
                LogSubItem(lineSlippage.text.toString(), lineSlippage.text.toString()),
                LogSubItem(ticket, ticket),
                getSlLogString(),
                getTpLogString()
            ), AppComponent.TRADE, true, connection
        )
    }

    private fun getSlString(raw: Boolean): String {
        return if (connection!!.isCashAccountType) {
            ""
        } else if (lineSLRate.isChecked) {
            val sl = if (raw) "SL:" else getString(R.string.ui_stop_loss_label)
            ", $sl " + fData.currentSymbol?.formatter?.formatMath(lineSLRate.value)
        } else {
            ""
        }
    }

    private fun getTpString(raw: Boolean): String {
        return if (connection!!.isCashAccountType) {
            ""
        } else if (lineTPRate.isChecked) {
            val tp = if (raw) "TP:" else getString(R.string.ui_take_profit_label)
            ", $tp " + lineTPRate.text
        } else {
            ""
        }
    }

    /**
     * Log part for the stop loss. It is an empty pair for cash accounts or when SL is unchecked.
     */
    private fun getSlLogString(): LogSubItem {
        return if (connection!!.isCashAccountType) {
            LogSubItem("", "")
        } else if (lineSLRate.isChecked) LogSubItem(
            128, LogSubItem(155),
            LogSubItem(lineSLRate.text.toString(), lineSLRate.text.toString())
        ) else {
            LogSubItem("", "")
        }
    }

    /**
     * Log part for the take profit, using the same rules as the stop-loss part.
     */
    private fun getTpLogString(): LogSubItem {
        return if (connection!!.isCashAccountType) {
            LogSubItem("", "")
        } else if (lineTPRate.isChecked) LogSubItem(
            128, LogSubItem(59),
            LogSubItem(lineTPRate.text.toString(), lineTPRate.text.toString())
        ) else {
            LogSubItem("", "")
        }
    }

    /**
     * Fills the confirmation dialog: the message area starts hidden, volume gets the symbol
     * suffix, and the price and side are shown, with the bid color for a buy and the ask color for
     * a sell.
     */
    override fun fillConfirmDlg(dialogView: View) {
        val message_container = dialogView.findViewById<View>(R.id.message_content)
        val message = dialogView.findViewById<TextView>(R.id.message)
        val dialogTitle = dialogView.findViewById<TextView>(android.R.id.title)
        message_container.visibility = View.GONE
        val sb = StringBuilder()

        (dialogView.findViewById<View>(R.id.volume) as TextView).text =
            Symbol.addSuffixToVolumeText(lineVolume.text)
        if (fData.currentSymbol != null) {
            (dialogView.findViewById<View>(R.id.open_price) as TextView).text =
                fData.currentSymbol?.format(orderPrice)
            (dialogView.findViewById<View>(R.id.order_side) as TextView).text =
                theString(if (isBuy) R.string.ui_buy else R.string.ui_sell)
            (dialogView.findViewById<View>(R.id.order_side) as TextView).setTextColor(
                theColor(
                    if (isBuy) R.color.bid else R.color.ask
                )
            )
        }

        // For cash accounts none of the SL/TP rows or the warning message are touched here.
        if (!connection!!.isCashAccountType) {
            val hasWarnSL = hasWarnStopLoss()
            val hasWarnTP = hasWarnTakeProfit()
            // A warning on either level adds the wrong-values text. That text is then shown
            // followed by a second SL/TP alert line.
            if (hasWarnSL || hasWarnTP) {
                if (sb.isNotEmpty()) sb.append("\n\n")
                sb.append(getString(R.string.msg_error_wrong_sl_tp_values))
            }
            val slViewImp = dialogView.findViewById<View>(R.id.sl_import)
            // A checked SL shows its row, colored red when hasWarnStopLoss found a problem. An
            // unchecked SL hides the row.
            if (lineSLRate.isChecked) {
                slViewImp.visibility = View.VISIBLE
                (slViewImp.findViewById<View>(R.id.stop_loss) as TextView).text =
                    lineSLRate.text
                if (hasWarnSL) (slViewImp.findViewById<View>(R.id.stop_loss) as TextView).setTextColor(
                    theColor(R.color.tt_red)
                )
            } else {
                slViewImp.visibility = View.GONE
            }
            val tp_view = dialogView.findViewById<View>(R.id.tp_import)
            if (lineTPRate.isChecked) {
                tp_view.visibility = View.VISIBLE
                (tp_view.findViewById<View>(R.id.take_profit) as TextView).text =
                    lineTPRate.text
                if (hasWarnTP) (tp_view.findViewById<View>(R.id.take_profit) as TextView).setTextColor(
                    theColor(R.color.tt_red)
                )
            } else tp_view.visibility = View.GONE
            // Market orders have no time-in-force choice, so that row is always hidden.
            dialogView.findViewById<View>(R.id.time_type_import).visibility = View.GONE
            if (sb.isNotEmpty()) {
                message_container.visibility = View.VISIBLE
                message.text = sb.append("\n\n")
                    .append(getString(R.string.msg_alert_warning_sl_tp))
                    .toString()
            } else {
                message_container.visibility = View.GONE
            }
        }
    }

    /**
     * Combines the position check with the minimum-distance check. The reference price is the ask
     * for a buy and the bid otherwise, and the result is false when unchecked or when there is no
     * connection.
     */
    fun hasWarnStopLoss(): Boolean {
        if (lineSLRate.isChecked) {
            if (connection == null) return false
            val currentBid = symbolIDataPagerController.tradePriceBid
            val currentAsk = symbolIDataPagerController.tradePriceAsk
            if (isWrongStopLoss(operationSide == EOperationSide.BUY, currentAsk, currentBid) ||
                wrongMinStopLoss(
                    if (operationSide == EOperationSide.BUY) currentAsk else currentBid,
                    slPrice,
                    lineSLRate
                )
            ) return true
        }
        return false
    }

    /**
     * Take-profit counterpart of hasWarnStopLoss, using tpPrice and the minimum TP level settings.
     */
    fun hasWarnTakeProfit(): Boolean {
        if (lineTPRate.isChecked) {
            if (connection == null) return false
            val currentBid = symbolIDataPagerController.tradePriceBid
            val currentAsk = symbolIDataPagerController.tradePriceAsk
            if (
                isWrongTakeProfit(operationSide == EOperationSide.BUY, currentAsk, currentBid) ||
                wrongMinTakeProfit(
                    if (operationSide == EOperationSide.BUY) currentAsk else currentBid,
                    tpPrice,
                    lineTPRate
                )
            ) return true
        }
        return false
    }

    /**
     * When the minimum SL level is enabled, compares the setting against it: the line value itself
     * in percent mode, otherwise the percent deviation between price and slPrice. E.g. minimum 1.0
     * and a value of 0.5 is wrong.
     */
    private fun wrongMinStopLoss(
        price: TTDecimal?,
        slPrice: TTDecimal?,
        line: NumericLineView
    ): Boolean {
        if (line.isChecked && connection != null) {
            if (connection!!.connectionSettings.isEnabledMinSLLevel.value) {
                val minSL =
                    (connection!!.connectionSettings.valueMinSLLevel.value as Number).toFloat()
                val settingSL = if (TradeGlobalPreferenceManager
                        .isStopLevelPercent
                ) line.value.toFloat() else percentDeviationPrice(price!!, slPrice!!)
                if (settingSL < minSL) return true
            }
        }
        return false
    }

    /**
     * Same rule as wrongMinStopLoss, read from the minimum TP level settings.
     */
    private fun wrongMinTakeProfit(
        price: TTDecimal?,
        tpPrice: TTDecimal?,
        line: NumericLineView
    ): Boolean {
        if (line.isChecked && connection != null) {
            if (connection!!.connectionSettings.isEnabledMinTPLevel.value) {
                val minSL =
                    (connection!!.connectionSettings.valueMinTPLevel.value as Number).toFloat()
                val settingSL = if (TradeGlobalPreferenceManager
                        .isStopLevelPercent
                ) line.value.toFloat() else percentDeviationPrice(price!!, tpPrice!!)
                if (settingSL < minSL) return true
            }
        }
        return false
    }

    // Buy/Sell button onclick handler
    private inner class OrderConfirm(
        private val parent: FragNewOrderMarket?,
        private val opSide: EOperationSide
    ) : OnDoubleClickTrading(), Serializable {

        /**
         * Read-only accounts only get a toast. Otherwise the additional trading session check is
         * given newOrderCreate, called with the side's current price, as the action, and the Buy
         * or Sell analytics event is logged after that check call.
         */
        override fun click(view: View?) {
            connection?.let { conn ->
                if (conn.isReadOnlyAcc) {
                    conn.showInvestorStateToast()
                    return
                }
                if (parent != null) {
                    // Here is filtering by additional trading session period
                    AdditionalTradingSessionAlert.checkOrDo(
                        fData.currentSymbol,
                        {
                            parent.newOrderCreate(opSide, getNewMarketOrderPrice(opSide))
                        },
                        null, conn, fragMgr, isAdded
                    )
                    if (opSide === EOperationSide.BUY) logAnalyticsSelect("advanced_new_order_market_buy") else logAnalyticsSelect(
                        "advanced_new_order_market_sell"
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Index into FDNewOrder.TAGS_ADVANCED used by tagTLF for the per-symbol settings keys.
         */
        val typeID = 0
    }
}
