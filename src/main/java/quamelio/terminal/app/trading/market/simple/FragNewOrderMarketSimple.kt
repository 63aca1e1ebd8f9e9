/*
 * Drives a simple market-order screen for the current symbol: a volume line, buy and sell buttons,
 * stop-loss and take-profit lines, and a ViewPager2 of symbol data pages run by a
 * SymbolIDataPagerController. onViewCreatedEx wires the controls, builds the pager and starts flow
 * collectors. onResume and onPauseOk switch the tick receiver on and off, and each tick goes
 * through processTick to the controller and the binder. A button press runs OrderConfirm.click,
 * then newOrderCreate, then either newOrderRequest directly or a ConfirmationDialog whose
 * ConfirmProcessor calls newOrderRequest. newOrderCreate sets operationSide and orderPrice, which
 * the request, the SL/TP prices and the dialog text read afterwards. Volume and SL/TP values are
 * saved per symbol in the connection settings when the view is hidden or paused, and loaded again
 * when it is shown or the symbol changes.
 */
package quamelio.terminal.app.trading.market.simple

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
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
import dradanex.quamelio.terminal.databinding.NewOrderMarketSimpleBinding
import quamelio.terminal.Application
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.trading.additional_zone.SymbolIDataPagerAdapter
import quamelio.terminal.app.trading.additional_zone.SymbolIDataPagerController
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.container.FragNewOrderTablet
import quamelio.terminal.app.trading.utils.MarketDepthRowView
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.calc.SlTp
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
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
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.MathStopLevels
import timber.log.Timber

/**
 * Splits work between fData (FDNewOrderMarketSimple, which holds the current symbol and the shared
 * fdno state) and fBinder (FBNewOrderMarketSimple, which redraws cells, buttons and dialogs). It
 * implements IFConfirmDlgFiller so that the confirmation dialog calls fillConfirmDlg to fill its
 * own view.
 */
class FragNewOrderMarketSimple : TTFragment<FDNewOrderMarketSimple, FBNewOrderMarketSimple>(), ConfirmationDialog.IFConfirmDlgFiller {

    /**
     * _vb is assigned in onCreateView, so this accessor is only meaningful once the view has been
     * inflated.
     */
    val vb: NewOrderMarketSimpleBinding get() = _vb as NewOrderMarketSimpleBinding
    /**
     * newOrderCreate sets this to the ask or bid seen at click time. newOrderRequest then widens
     * it by slippage and raises it to the minimum step before sending, so fillConfirmDlg, which
     * runs before the request, shows the price without slippage.
     */
    var orderPrice: TTDecimal? = null
    /**
     * Both SL and TP lines belong to the l2Controls header, not to the fragment root, and are made
     * visible only on net accounts.
     */
    lateinit var lineSLRate: NumericLineView
    lateinit var lineTPRate: NumericLineView

    lateinit var lineVolume: NumericLineView
    lateinit var buy_btn: RelativeLayout
    lateinit var sell_btn: RelativeLayout

    lateinit var buyPrice: TextView
    lateinit var sellPrice: TextView

    /**
     * Three label/value pairs, filled by initHolder from lineLabel0..2 and lineValue0..2. They
     * stay null until initHolder runs.
     */
    var labels: Array<TextView?> = arrayOfNulls(3)
    var values: Array<TextView?> = arrayOfNulls(3)

    /**
     * The market depth header is inflated separately and handed to the pager controller, which
     * places it. The SL/TP lines inside it are reached only through this view.
     */
    lateinit var l2Controls: View
    lateinit var totalsRow: MarketDepthRowView
        private set

    var tickJob: Job? = null
    var spreadView: TextView? = null
        private set
    private lateinit var symbolIDataPagerAdapter: SymbolIDataPagerAdapter
    lateinit var symbolIDataPagerController: SymbolIDataPagerController

    private var tabsIndicator: TabLayout? = null

    /**
     * Stays null until the first newOrderCreate. While it is null, isBuy and
     * getNewMarketOrderPrice treat the order as a buy.
     */
    private var operationSide: EOperationSide? = null

    lateinit var pager2: ViewPager2

    var updatedLabel: TextView? = null
    private var isShowWarningValues: Boolean = false
    /**
     * With typeID 0, this takes the first entry of FDNewOrder.TAGS_SIMLE. Combined with a symbol
     * id, it forms the key under which this screen's volume, SL and TP are stored, so other order
     * screens keep separate values.
     */
    val tagTLF: String get() = FDNewOrder.TAGS_SIMLE[typeID]

    /**
     * Exposes this fragment's childFragmentManager to callers that need to host fragments under
     * it.
     */
    fun getPagerFm(): FragmentManager {
        return childFragmentManager
    }

    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_NEW_ORDER_MARKET_SIMPLE
    }

    override fun createBinder(): FBNewOrderMarketSimple {
        return FBNewOrderMarketSimple(this)
    }

    /**
     * Every lookup here must run before onViewCreatedEx, which uses these lateinit fields straight
     * away.
     */
    override fun initHolder(root: View) {
        // Inflated with no parent because the controller, not this fragment, attaches the header
        // to a container.
        l2Controls = LayoutInflater.from(activity).inflate(R.layout.new_order_market_header, null)
        lineVolume = root.findViewById(R.id.line_amount)

        sell_btn = root.findViewById(R.id.sell)
        buy_btn = root.findViewById(R.id.buy)

        lineSLRate = l2Controls.findViewById(R.id.line_stop_loss)
        lineTPRate = l2Controls.findViewById(R.id.line_take_profit)
        sellPrice = root.findViewById(R.id.sell_price)
        buyPrice = root.findViewById(R.id.buy_price)

        values[0] = root.findViewById(R.id.lineValue0)
        labels[0] = root.findViewById(R.id.lineLabel0)

        values[1] = root.findViewById(R.id.lineValue1)
        labels[1] = root.findViewById(R.id.lineLabel1)

        values[2] = root.findViewById(R.id.lineValue2)
        labels[2] = root.findViewById<TextView>(R.id.lineLabel2)

        // On tablets, the pager, totals row and updated label belong to the FragNewOrderTablet
        // container, so FragmentProvider must return that type for FRAG_NEW_ORDER or the cast
        // throws. tabsIndicator stays null there, so setupViewPager attaches no tab mediator.
        if (FxAppHelper.isTablet()) {
            val frTablet = FragmentProvider.getFragment(FragmentType.FRAG_NEW_ORDER) as FragNewOrderTablet
            pager2 = frTablet.viewPager2
            totalsRow = frTablet.totalsRow
            updatedLabel = frTablet.updatedLabel
        } else {
            pager2 = root.findViewById(R.id.viewpager2)
            totalsRow = root.findViewById(R.id.totalRow)
            updatedLabel = root.findViewById(R.id.updated_label)
            tabsIndicator = root.findViewById(R.id.tabsIndicator);
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is inflated with attachToParent false, because the fragment framework adds
        // the returned root itself.
        _vb = NewOrderMarketSimpleBinding.inflate(inflater, container, false)
        return vb.root
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        // A connection is required by the time the view is created; the !! throws otherwise.
        val connection = connection!!

        // When the volume line refreshes, the VWAP flag is read again from the connection settings
        // (value 1 means enabled) and the button states are recomputed. The activity check skips
        // this once the fragment is detached.
        lineVolume.setOnRefreshListener {
            if (activity != null) {
            fData.setVWAP(connection.connectionSettings.vwapEnabled.value == 1)
            fBinder.updateBuySellButtonsStateByTick()
            } }

        // Both buttons share the OrderConfirm logic; only the fixed side differs.
        sell_btn.setOnClickListener(OrderConfirm(this, EOperationSide.SELL))
        buy_btn.setOnClickListener(OrderConfirm(this, EOperationSide.BUY))

        val isNetType = this.connection?.isNetAccountType ?: false

        lineSLRate.visibility = if (isNetType) View.VISIBLE else View.GONE
        lineTPRate.visibility = if (isNetType) View.VISIBLE else View.GONE

        // setupViewPager creates symbolIDataPagerController, which the collectors started below,
        // onChangeSymbol and processTick all read. It must therefore come first, or the lateinit
        // access throws.
        setupViewPager(view)
        subscribeOnSymbolChanged()
        subscribeOnUpdateTnsEvents()
        subscribeOnDialogChangeEvents()
    }

    /**
     * Handlers are registered in onStart on handlerMgr4Frag. Each trade-data event asks fdno to
     * emit a market depth update, so the depth and totals pages redraw.
     */
    override fun onStart() {
        super.onStart()

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { bundle: Bundle? ->
            logw("Handle event")
            fData.fdno.setupMarketDepthUpdateEventState()
            val connection = connection
            if (connection != null) {
                // Cash accounts fetch account info again after a report is added.
                if (connection.isCashAccountType) {
                    connection.requestAccountInfo()
                }
                // If the bundle holds no readable report, the handler returns after the depth
                // update and the order-added state is not set.
                val report = connection.cd.tradeData.getReportFrom(bundle) ?: return@registerEventHandler
                fData.fdno.setupOrderAddEventState(report)
            }
        }

        // A removed report has the same effect as an added one, except that no order-added state
        // is emitted.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) {
            val connection = connection
            logw("Handle event")
            if (connection != null && connection.isCashAccountType) {
                connection.requestAccountInfo()
            }
            fData.fdno.setupMarketDepthUpdateEventState()
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED) {
            connection
            logw("Handle event")
            fData.fdno.setupMarketDepthUpdateEventState()
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_REMOVED) {
            connection
            logw("Handle event")
            fData.fdno.setupMarketDepthUpdateEventState()
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) {
            connection
            logw("Handle event")
            fData.fdno.setupMarketDepthUpdateEventState()
        }

        // Account info changes redraw the depth only for cash accounts, the same account type for
        // which the report handlers above request account info.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED) {
            val connection = connection
            if (connection != null && connection.isCashAccountType) {
                fData.fdno.setupMarketDepthUpdateEventState()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isAdded
        // Hiding saves the current volume and SL/TP; showing again loads the stored values for the
        // current symbol, which may have changed while hidden.
        if (hidden) {
            storeCellValues()
        } else {
            restoreCellValues()
        }

    }

    /**
     * Writes are made under connection.settingsMutex so that they do not interleave with other
     * settings access. The volume is stored as lots times qty2LotDivider, so 0.5 lots with a
     * divider of 100000 is stored as 50000.0. SL and TP are stored only for gross and net
     * accounts, as floats, and an unchecked line is stored as 0. Their keys also carry the
     * stop-levels mode id, so each mode keeps its own values.
     */
    private fun storeCellValues() {
        val FIX_STORED_DATA = connection
        if (FIX_STORED_DATA != null) {
            synchronized(FIX_STORED_DATA.settingsMutex) {
                val symbol = fData.currentSymbol
                if (symbol != null) {
                    val id = tagTLF + symbol.id
                    FIX_STORED_DATA.connectionSettings
                        .getOrderVolume(id)
                        .value = (
                            lineVolume
                                .value
                                .multiply(symbol.qty2LotDivider)
                                .toFloat()
                        )
                    if (FIX_STORED_DATA.isGrossAccountType || FIX_STORED_DATA.isNetAccountType) {
                        FIX_STORED_DATA.connectionSettings
                            .getOrderSL(id + Application.getStopLevelsModeId())
                            .value = (
                                (if (lineSLRate.isChecked) lineSLRate.value else TTDecimal.ZERO).toFloat()
                            )
                        FIX_STORED_DATA.connectionSettings
                            .getOrderTP(id + Application.getStopLevelsModeId())
                            .value = (
                                (if (lineTPRate.isChecked) lineTPRate.value else TTDecimal.ZERO).toFloat()
                            )
                    }
                }
            }
        }
    }

    /**
     * Returns at once when there is no current symbol. The volume is read through setStoredValue
     * with the same divider used when storing, and the symbol's default trade volume is used when
     * that call returns false. For gross and net accounts, SL and TP are set from the stored
     * floats through setStoreChecked.
     */
    fun restoreCellValues() {
        val currentSymbol = fData.currentSymbol ?: return
        val tagTLF = tagTLF + currentSymbol.id
        if (!lineVolume.setStoredValue(
                connection,
                "var_order_volume" + tagTLF,
                currentSymbol.qty2LotDivider
            )
        ) {
            lineVolume.value = currentSymbol.defaultTradeVolume
        }
        if (connection!!.isGrossAccountType || connection!!.isNetAccountType) {
            lineSLRate.setStoreChecked(
                connection!!.getStoredFloatAsDouble("var_order_sl" + tagTLF + Application.getStopLevelsModeId())
            )
            lineTPRate.setStoreChecked(
                connection!!.getStoredFloatAsDouble("var_order_tp" + tagTLF + Application.getStopLevelsModeId())
            )
        }
    }

    override fun onResume() {
        logi("onResume()")
        super.onResume()
        // The tick receiver is switched on here and off in onPauseOk, so ticks only reach
        // processTick while the fragment is resumed.
        connection!!.registerTickReceiver(tickReceiver, true)
    }

    private fun reloadSymbol() {
        val currentSymbol = fData.currentSymbol
        onChangeSymbol(currentSymbol ?: fData.fdno.orderSymbol, false)
    }

    override fun onPauseOk() {
        logi("onPause()")
        connection!!.registerTickReceiver(tickReceiver, false)
        // Saving on pause keeps the user's values even when the fragment is destroyed without ever
        // being hidden.
        storeCellValues()
    }

    private fun subscribeOnDialogChangeEvents() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            // Each dialog update event makes the binder redraw every open dialog, such as the
            // order confirmation.
            fData.fdno.fragmentDialogUpdateEventState.collect {
                fBinder.updateAllDialogs()
            }
        }
    }

    private fun subscribeOnUpdateTnsEvents() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            // Each time-and-sales event is forwarded to the pager controller, which updates its
            // TnS page.
            fData.fdno.updateTnsEventState.collect {
                symbolIDataPagerController.updateTnS()
            }
        }

    }

    /**
     * Wires the pager controller to this fragment's host views, restores the page selected last
     * time from fdno, and writes every later page change back to fdno.lastSelectedPageSimple so
     * that the next setup restores it.
     */
    private fun setupViewPager(view: View) {
        val connection = connection
        symbolIDataPagerController = SymbolIDataPagerController(connection!!)
        symbolIDataPagerController.setCurrentFragPos(fData.fdno.lastSelectedPageSimple)
        symbolIDataPagerController.hostVolumeLine = lineVolume
        symbolIDataPagerController.hostSpreadView = spreadView
        symbolIDataPagerController.hostMarketDepthHeaderControls = l2Controls
        symbolIDataPagerController.hostMarketDepthRowTotals = totalsRow
        symbolIDataPagerController.initL2TradeTotals(context, view)
        // Price clicks from the controller's pages are routed to clickOnPrice. A null side flag is
        // treated as ask.
        symbolIDataPagerController.hostOnPriceClickListener = { price: TTDecimal?, aBID: Boolean? ->
            this@FragNewOrderMarketSimple.clickOnPrice(price, aBID ?: false)
        }
        symbolIDataPagerController.updateMarketDepthTotalRowVisibility()
        symbolIDataPagerAdapter = SymbolIDataPagerAdapter(symbolIDataPagerController, this)
        pager2.adapter = symbolIDataPagerAdapter
        // Keeps up to four pages on each side of the current page alive, so switching pages does
        // not rebuild them.
        pager2.offscreenPageLimit = 4
        // Posting defers the jump to the saved page and the callback registration until the pager
        // has been laid out.
        pager2.post {
            pager2.setCurrentItem(symbolIDataPagerController.currentFragPos, true)
            pager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    symbolIDataPagerController.onPageChangeCallback(position)
                    fData.fdno.lastSelectedPageSimple = position
                }
            })
        }

        // Only the phone layout has a tab indicator. The configuration lambda leaves each tab
        // without text or an icon.
        if (tabsIndicator != null)
        TabLayoutMediator(tabsIndicator!!, pager2, TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int -> }).attach()
    }


    /**
     * Every symbol-id emission reads fdno.orderSymbol and ignores a null one. The last tick is
     * processed at once, so prices appear without waiting for the next tick delivery, and control
     * access is then refreshed for the new symbol.
     */
    private fun subscribeOnSymbolChanged() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData.fdno.newOrederSymbolIdState.collect {
                val symbol = fData.fdno.orderSymbol
                if (symbol != null) {
                    onChangeSymbol(symbol, true)
                    processTick(symbol.lastTick)
                    fBinder.refreshControlsAccess()
                }
            }
        }
    }


    /**
     * fData.currentSymbol is replaced before anything else, even with null, because
     * restoreCellValues and the binder read it. A null symbol closes the screen through
     * onBackPressed.
     */
    fun onChangeSymbol(newSymbol: Symbol?, isSymbolSpinnerEvent: Boolean) {
        val oldSymbol = fData.currentSymbol
        val isAtOnceChanged = oldSymbol != null && oldSymbol == newSymbol

        fData.currentSymbol = newSymbol
        val pagerController = symbolIDataPagerController

        if (newSymbol == null) {
            onBackPressed()
            return
        }

        pagerController.currentSymbol = newSymbol

        fBinder.initCellsByCurrentSymbol()
        symbolIDataPagerController.updateMarketDepthTotalRowVisibility()

        // Long-only symbols disable the sell button, and close-only symbols disable the buy
        // button. The totals row follows the same rule.
        sell_btn.isEnabled = !(fData.currentSymbol?.longOnly ?: false)
        buy_btn.isEnabled = !(fData.currentSymbol?.closeOnly ?: false)

        totalsRow.setSellTraded(!(fData.currentSymbol?.longOnly ?: false))
        totalsRow.setBuyTraded(!(fData.currentSymbol?.closeOnly ?: false))

        // Stored order parameters on the connection are reset before restoreCellValues, so the new
        // symbol's values are loaded instead of those left by the old one.
        connection?.resetStoredOrderParams()
        restoreCellValues()

        fBinder.updateBuySellButtonsStateByTick()
        fData.fdno.setupMarketDepthUpdateEventState()
    }


    /**
     * Runs only while registered (see onResume). It ignores updates unless the data is valid and
     * the batch of symbol ids includes the current symbol. It then processes that symbol's latest
     * tick, not a tick passed in.
     */
    private val tickReceiver = UpdateByTicksReceiver(34, object : UpdateByTicksRunnable() {
        override fun run() {
            val currentSymbol = fData.currentSymbol ?: return

            if (isCorrectData() && symbolsIDs.contains(currentSymbol.id)) {
                val tick = currentSymbol.lastTick
                processTick(tick)
            }
        }
    })

    /**
     * theTick must be non-null because of the !!. The order matters: the controller updates its
     * prices first, and the binder then redraws the time, the button states and any open dialogs
     * from those prices.
     */
    fun processTick(theTick: Tick?) {
        Timber.i("NewOrder Market Simple ["+lifecycle.currentState+"]: "+theTick)
        symbolIDataPagerController.processTick(theTick!!)

        fBinder.updateTime(theTick)
        fBinder.updateBuySellButtonsStateByTick()
        fBinder.updateAllDialogs()
    }


    private fun initFragmentByNewSymbol() {
        if (fData.currentSymbol == null) {
            onBackPressed()
            return
        }
        fBinder.initCellsByCurrentSymbol()
    }

    protected fun setTitle(symbolNameExt: String) {
        if (activity != null) {
            activity!!.title = getString(R.string.app_order_new) + " " + symbolNameExt;
        }
    }



    /**
     * True for BUY and also while no side has been chosen (null).
     */
    val isBuy: Boolean
        get() = operationSide != EOperationSide.SELL

    /**
     * Returns null unless the account is gross or net and the SL line is checked. Otherwise SlTp
     * converts the line's value into a price, using the display mode, the side, the current market
     * price for the side (ask for buy, bid for sell) and the volume quantity. A current symbol and
     * a quote are required. On net accounts it is evaluated inside the pending-request callback,
     * so it uses the prices of that moment.
     */
    fun getSlPrice(): TTDecimal? {
        if (connection!!.isGrossAccountType || connection!!.isNetAccountType) {
            return if (lineSLRate.isChecked) {
                SlTp.getPriceStopLoss(
                    TradeGlobalPreferenceManager.sltpDisplayMode.value,
                    isBuy, lineSLRate.value,
                    getNewMarketOrderPrice(newMarketOrderVolume, operationSide)!!,
                    fData.currentSymbol!!.getVolumeQty(lineVolume.value)!!,
                    fData.currentSymbol!!
                )
            } else {
                null
            }
        }
        return null
    }

    /**
     * Mirrors getSlPrice for the take-profit line, using SlTp.getPriceTakeProfit.
     */
    fun getTpPrice(): TTDecimal? {
        if (connection!!.isGrossAccountType || connection!!.isNetAccountType) {
            return if (lineTPRate.isChecked) {
                SlTp.getPriceTakeProfit(
                    TradeGlobalPreferenceManager.sltpDisplayMode.value,
                    isBuy, lineTPRate.value,
                    getNewMarketOrderPrice(newMarketOrderVolume, operationSide)!!,
                    fData.currentSymbol!!.getVolumeQty(lineVolume.value)!!,
                    fData.currentSymbol!!
                )
            } else {
                null
            }
        }
        return null
    }

    /**
     * The volume argument is not used. Any side other than SELL, including null, takes the
     * controller's current ask.
     */
    fun getNewMarketOrderPrice(volume:TTDecimal?, opSide: EOperationSide?): TTDecimal? {
        return if (opSide != EOperationSide.SELL) {
            symbolIDataPagerController.currentAsk
        } else {
            symbolIDataPagerController.currentBid
        }
    }

    /**
     * Converts the volume line from lots to quantity; for example, 0.1 lots with qty2LotDivider
     * 100000 gives 10000. With no current symbol it is 0.
     */
    private val newMarketOrderVolume: TTDecimal
        get() = lineVolume.value.multiply(fData.currentSymbol?.qty2LotDivider ?: (TTDecimal.ZERO))

    /**
     * Records the side first, because isBuy, newOrderRequest, the log entries and the dialog read
     * operationSide later.
     */
    private fun newOrderCreate(opSide: EOperationSide?, newMarketOrderPrice: TTDecimal?) {
        operationSide = opSide

        val connection = connection!!
        val currentBid = symbolIDataPagerController.currentBid
        val currentAsk = symbolIDataPagerController.currentAsk
        val isBuySide = opSide == EOperationSide.BUY

        // Stops silently when the quote on the order's side is missing or zero: the bid for a
        // sell, the ask for a buy.
        if (!isBuySide
            && (currentBid == null || currentBid.toDouble() == 0.0)
            || (isBuySide && (currentAsk == null || currentAsk.toDouble() == 0.0))
        ) {
            return
        }
        orderPrice = newMarketOrderPrice
        if (connection.isTradeEnabled(activity)) {
            // Stop levels that fail MathStopLevels validation cancel the order with a toast,
            // before any confirmation is shown.
            if (hasWarnStopLoss() || hasWarnTakeProfit()) {
                showToast(
                    ("\n\t" +
                            getString(R.string.msg_reject_request_canceled) + "\n\t" +
                            getString(R.string.msg_wrong_sltp_warning) + "\n\t").trimIndent(),
                    1
                )
            } else {
                // When no confirmation is required, the request is sent at once. Otherwise the
                // dialog is shown, and its ConfirmProcessor sends the request on confirm.
                GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                    if (!GlobalPreferenceManager.isShouldConfirm) {
                        newOrderRequest()
                    } else {
                        isShowWarningValues = true
                        showDialog(
                            ConfirmationDialog.newInstance(
                                this@FragNewOrderMarketSimple,
                                this@FragNewOrderMarketSimple,
                                fData.currentSymbol?.title,
                                getString(R.string.ui_market_order),
                                true,
                                ConfirmProcessor(this@FragNewOrderMarketSimple)
                            ),
                            "confirm_dlg"
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends the prepared order. It reads operationSide and orderPrice as set by newOrderCreate,
     * and returns when there is no current symbol.
     */
    private fun newOrderRequest() {
        val currentSymbol = fData?.currentSymbol ?: return
        Vibrator.vibrateButton()
        val volume = newMarketOrderVolume

        val trd = connection!!
        // For close-only symbols with a net position, rVal is shortQty plus longQty. The method
        // returns without sending when the order is a buy and rVal is above zero, a sell and rVal
        // is below zero, or the absolute volume exceeds rVal.
        if (currentSymbol.closeOnly && trd.cd.tradeData.netPositions.containsKey(currentSymbol.id)) {
            val rp = trd.cd.tradeData.getNetPositionReport(currentSymbol.id)!!
            val rVal = rp.shortQty.add(rp.longQty)
            if ((isBuy && rVal.compareTo(TTDecimal.ZERO) == 1)
                || (operationSide == EOperationSide.SELL && rVal.compareTo(TTDecimal.ZERO) == -1)
                || (volume.abs().compareTo(rVal) == 1)
            ) {
                return
            }
        }

        // Keeps the price before slippage, for the journal entry.
        val sOrderPrice = orderPrice
        // The lowest price that may be sent: DEF_TRADE_PRICE_STEP divided by the symbol
        // multiplier, at the symbol's precision plus two digits.
        val minSlippage = FxAppHelper.DEF_TRADE_PRICE_STEP.divide( currentSymbol.multiplier, currentSymbol.precision + 2 )
        var slippagePercent: TTDecimal? = null
        // In pips mode, slippage is built into the price, up for a buy and down for a sell.
        // Otherwise it is sent as a fraction: a default of 0.5 percent becomes 0.005.
        if (GlobalPreferenceManager.isSlippageInPips()) {
            orderPrice = if (isBuy) {
                orderPrice!!.add(currentSymbol.getMaxSlippageDelta())
            } else {
                orderPrice!!.subtract(currentSymbol.getMaxSlippageDelta())
            }
        } else {
            slippagePercent = fData.currentSymbol?.defaultSlippagePercent?.divide(TTDecimal.D100, currentSymbol.slippagePrecisionToCalc)
        }
        // When the binder reports default slippage, no percentage is sent.
        if (fBinder.isDefaultSlippage) {
            slippagePercent = null
        }

        if (orderPrice!!.compareTo(minSlippage) < 0) {
            orderPrice = minSlippage
        }

        if (!isDetached) {
            logNewMarketOrderRequest(sOrderPrice)
        }

        // Saves the sent volume as this symbol's last volume in the connection settings.
        trd.connectionSettings.getSymbolVolume(currentSymbol.id)
            .value = (volume.toFloat())
        // Net accounts send a plain market order. SL and TP are then registered against its
        // request id as follow-up orders on the opposite side with the same volume: a STOP for SL
        // and a LIMIT for TP.
        if (trd.isNetAccountType) {

            val requestId = trd.newOrder(currentSymbol.id, operationSide, EOrderType.MARKET, orderPrice, null,
                volume, null, null, null, null, ETimeInForce.GOOD_TILL_CANCEL, null, slippagePercent, null)

            AnalyticsTracker.startServerExecuteNewOrder(AnalyticsTracker.getFragmentName(this::class.java.simpleName, activity), requestId)

            if (lineSLRate.isChecked || lineTPRate.isChecked) {
                // With both lines checked, the two follow-up orders are sent as one OCO pair.
                if (lineSLRate.isChecked && lineTPRate.isChecked) {
                    trd.pendingRequests.putRequest(requestId) {_->
                        val slRequest =
                            TradeOrderRequest(
                                currentSymbol.id, if (isBuy) EOperationSide.SELL else EOperationSide.BUY,
                                EOrderType.STOP, getSlPrice(), null, volume, null, null, null, null, ETimeInForce.GOOD_TILL_CANCEL, null, slippagePercent, null
                            )
                        val tpRequest =
                            TradeOrderRequest(
                                currentSymbol.id, if (isBuy) EOperationSide.SELL else EOperationSide.BUY,
                                EOrderType.LIMIT, getTpPrice(), null, volume, null, null, null, null, ETimeInForce.GOOD_TILL_CANCEL, null, slippagePercent, null
                            )

                        AnalyticsTracker.startServerExecuteNewOrder(AnalyticsTracker.getFragmentName(this::class.java.simpleName, activity), trd.newOcoOrders(slRequest, tpRequest,null, currentSymbol.id, null, null))
                    }
                } else if (lineSLRate.isChecked) {
                    trd.pendingRequests.putRequest(requestId) {_->
                        trd.newOrder(currentSymbol.id,if (isBuy) EOperationSide.SELL else EOperationSide.BUY, EOrderType.STOP,
                            getSlPrice(), null, volume, null, null, null, null, ETimeInForce.GOOD_TILL_CANCEL, null, slippagePercent, null).let {
                            AnalyticsTracker.startServerExecuteNewOrder(AnalyticsTracker.getFragmentName(this::class.java.simpleName, activity), it)
                        }
                    }
                } else {
                    trd.pendingRequests.putRequest(requestId) {_->
                        trd.newOrder(currentSymbol.id,if (isBuy) EOperationSide.SELL else EOperationSide.BUY, EOrderType.LIMIT,
                            getTpPrice(), null, volume, null, null, null, null, ETimeInForce.GOOD_TILL_CANCEL, null, slippagePercent, null).let {
                            AnalyticsTracker.startServerExecuteNewOrder(AnalyticsTracker.getFragmentName(this::class.java.simpleName, activity), it)
                        }
                    }
                }
            }
        } else {
            trd.newOrder(currentSymbol.id, operationSide, EOrderType.MARKET, orderPrice, null, volume,
                getSlPrice(), getTpPrice(), null, null, ETimeInForce.GOOD_TILL_CANCEL, null, slippagePercent, null
            ).let {
                AnalyticsTracker.startServerExecuteNewOrder(AnalyticsTracker.getFragmentName(this::class.java.simpleName, activity), it)
            }
        }

        // Closes the analytics timing for this fragment, tagged with the order side.
        AnalyticsTracker.endEventTimeFragment(
            this::
            class.java.simpleName,
            operationSide!!.toAnalytic(), activity)
    }

    /**
     * Requires a current symbol, a non-null price and a non-null defaultSlippage. The side's price
     * is formatted from the controller's trade bid or ask, while price is the value before
     * slippage that newOrderRequest passes in.
     */
    fun logNewMarketOrderRequest(price: TTDecimal?) {
        val currentSymbol = fData.currentSymbol!!
        val volume = lineVolume.value.multiply(currentSymbol.qty2LotDivider)
        val connection = connection!!
        val priceVolume = currentSymbol.format(if (operationSide == EOperationSide.SELL) symbolIDataPagerController.tradePriceBid else symbolIDataPagerController.tradePriceAsk)
        // journal message ids: 31 - new market order, 126/127 - sell/buy
        FxLog.info(
            LogSubItem(
                31,
                    LogSubItem(if (operationSide == EOperationSide.SELL) 126 else 127),
                    LogSubItem(currentSymbol.title, currentSymbol.id),
                    LogSubItem(currentSymbol.getTextQtyFullAsIs(volume), currentSymbol.getTextQtyFullAsIs(volume)),
                    LogSubItem(price!!.toPlainString(), price.toPlainString()),
                    LogSubItem(currentSymbol.defaultSlippage!!.toPlainString(), currentSymbol.defaultSlippage!!.toPlainString()),
                    LogSubItem(priceVolume, priceVolume),
                    LogSubItem("", ""),
                    LogSubItem("", ""),
                    slLogString,
                    tpLogString
            ), AppComponent.TRADE, true, connection)
    }

    /**
     * When SL does not apply, an empty item is returned so the fixed positions of the journal
     * entry are still filled.
     */
    private val slLogString: LogSubItem
        get() {
            return if ((connection!!.isGrossAccountType
                    || connection!!.isNetAccountType)
                && lineSLRate.isChecked
            ) LogSubItem(
                128,
                LogSubItem(155),
                LogSubItem(
                    fData.currentSymbol?.formatter?.formatMath(lineSLRate.value),
                    fData.currentSymbol?.formatter?.formatMath(lineSLRate.value)
                )
            ) else LogSubItem("", "")
        }

    /**
     * The same as slLogString, for the take-profit line.
     */
    private val tpLogString: LogSubItem
        get() {
            return if ((connection!!.isGrossAccountType
                    || connection!!.isNetAccountType)
                && lineTPRate.isChecked
            ) LogSubItem(
                128,
                LogSubItem(59),
                LogSubItem(
                    fData.currentSymbol?.formatter?.formatMath(lineTPRate.value),
                    fData.currentSymbol?.formatter?.formatMath(lineTPRate.value)
                )
            ) else
                LogSubItem("", "")
        }

    /**
     * Checked against the ask for a buy or the bid for a sell (see basePriceForSLTP), with the
     * volume in lots as shown on the line.
     */
    fun hasWarnStopLoss(): Boolean {
        return MathStopLevels.hasWarningStopLoss(
            lineSLRate,
            fData.currentSymbol,
            isBuy,
            lineVolume.value,
            basePriceForSLTP,
            connection
        )
    }

    fun hasWarnTakeProfit(): Boolean {
        return MathStopLevels.hasWarningTakeProfit(
            lineTPRate,
            fData.currentSymbol,
            isBuy,
            lineVolume.value,
            basePriceForSLTP,
            connection
        )
    }

    private val basePriceForSLTP: TTDecimal?
        get() = if (isBuy) symbolIDataPagerController.currentAsk else symbolIDataPagerController.currentBid

    /**
     * Fills the confirmation dialog with the volume, the price (before slippage), and the side
     * with its colour. On non-cash accounts it also shows or hides the SL and TP rows, colours a
     * row red when its level is out of range, and hides the time-in-force row.
     */
    override fun fillConfirmDlg(dialogView: View) {
        val vContent = dialogView.findViewById<View>(R.id.message_content)
        val textMessage = dialogView.findViewById<TextView>(R.id.message)
        val sb = StringBuilder()
        (dialogView.findViewById<View>(R.id.volume) as TextView).text =
            Symbol.addSuffixToVolumeText(lineVolume.text)

        if (fData.currentSymbol != null) {
            (dialogView.findViewById<View>(R.id.open_price) as TextView).text =
                fData.currentSymbol!!.format(orderPrice)
            (dialogView.findViewById<View>(R.id.order_side) as TextView).text =
                theString(if (isBuy) R.string.ui_buy else R.string.ui_sell)
            (dialogView.findViewById<View>(R.id.order_side) as TextView).setTextColor(
                theColor(if (isBuy) R.color.bid else R.color.ask)
            )
        }

        if (!connection!!.isCashAccountType) {
            if (hasWarnStopLoss() || hasWarnTakeProfit()) {
                if (sb.isNotEmpty()) {
                    sb.append("\n\n")
                }
                sb.append(getString(R.string.msg_error_wrong_sl_tp_values))
            }
            val slImport = dialogView.findViewById<View>(R.id.sl_import)
            if (lineSLRate.isChecked) {
                slImport.visibility = View.VISIBLE
                val slValue = slImport.findViewById<TextView>(R.id.stop_loss)
                slValue.text = lineSLRate.text
                if (hasWarnStopLoss()) {
                    slValue.setTextColor(theColor(R.color.tt_red))
                }
            } else {
                slImport.visibility = View.GONE
            }
            val tpImport = dialogView.findViewById<View>(R.id.tp_import)
            if (lineTPRate.isChecked) {
                tpImport.visibility = View.VISIBLE
                val tpValue = tpImport.findViewById<TextView>(R.id.take_profit)
                tpValue.text = lineTPRate.text
                if (hasWarnTakeProfit()) {
                    tpValue.setTextColor(theColor(R.color.tt_red))
                }
            } else {
                tpImport.visibility = View.GONE
            }
            val timeImport = dialogView.findViewById<View>(R.id.time_type_import)
            timeImport.visibility = View.GONE
        }
        // When a message was collected, the content block is shown with the SL/TP warning added
        // after it; otherwise the block is hidden.
        if (sb.isNotEmpty()) {
            vContent.visibility = View.VISIBLE
            textMessage.text = sb.append("\n\n")
                .append(getString(R.string.msg_alert_warning_sl_tp))
                .toString()
        } else {
            vContent.visibility = View.GONE
        }
    }

    /**
     * Click handler for one side. It logs the analytics event, stops read-only accounts with the
     * investor toast, and lets AdditionalTradingSessionAlert decide whether to run newOrderCreate.
     * The price is computed when the click happens.
     */
    private inner class OrderConfirm(private var parent: FragNewOrderMarketSimple?, private val opSide: EOperationSide) : OnDoubleClickTrading(), Serializable {
        public override fun click(v: View?) {
            val connection = connection ?: return
            if (opSide == EOperationSide.BUY) {
                logAnalyticsSelect("simple_new_order_market_buy")
            } else {
                logAnalyticsSelect("simple_new_order_market_sell")
            }
            if (connection.isReadOnlyAcc) {
                connection.showInvestorStateToast();
                return;
            }

            if (parent != null) {
                AdditionalTradingSessionAlert.checkOrDo(fData.currentSymbol,
                    { parent!!.newOrderCreate(opSide, getNewMarketOrderPrice(newMarketOrderVolume, opSide)) },
                    null,
                    connection,
                    fragMgr, isAdded
                )
            }
        }
    }

    fun clickOnPrice(price: TTDecimal?, ask: Boolean) {
    }

    /**
     * Dismisses the dialog after a click. On confirm, it sends the request using the side and
     * price stored by newOrderCreate when the dialog was opened.
     */
    private class ConfirmProcessor
        (private var parent: FragNewOrderMarketSimple) : ConfirmationDialog.IFConfirmProcessor {
        override fun dismissAfterClick(): Boolean {
            return true
        }

        override fun onConfirm(v: View?) {
            parent.newOrderRequest()
        }
    }

    companion object {
        /**
         * Selects this screen's entry in FDNewOrder.TAGS_SIMLE through tagTLF.
         */
        private const val typeID = 0
        fun getTypeID(): Int {
            return typeID
        }
    }
}
