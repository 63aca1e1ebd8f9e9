/*
 * Drives a shared new-order form for pending orders, which subclasses specialise through
 * orderType, typeID, getOrderType, tickReceiver and orderConfirm. initHolder collects the form
 * views, and on tablets the pager, totals row and updated label come from the tablet container.
 * onViewCreatedEx then wires listeners that push each edit through fBinder checks and dialog
 * refreshes, and builds the market-depth pager around a SymbolIDataPagerController. Symbol
 * changes, ticks and trade-data events all end in onChangeSymbol or processTick, which refill the
 * form. Entered values are written to per-connection settings on pause. fillConfirmDlg,
 * logNewPendingOrderRequest and the SL/TP validators read the same line views when an order is
 * confirmed.
 */
package quamelio.terminal.app.trading.stop_limit

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import fxopen.mobile.trader.R

import java.util.ArrayList

import kotlinx.coroutines.Job

import lv.dradanex.core.android.ui.launchOnLifecycle

import quamelio.terminal.Application
import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.app.trading.additional_zone.SymbolIDataPagerAdapter
import quamelio.terminal.app.trading.additional_zone.SymbolIDataPagerController
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.container.FragNewOrderTablet
import quamelio.terminal.app.trading.utils.MarketDepthRowView
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.calc.SlTp
import quamelio.terminal.common.dialog.ConfirmationDialog
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.DateTimeLineView
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.TimeLogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.percentDeviationPrice
import quamelio.terminal5.tts.data.history.TradeTReport

import timber.log.Timber

/**
 * Abstract base for the pending-order screens. It also fills the confirmation dialog through
 * IFConfirmDlgFiller, reading the current line views, so the dialog always reflects what is on
 * screen.
 */
abstract class FragNewOrderLSBase<BIND : FBNewOrderLSBase> :
    TTFragment<FDNewOrderPending, BIND>(),
    ConfirmationDialog.IFConfirmDlgFiller {

    lateinit var lineSlippage: NumericLineView

    lateinit var lineSLRate: NumericLineView
    lateinit var lineTPRate: NumericLineView
    /**
     * Nullable, unlike the other lines. Limit-price code paths dereference it with !! only behind
     * isLimitPriceEnable(), while other paths test it for null.
     */
    var lineLimitPrice: NumericLineView? = null
    var checkIoCLimit: CheckBox? = null
    var buy_btn: RelativeLayout? = null
    var sell_btn: RelativeLayout? = null

    /**
     * Fixed three-slot arrays. initHolder fills indexes 0 to 2 of labels and values from
     * lineLabel0..2 and lineValue0..2.
     */
    var groups = arrayOfNulls<Group>(3)
    var labels = arrayOfNulls<TextView>(3)
    var values = arrayOfNulls<TextView>(3)

    lateinit var lineVolume: NumericLineView
    lateinit var lineAtPrice: NumericLineView
    lateinit var lineVisibleVol: NumericLineView
    lateinit var lineExpiration: DateTimeLineView

    private lateinit var symbolIDataPagerAdapter: SymbolIDataPagerAdapter
    /**
     * Created in setupViewPager, which runs inside onViewCreatedEx. Tick, symbol and price-click
     * paths all read it, so they must not run before the view is set up.
     */
    lateinit var symbolIDataPagerController: SymbolIDataPagerController

    lateinit var mBuyRadio: RadioButton

    lateinit var mSellRadio: RadioButton

    /**
     * Read only once, when onViewCreatedEx passes it to the submit button. A subclass has to
     * assign it before that point; assigning it later does not rewire the button.
     */
    protected var orderConfirm: View.OnClickListener? = null

    lateinit var mUpdatedLabel: TextView
    lateinit var mSendOrderBtn: Button

    /**
     * On tablets this points to the tablet container's pager, not to a view inside this fragment's
     * layout.
     */
    lateinit var pager2: ViewPager2
    lateinit var l2Controls: View
    lateinit var spreadView: TextView
    /**
     * Assigned only in initHolder, from the tablet container or from this layout.
     */
    lateinit var totalsRow: MarketDepthRowView
        private set
    val pagerFm: FragmentManager
        get() = childFragmentManager

    /**
     * Root view kept by initHolder for its lookups.
     */
    private var main: View? = null
    /**
     * Set only on the phone layout, so the TabLayoutMediator in setupViewPager is attached only
     * there.
     */
    private var tabsIndicator: TabLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_order_pending, container, false)
    }

    /**
     * Collects every view reference. The header row is inflated separately from headerId with no
     * parent, and its lines (slippage, SL, TP, visible volume, expiration, limit price, IoC) are
     * looked up in that header. The header is later handed to the pager controller as
     * hostMarketDepthHeaderControls.
     */
    override fun initHolder(view: View) {
        mSendOrderBtn = view.findViewById(R.id.btn_submit)

        l2Controls = LayoutInflater.from(activity).inflate(headerId, null)
        lineSlippage = l2Controls.findViewById(R.id.line_slippage)
        lineSLRate = l2Controls.findViewById(R.id.line_stop_loss)
        lineTPRate = l2Controls.findViewById(R.id.line_take_profit)
        lineVisibleVol = l2Controls.findViewById(R.id.line_visible_vol)
        lineExpiration = l2Controls.findViewById(R.id.line_time)
        lineLimitPrice = l2Controls.findViewById(R.id.line_limit_price)
        checkIoCLimit = l2Controls.findViewById(R.id.ioc_limit)

        values[0] = view.findViewById(R.id.lineValue0)
        labels[0] = view.findViewById(R.id.lineLabel0)
        values[1] = view.findViewById(R.id.lineValue1)
        labels[1] = view.findViewById(R.id.lineLabel1)
        values[2] = view.findViewById(R.id.lineValue2)
        labels[2] = view.findViewById(R.id.lineLabel2)

        main = view

        lineVolume = main!!.findViewById(R.id.line_amount)
        lineAtPrice = main!!.findViewById(R.id.line_at_price)
        mBuyRadio = main!!.findViewById(R.id.button_buy)
        mSellRadio = main!!.findViewById(R.id.button_sell)
        spreadView = main!!.findViewById(R.id.spread_value)
        sell_btn = view.findViewById(R.id.sell)
        buy_btn = view.findViewById(R.id.buy)

        // Tablets place the depth pager, totals row and update label in the FRAG_NEW_ORDER
        // container. The cast and the !! on updatedLabel throw if that container is of another
        // type or has no label.
        if (FxAppHelper.isTablet()) {
            val frNO = FragmentProvider.getFragment(FragmentType.FRAG_NEW_ORDER) as FragNewOrderTablet
            pager2 = frNO.viewPager2
            totalsRow = frNO.totalsRow
            mUpdatedLabel = frNO.updatedLabel!!
        } else {
            pager2 = view.findViewById(R.id.viewpager2)
            totalsRow = view.findViewById(R.id.totalRow)
            mUpdatedLabel = view.findViewById(R.id.updated_label)
            tabsIndicator = view.findViewById(R.id.tabsIndicator)
        }
    }

    /**
     * Wires every listener, then builds the pager and starts the flow subscriptions. Each value
     * listener returns early while isCorrectData() is false, so fBinder and fData are not used
     * before the form is ready.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        val base = this

        // Toggling SL or TP recalculates that rate against getBasePriceForSLTP(): the limit price
        // when typeID is 3, otherwise the at-price.
        lineSLRate.setOnCheckedChangeListener { _, _ -> fBinder!!.setSLRate(getBasePriceForSLTP()) }
        lineTPRate.setOnCheckedChangeListener { _, _ -> fBinder!!.setTPRate(getBasePriceForSLTP()) }
        lineVisibleVol.setOnCheckedChangeListener { _, _ ->
            fBinder!!.apply {
                setLineIceberg()
                checkIceberg()
                updateAssetValues()
            }
            base.typeID
        }

        // The slippage line is shown and given a listener only when fBinder reports slippage as
        // enabled. Otherwise it is hidden and no toggle listener is attached.
        if (fBinder!!.isSlippageEnable()) {
            lineSlippage.visibility = View.VISIBLE
            lineSlippage.setOnCheckedChangeListener { _, _ ->
                fBinder!!.apply {
                    updateSlippage()
                    updateAssetValues()
                }
            }
        } else {
            lineSlippage.visibility = View.GONE
        }

        lineExpiration.setUpdateListener {
            if (base.isCorrectData()) {
                fBinder!!.refreshControlsAccess()
                // typeID picks the analytics key, which is limit for 1, stop for 2 and stop-limit
                // for 3. Any other value logs nothing.
                when (typeID) {
                    1 -> logAnalyticsSelect("advanced_new_order_limit_order_expiration", lineExpiration.type.humanShort)
                    2 -> logAnalyticsSelect("advanced_new_order_stop_order_expiration", lineExpiration.type.humanShort)
                    3 -> logAnalyticsSelect("advanced_new_order_stop_limit_order_expiration", lineExpiration.type.humanShort)
                }
                fBinder!!.updateAllDialogs()
            }
        }

        lineVolume.setOnRefreshListener {
            if (!base.isCorrectData()) {
                return@setOnRefreshListener
            }
            fBinder!!.setLineIceberg()
            fBinder!!.checkIceberg()
            fBinder!!.updateAllDialogs()
            fBinder!!.refreshControlsAccess()
        }

        lineAtPrice.setOnRefreshListener {
            if (!base.isCorrectData()) {
                return@setOnRefreshListener
            }

            // The new at-price is copied into fData before the checks, because checkAtPriceValue
            // and checkLimitPriceValue read it from there.
            fData!!.atPriceRate = lineAtPrice.value

            fBinder!!.checkAtPriceValue(fData!!.atPriceRate)
            // The at-price and the limit price are validated as a pair, so changing the at-price
            // also rechecks the limit price when that line exists.
            if (base.isLimitPriceEnable()) {
                fBinder!!.checkLimitPriceValue(fData!!.atPriceRate, lineLimitPrice!!.value)
            }
            fBinder!!.checkSLTPValues()
            fBinder!!.updateAllDialogs()
            fBinder!!.refreshControlsAccess()
            fBinder!!.updateSlippage()
        }

        // Only typeID 3 gets a limit-price listener, which matches the !! on lineLimitPrice in
        // this block.
        if (isLimitPriceEnable()) {
            lineLimitPrice!!.setOnRefreshListener {
                if (!base.isCorrectData()) {
                    return@setOnRefreshListener
                }

                fBinder!!.checkLimitPriceValue(fData!!.atPriceRate, lineLimitPrice!!.value)
                fBinder!!.checkSLTPValues()
                fBinder!!.updateAllDialogs()
                fBinder!!.refreshControlsAccess()
            }
        }

        // SL, TP and visible volume share one Runnable, so an edit to any of them reruns the
        // SL/TP, iceberg, access and asset checks together.
        lineSLRate.setOnRefreshListener(sltpChecker)
        lineTPRate.setOnRefreshListener(sltpChecker)
        lineVisibleVol.setOnRefreshListener(sltpChecker)
        lineExpiration.setOnRefreshListener(timeChecker)

        // Picking Buy seeds the at-price with the current ask, or zero when the controller has no
        // ask yet, and then lets fBinder redraw the side-dependent controls.
        mBuyRadio.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val connection = base.connection
                fData!!.atPriceRate = symbolIDataPagerController.currentAsk ?: TTDecimal.ZERO

                fData!!.isBuyOrder = true
                fBinder!!.updateBySellBuyButton()
                fBinder!!.updateAllDialogs()

                when (typeID) {
                    1 -> logAnalyticsSelect("advanced_new_order_limit_radio_sell_buy", "buy")
                    2 -> logAnalyticsSelect("advanced_new_order_stop_radio_sell_buy", "buy")
                    3 -> logAnalyticsSelect("advanced_new_order_stop_limit_radio_sell_buy", "buy")
                }
            }
        }

        // Mirror of the Buy listener: the at-price is seeded from the current bid, or zero when
        // there is none.
        mSellRadio.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val connection = base.connection
                fData!!.atPriceRate = symbolIDataPagerController.currentBid ?: TTDecimal.ZERO

                fData!!.isBuyOrder = false
                fBinder!!.updateBySellBuyButton()
                fBinder!!.updateAllDialogs()

                when (typeID) {
                    1 -> logAnalyticsSelect("advanced_new_order_limit_radio_sell_buy", "sell")
                    2 -> logAnalyticsSelect("advanced_new_order_stop_radio_sell_buy", "sell")
                    3 -> logAnalyticsSelect("advanced_new_order_stop_limit_radio_sell_buy", "sell")
                }
            }
        }

        mSendOrderBtn.setOnClickListener(orderConfirm)

        // The IoC box exists only in headers that contain ioc_limit. Toggling it only refreshes
        // control access; its state is read later by storeCellValues and fillConfirmDlg.
        if (checkIoCLimit != null) {
            checkIoCLimit!!.setOnCheckedChangeListener { _, isChecked ->
                fBinder!!.refreshControlsAccess()
                logAnalyticsSelect("advanced_new_order_stop_limit_ioc_checkbox", if (isChecked) "on" else "off")
            }
        }

        // setupViewPager must come before subscribeOnSymbolChanged, because reloadSymbol writes
        // symbolIDataPagerController.currentSymbol, a lateinit field that setupViewPager assigns.
        setupViewPager(view)
        subscribeOnSymbolChanged()
        subscribeOnDialogChangeEvents()
        subscribeOnUpdateTnsEvents()
    }

    /**
     * Builds the controller, points it at this form's volume line, spread view, header and totals
     * row, and restores the page last selected in fdno. Taps on depth prices are routed to
     * clickOnPrice.
     */
    private fun setupViewPager(root: View?) {
        val connection = connection
        symbolIDataPagerController = SymbolIDataPagerController(connection!!)

        symbolIDataPagerController.currentFragPos = fData!!.fdno.lastSelectedPage
        symbolIDataPagerController.hostVolumeLine = lineVolume
        symbolIDataPagerController.hostSpreadView = spreadView
        symbolIDataPagerController.hostMarketDepthHeaderControls = l2Controls
        symbolIDataPagerController.hostMarketDepthRowTotals = totalsRow
        symbolIDataPagerController.initL2TradeTotals(context, root!!)

        symbolIDataPagerController.hostOnPriceClickListener = { freshPrice, isTotalAsk ->
            clickOnPrice(freshPrice, isTotalAsk)
        }
        symbolIDataPagerController.updateMarketDepthTotalRowVisibility()

        symbolIDataPagerAdapter = SymbolIDataPagerAdapter(symbolIDataPagerController, this)
        pager2.adapter = symbolIDataPagerAdapter

        // Keeps up to four pages on each side of the current one alive, so switching depth tabs
        // does not recreate them.
        pager2.offscreenPageLimit = 4

        val base = this

        // Posting defers the page jump until the pager has been laid out. The callback is
        // registered after setCurrentItem, so from then on it records only page changes made by
        // the user into currentFragPos.
        pager2.post {
            pager2.setCurrentItem(base.symbolIDataPagerController.currentFragPos, true)
            pager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    base.symbolIDataPagerController.currentFragPos = position
                }
            })
        }

        tabsIndicator?.let {
            // The tab configuration block is empty, so the mediator only links the indicator to
            // the pager position and gives the tabs no text.
            TabLayoutMediator(it, pager2) { _, _ ->
            }.attach()
        }

    }

    /**
     * Each event on fragmentDialogUpdateEventState refreshes all dialogs. The subscription is
     * launched through launchOnLifecycle at RESUMED, and processTick is one source of these
     * events.
     */
    private fun subscribeOnDialogChangeEvents() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData!!.fdno.fragmentDialogUpdateEventState.collect {
                fBinder!!.updateAllDialogs()
            }
        }
    }

    /**
     * TnS refresh requests from fdno go straight to the controller, tied to the RESUMED state.
     */
    private fun subscribeOnUpdateTnsEvents() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData!!.fdno.updateTnsEventState.collect {
                symbolIDataPagerController.updateTnS()
            }
        }
    }

    var tickJob: Job? = null

    /**
     * Tied to STARTED rather than RESUMED, so a symbol change emitted while this form is started
     * but not resumed still reaches reloadSymbol.
     */
    private fun subscribeOnSymbolChanged() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            fData!!.fdno.newOrederSymbolIdState.collect {
                reloadSymbol()
            }
        }
    }

    /**
     * onResume and onPauseOk dereference this with !!, so a subclass must assign it before the
     * fragment resumes.
     */
    protected var tickReceiver: UpdateByTicksReceiver? = null

    /**
     * Registers handlers for account and trade-data messages. Most of them only raise
     * setupMarketDepthUpdateEventState. A new report also becomes an order-add event when the
     * bundle yields one and a connection exists. A removed report requests account info, and a new
     * TT report asks for an equity update.
     */
    override fun onStart() {
        super.onStart()

        val base = this

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED) { fBinder!!.refreshControlsAccess() }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { bundle: Bundle? ->
            val connection = base.connection
            fData!!.fdno.setupMarketDepthUpdateEventState()

            connection?.let {
                fData!!.connectionOData!!.tradeData.getReportFrom(bundle)?.let {
                    fData!!.fdno.setupOrderAddEventState(it)
                }
            }
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { bundle: Bundle? ->
            connection?.requestAccountInfo()
            fData!!.fdno.setupMarketDepthUpdateEventState()
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED) { bundle: Bundle? ->
            connection?.requestEquityUpdateIfNeed(true)
            fData!!.fdno.setupMarketDepthUpdateEventState()
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_REMOVED) { fData!!.fdno.setupMarketDepthUpdateEventState() }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) { fData!!.fdno.setupMarketDepthUpdateEventState() }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED) { fData!!.fdno.setupMarketDepthUpdateEventState() }
    }

    /**
     * Starts tick delivery on resume. The validity checks are posted to the visible-volume view,
     * so they run after pending view work rather than during onResume.
     */
    override fun onResume() {
        logi("onResume()")
        super.onResume()

        val connection = connection
        connection!!.registerTickReceiver(tickReceiver!!, true)

        val base = this
        lineVisibleVol.volume.post {
            fBinder!!.checkIceberg()
            if (base.isLimitPriceEnable()) {
                fBinder!!.checkLimitPriceValue(fData!!.atPriceRate, lineLimitPrice!!.value)
            }
            fBinder!!.checkSLTPValues()
        }
    }

    /**
     * Values are stored before tick delivery stops, so the saved state is the form as last seen.
     */
    override fun onPauseOk() {
        storeCellValues()

        val connection = connection
        connection!!.registerTickReceiver(tickReceiver!!, false)
    }

    /**
     * Runs on each tick batch and handles only the current symbol, using its lastTick rather than
     * a tick passed in. Batches for other symbols, and ticks that arrive while isCorrectData() is
     * false, are ignored.
     */
    protected var tickRunnable: UpdateByTicksRunnable = object : UpdateByTicksRunnable() {
        override fun run() {
            if (!isCorrectData()) {
                return
            }
            symbolsIDs.run {
                if (contains(fData!!.currentSymbol!!.id)) {
                    processTick(fData!!.currentSymbol!!.lastTick)
                }
            }
        }
    }

    /**
     * Shared recheck after SL, TP or visible-volume edits: SL/TP validity first, then the iceberg
     * check, then control access and asset values.
     */
    var sltpChecker: Runnable = Runnable {
        fBinder!!.checkSLTPValues()
        fBinder!!.checkIceberg()
        fBinder!!.refreshControlsAccess()
        fBinder!!.updateAssetValues()
    }

    /**
     * Guarded by isAdded because checkPendingOrder also runs it directly. It refreshes the
     * expiration line's time state before control access is recomputed.
     */
    var timeChecker: Runnable = Runnable {
        if (!isAdded) {
            return@Runnable
        }
        lineExpiration.checkTime()
        fBinder!!.refreshControlsAccess()
    }

    /**
     * Subclasses may supply another header layout, but it has to contain every id that initHolder
     * looks up with lateinit targets.
     */
    protected open val headerId: Int
        get() = R.layout.new_order_pending_header

    /**
     * Compared with 81 in clickOnPrice to decide which side a depth-price tap selects, and logged
     * as the order-type item in logNewPendingOrderRequest.
     */
    protected abstract val orderType: Int
    abstract val typeID: Int

    protected abstract fun getOrderType(full: Boolean, log: Boolean): String?
    protected fun setTitle(symbolNameExt: String) {
        val activity = activity
        activity?.title =
            getString(R.string.app_order_new) + " " + symbolNameExt
    }

    protected fun checkPendingOrder(confirmDlg: ConfirmationDialog): Boolean {
        return checkPendingOrder(this, confirmDlg, true)
    }

    /**
     * A tap on a depth price sets the side and the at-price. When orderType is 81, tapping an ask
     * gives isBuyOrder false and a bid gives true; for any other orderType, an ask gives true and
     * a bid gives false.
     */
    fun clickOnPrice(price: TTDecimal, ask: Boolean) {
        fData!!.isBuyOrder =
            (orderType == 81 && !ask) || (orderType != 81 && ask)
        fBinder!!.updateBySellBuyButton()
        lineAtPrice.value = price
    }

    /**
     * Prefills the form from the trade report whose id is stored in tradeReportReInit, and returns
     * whether a report was applied. The id is cleared afterwards whether or not a report was
     * found, so later symbol reloads do not apply it again.
     */
    private fun initByReport(): Boolean {
        var fromReport = false
        val reInitId = connection?.connectionSettings?.tradeReportReInit?.value
        if (reInitId.isNotNullOrBlank()) {
            val report: TradeTReport? =
                connection!!.cd.reportLoader.getReportById(reInitId!!)
            if (report != null) {
                // Checking a radio fires its listener, which resets atPriceRate from the bid or
                // ask. lineAtPrice is set afterwards, so the report's price wins.
                mSellRadio.isChecked = report.isSellOrder()
                mBuyRadio.isChecked = report.isBuyOrder()

                lineVolume.setValue(report.orderQty)
                // With an expire time the order is good-till-date. Without one, iocFlag chooses
                // IoC or good-till-cancel, and the !! throws if that flag is null.
                if (report.expireTime != null) {
                    lineExpiration.value = report.expireTime
                    lineExpiration.setType(ETimeInForce.GOOD_TILL_DATE)
                } else {
                    lineExpiration.value = null
                    if (report.iocFlag!!) {
                        lineExpiration.setType(ETimeInForce.IMMEDIATE_OR_CANCEL)
                    } else {
                        lineExpiration.setType(ETimeInForce.GOOD_TILL_CANCEL)
                    }
                }

                // Stop and stop-limit reports put stopPrice in the at-price line; every other type
                // uses price.
                if (report.orderType == EOrderType.STOP
                    || report.orderType == EOrderType.STOP_LIMIT
                ) {
                    lineAtPrice.value = report.stopPrice
                } else {
                    lineAtPrice.value = report.price
                }
                // For limit and stop-limit reports, price goes into the limit line when that line
                // exists. The visible volume is enabled only when maxVisibleQty is set, and is
                // zeroed otherwise.
                if (report.orderType == EOrderType.LIMIT
                    || report.orderType == EOrderType.STOP_LIMIT
                ) {
                    if (lineLimitPrice != null) {
                        lineLimitPrice!!.setValue(report.price)
                    }
                    if (report.maxVisibleQty != null) {
                        lineVisibleVol.setValue(report.maxVisibleQty)
                        lineVisibleVol.isChecked = true
                    } else {
                        lineVisibleVol.isChecked = false
                        lineVisibleVol.setValue(TTDecimal.ZERO)
                    }
                }
                // Slippage is restored only for stop and stop-limit reports, and the line is
                // unchecked when the report carries none.
                if (report.orderType == EOrderType.STOP
                    || report.orderType == EOrderType.STOP_LIMIT
                ) {
                    if (report.slippage != null) {
                        lineSlippage.value = report.slippage
                        lineSlippage.isChecked = true
                    } else {
                        lineSlippage.isChecked = false
                    }
                }

                fromReport = true
            }
        }
        connection?.connectionSettings?.tradeReportReInit?.value = ""
        return fromReport
    }

    /**
     * Reloads with the current symbol, falling back to fdno.orderSymbol when there is none yet.
     */
    private fun reloadSymbol() {
        onChangeSymbol(fData!!.currentSymbol ?: fData!!.fdno.orderSymbol, false)
    }

    /**
     * Switches the form to newSymbol, which may be null, and redraws it. Cells are initialised for
     * the symbol, the at-price is zeroed when quotes are missing, and stored order params are
     * reset. Sides are enabled from the longOnly and closeOnly flags, then dialogs, stored cell
     * values and the side selection are restored, and finally a pending report is applied.
     */
    fun onChangeSymbol(newSymbol: Symbol?, isSymbolSpinnerEvent: Boolean) {
        logw("onChangeSymbol(): $newSymbol")

        if (fData!!.currentSymbol != null) {
            if (fData!!.currentSymbol == newSymbol) {
            }
        }

        fData!!.currentSymbol = newSymbol

        symbolIDataPagerController.currentSymbol = newSymbol

        fBinder!!.initCellsByCurrentSymbol()

        val connection = connection!!
        // Only a user pick in the symbol spinner resets the stored expiration to good-till-cancel;
        // reloads keep it.
        if (isSymbolSpinnerEvent) {
            resetExpireValue(connection, typeID)
        }

        // The at-price is zeroed when either quote is missing, or when bid and ask are both 0.0.
        // For example, a bid of 0 with an ask of 1.1 leaves the at-price unchanged.
        if (symbolIDataPagerController.currentBid != null && symbolIDataPagerController.currentAsk != null) {
            if (symbolIDataPagerController.currentBid!!.toDouble() == 0.0 && symbolIDataPagerController.currentAsk!!.toDouble() == 0.0) {
                fData!!.atPriceRate = TTDecimal.ZERO
                fBinder!!.setAtPrice(fData!!.atPriceRate)
            }
        } else {
            fData!!.atPriceRate = TTDecimal.ZERO
            fBinder!!.setAtPrice(fData!!.atPriceRate)
        }

        connection.resetStoredOrderParams()

        // longOnly disables selling and closeOnly disables buying, both in the totals row and on
        // the sell and buy buttons. With no symbol, both sides are off.
        totalsRow.setSellTraded(newSymbol != null && !newSymbol.longOnly)
        totalsRow.setBuyTraded(newSymbol != null && !newSymbol.closeOnly)

        if (sell_btn != null) {
            sell_btn!!.isEnabled = fData!!.currentSymbol != null && !fData!!.currentSymbol!!.longOnly
        }
        if (buy_btn != null) {
            buy_btn!!.isEnabled = fData!!.currentSymbol != null && !fData!!.currentSymbol!!.closeOnly
        }

        fBinder!!.updateAtPriceDialog()
        fBinder!!.updateLineVolumeDialog()
        fBinder!!.updateVisibleVolumeDialog()
        fBinder!!.updateSLTPDialog()
        fBinder!!.updateLimitPriceDialog()
        // restoreCellValues runs after the dialogs are reset, and initByReport runs last, so
        // report values take priority over restored ones.
        fBinder!!.restoreCellValues()
        fBinder!!.updateSellBuyChecked()
        fBinder!!.refreshControlsAccess()
        fBinder!!.updateSlippage()

        initByReport()
    }

    /**
     * Applies one tick: the controller updates its quotes and depth, and the time and the
     * at-price, volume and visible-volume dialogs are refreshed. theTick!! throws on null.
     */
    fun processTick(theTick: Tick?) {
        Timber.i(
            "NewOrder ${getOrderType(false, true)} [${lifecycle.currentState}]: $theTick")

        symbolIDataPagerController.processTick(theTick!!)

        val connection = connection
        // For any account type other than cash, each tick also raises a dialog-change event, which
        // subscribeOnDialogChangeEvents turns into updateAllDialogs.
        if (!connection!!.isCashAccountType)
            fData!!.fdno.setupDialogChangeEvent()

        fBinder!!.updateTime(theTick)
        fBinder!!.updateAtPriceDialog()
        fBinder!!.updateLineVolumeDialog()
        fBinder!!.updateVisibleVolumeDialog()
    }

    //region SAVE ORDER PARAMS
    fun storeCellValues() {
        // Writes the form to connection settings under settingsMutex, so these writes do not
        // interleave with resetExpireValue. Nothing is stored when no symbol is selected.
        val connection = connection!!
        synchronized(connection.settingsMutex) {
            if (fData!!.currentSymbol != null) {
                val settings = connection.connectionSettings

                // Keys are the type tag followed by the symbol id. Side, expiration type and
                // expiration time are keyed by the type tag alone, so they are shared across
                // symbols.
                val strOrderSymbolId = tagTLF + "" + fData!!.currentSymbol!!.id
                // Volume is stored multiplied by qty2LotDivider. For example, 0.5 lots with a
                // divider of 100000 is stored as 50000.0f.
                settings
                    .getOrderVolume(strOrderSymbolId).value = if (lineVolume != null) (lineVolume.value
                    .multiply(fData!!.currentSymbol!!.qty2LotDivider)).toFloat() else TTDecimal.ZERO.toFloat()

                // The side is stored as 1 for buy and 0 for sell.
                settings.getOrderSide(tagTLF).value = if (fData!!.isBuyOrder) 1 else 0

                // The preference picks the setting: pips are stored as a float under getSlippage,
                // while a percent value is stored as text under getSlippagePercent.
                if (GlobalPreferenceManager.isSlippageInPips()) {
                    settings.getSlippage(strOrderSymbolId).value = lineSlippage.value.toFloat()
                } else {
                    settings.getSlippagePercent(strOrderSymbolId).value = lineSlippage.value.toString()
                }

                settings.getOrderAtPrice(strOrderSymbolId).value = if (lineAtPrice != null) lineAtPrice.value.toFloat() else TTDecimal.ZERO.toFloat()
                // The limit price and IoC state are stored only for typeID 3, where
                // checkIoCLimit!! assumes the header has the IoC box.
                if (isLimitPriceEnable()) {
                    settings.getOrderLimitPrice(strOrderSymbolId).value = if (lineLimitPrice != null) lineLimitPrice!!.value.toFloat() else TTDecimal.ZERO.toFloat()
                    settings.isIocLimit(strOrderSymbolId).value = checkIoCLimit!!.isChecked
                }

                settings.getOrderExpireType(tagTLF).value = (if (lineExpiration == null) ETimeInForce.GOOD_TILL_CANCEL else lineExpiration.type).toUInt()
                // An expiration time is stored only for good-till-date with a value set; every
                // other case stores 0.
                settings.getOrderExpire(tagTLF).value = if (lineExpiration == null || lineExpiration.value == null ||  ETimeInForce.GOOD_TILL_DATE != lineExpiration.type) 0 else lineExpiration.value!!.time

                // An unchecked visible volume is stored as -1, which keeps it apart from any
                // checked value stored in lots times the divider.
                settings.getOrderIceberg(strOrderSymbolId).value = if (lineVisibleVol != null && lineVisibleVol.isChecked)
                    (lineVisibleVol.value.multiply(fData!!.currentSymbol!!.qty2LotDivider)).toFloat()
                else TTDecimal.valueOf(-1).toFloat()

                // SL and TP keys also append the stop-levels mode id, so each mode keeps its own
                // values. An unchecked line is stored as 0.
                settings.getOrderSL(strOrderSymbolId + Application.getStopLevelsModeId()).value = if (lineSLRate!=null && lineSLRate.isChecked) lineSLRate.value.toFloat() else TTDecimal.ZERO.toFloat()
                settings.getOrderTP(strOrderSymbolId + Application.getStopLevelsModeId()).value = if (lineTPRate!=null && lineTPRate.isChecked) lineTPRate.value.toFloat() else TTDecimal.ZERO.toFloat()
            }
            Unit
        }
    }
    //endregion

    val tagTLF: String get() = getTagTLF(typeID)

    /**
     * Shows only the rows that apply to the current form and collects warnings in sbWarn. The
     * warning text is appended only when sbWarn is non-empty at the end, and the message panel is
     * then shown.
     */
    override fun fillConfirmDlg(dialogView: View) {

        val contentExp = dialogView.findViewById<View>(R.id.et_import)
        val contentTypeTime = dialogView.findViewById<View>(R.id.time_type_import)
        val contentSL = dialogView.findViewById<View>(R.id.sl_import)
        val contentTP = dialogView.findViewById<View>(R.id.tp_import)
        val iceberg = dialogView.findViewById<View>(R.id.iceberg_import)
        val title = dialogView.findViewById<TextView>(android.R.id.title)
        val contentMessage = dialogView.findViewById<View>(R.id.message_content)
        val message = dialogView.findViewById<TextView>(org.koin.android.R.id.message)

        // Each warning added later is preceded by a blank line when text is already present, so
        // warnings are separated by empty lines.
        val sbWarn = java.lang.StringBuilder()

        // With a limit price the open-price label is renamed to the stop-price label, and the
        // limit row shows the line's formatted text.
        if (isLimitPriceEnable()) {
            dialogView.findViewById<View>(R.id.limit_price_import).visibility = View.VISIBLE
            val openPriceLabel = dialogView.findViewById<TextView>(R.id.open_price_label)
            openPriceLabel.setText(R.string.ui_stop_price_label)
            val limitPrice = dialogView.findViewById<TextView>(R.id.limit_price)
            limitPrice.text = lineLimitPrice!!.text
        }

        // Slippage appears only when it is enabled and not the default, formatted with
        // Formatters.get(2).
        if (fBinder!!.isSlippageEnable()
            && !fBinder!!.isDefaultSlippage()) {
            dialogView.findViewById<View>(R.id.slippage_import).visibility = View.VISIBLE
            val slippageLabel = dialogView.findViewById<TextView>(R.id.slippage_label)
            slippageLabel.text = FxAppHelper.getSlippageLabel(true, true, true)
            val slippage = dialogView.findViewById<TextView>(R.id.slippage)
            slippage.text = Formatters.get(2).nonformat(lineSlippage.value)
        }

        // The iceberg row and warning apply only to a checked visible volume on a non-IoC order.
        // The else branch hides the message panel, but the final sbWarn check decides its
        // visibility again.
        if (lineVisibleVol.isChecked && !isIoC) {
            iceberg.visibility = View.VISIBLE
            iceberg.findViewById<TextView>(R.id.iceberg).text = Symbol.addSuffixToVolumeText(lineVisibleVol.text)
            if (sbWarn.isNotEmpty()) sbWarn.append("\n\n")
            sbWarn.append(getString(R.string.msg_confirm_iceberg, FxAppHelper.getIcebergSuffix(false,true, lineVisibleVol.value)))
        } else {
            contentMessage.visibility = View.GONE
            iceberg.visibility = View.GONE
        }

        if (isIoC) {
            if (sbWarn.isNotEmpty()) sbWarn.append("\n\n")
            sbWarn.append(getString(R.string.msg_confirm_ioc))
        }

        contentTypeTime.visibility = View.VISIBLE
        contentTypeTime.findViewById<TextView>(R.id.time_type).text = lineExpiration.stringType

        if (lineExpiration.isHasTime) {
            contentExp.visibility = View.VISIBLE
            contentExp.findViewById<TextView>(R.id.expire).text = lineExpiration.text
        } else {
            contentExp.visibility = View.GONE
        }

        dialogView.findViewById<View>(R.id.ioc_limit_import).visibility = if (checkIoCLimit?.isChecked == true) View.VISIBLE else View.GONE

        dialogView.findViewById<TextView>(R.id.volume).text = Symbol.addSuffixToVolumeText(lineVolume.text)

        if (fData!!.currentSymbol != null) {
            dialogView.findViewById<TextView>(R.id.open_price).text =
                lineAtPrice.text
            dialogView.findViewById<TextView>(R.id.order_side).text =
                dialogView.resources.getText(if (mSellRadio.isChecked) R.string.ui_sell else R.string.ui_buy)

            dialogView.findViewById<TextView>(R.id.order_side).setTextColor(
                if (mSellRadio.isChecked) theColor(R.color.ask) else theColor(R.color.bid))
        }

        // On gross or net accounts the SL and TP rows are shown when checked and coloured red when
        // their checks fail, and the time-type row shown above is hidden again.
        if ((connection!!.isGrossAccountType
            || connection!!.isNetAccountType)) {
            if (hasWarnStopLoss() || hasWarnTakeProfit()) {
                if (sbWarn.isNotEmpty()) sbWarn.append("\n\n")
                sbWarn.append(getString(R.string.msg_error_wrong_sl_tp_values))
            }
            if (lineSLRate.isChecked) {
                contentSL.visibility = View.VISIBLE
                contentSL.findViewById<TextView>(R.id.stop_loss).text = lineSLRate.text
                if (hasWarnStopLoss()) {
                    contentSL.findViewById<TextView>(R.id.stop_loss).setTextColor(FxAppHelper.getColor(R.color.tt_red))
                }
            } else {
                contentSL.visibility = View.GONE
            }
            if (lineTPRate.isChecked) {
                contentTP.visibility = View.VISIBLE
                contentTP.findViewById<TextView>(R.id.take_profit).text = lineTPRate.text
                if (hasWarnTakeProfit()) {
                    contentTP.findViewById<TextView>(R.id.take_profit).setTextColor(FxAppHelper.getColor(R.color.tt_red))
                }
            } else {
                contentTP.visibility = View.GONE
            }
            dialogView.findViewById<View>(R.id.time_type_import).visibility = View.GONE
        }

        // A closing SL/TP alert is appended after all warnings, so the panel never shows only that
        // alert.
        if (sbWarn.isNotEmpty()) {
            contentMessage.visibility = View.VISIBLE
            message.text = sbWarn.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp)).toString()
        } else {
            contentMessage.visibility = View.GONE
        }

    }

    /**
     * Builds one journal entry for a new pending order. Extra items cover slippage, checked SL/TP,
     * iceberg, expiration and IoC. The entry uses the wider layout with a second price field only
     * when the limit price applies and dLimitPriceValue is non-null. No entry is written when
     * there is no symbol.
     */
    protected fun logNewPendingOrderRequest(dPriceValue: TTDecimal?, dLimitPriceValue: TTDecimal?, dCurVolume: TTDecimal?,
                                            slRate: TTDecimal?, tpRate: TTDecimal?, icebergValue: TTDecimal?) {
        if (fData!!.currentSymbol == null) return

        val extraItems = ArrayList<LogSubItem>()
        val formatter = fData!!.currentSymbol!!.formatter

        if (fBinder!!.isSlippageEnable()) {
            val strNumber = NumericFormatter.formatIndicatorValue(lineSlippage.value)
            extraItems.add(
                LogSubItem(
                    136,
                    LogSubItem(137),
                    LogSubItem(FxAppHelper.getSlippageUnitTypeJournal()),
                    LogSubItem(strNumber, strNumber)
                )
            )
        }
        if (lineSLRate.isChecked) {
            val strNumber = formatter.formatMath(slRate)
            extraItems.add(LogSubItem(69, LogSubItem(155), LogSubItem(strNumber, strNumber)))
        }
        if (lineTPRate.isChecked) {
            val strNumber = formatter.formatMath(tpRate)
            extraItems.add(LogSubItem(69, LogSubItem(59), LogSubItem(strNumber, strNumber)))
        }
        if (icebergValue != null && lineVisibleVol.isChecked) {
            val strNumber = formatter.formatMath(icebergValue)
            extraItems.add(LogSubItem(69, LogSubItem(60), LogSubItem(strNumber, strNumber)))
        }
        // When the expiration has a time, its value is added as a TimeLogSubItem and the !!
        // assumes it is set. Otherwise only the expiration type is logged.
        if (lineExpiration.isHasTime) {
            extraItems.add(
                LogSubItem(
                    71,
                    LogSubItem(61),
                    LogSubItem(lineExpiration.journalLogTypeShort), TimeLogSubItem(lineExpiration.value!!.time)
                )
            )
        } else {
            extraItems.add(
                LogSubItem(
                    69, LogSubItem(61), LogSubItem(lineExpiration.journalLogTypeShort)
                )
            )
        }

        if (checkIoCLimit != null) {
            // The IoC item is added only when the box exists and is checked.
            if (checkIoCLimit!!.isChecked)
                extraItems.add(LogSubItem(68, LogSubItem(65)))
        }

        if (isLimitPriceEnable() && dLimitPriceValue != null) {
            FxLog.info(
                LogSubItem(
                        47, LogSubItem(orderType),
                        LogSubItem(if (mSellRadio.isChecked) 126 else 127),
                        LogSubItem(fData!!.currentSymbol!!.title, fData!!.currentSymbol!!.id),
                        LogSubItem(fData!!.currentSymbol!!.getTextQtyFullAsIs(dCurVolume), fData!!.currentSymbol!!.getTextQtyFullAsIs(dCurVolume)),
                        LogSubItem(formatter.formatMath(
                            dPriceValue), formatter.formatMath(dPriceValue)),
                        LogSubItem(formatter.formatMath(dLimitPriceValue), formatter.formatMath(dLimitPriceValue)),
                        LogSubItem(extraItems)
                    ),
                AppComponent.TRADE, true, connection
            )
        } else {
            FxLog.info(
                LogSubItem(
                        40, LogSubItem(orderType),
                        LogSubItem(if (mSellRadio.isChecked) 126 else 127),
                        LogSubItem(fData!!.currentSymbol!!.title, fData!!.currentSymbol!!.id),
                        LogSubItem(fData!!.currentSymbol!!.getTextQtyFullAsIs(dCurVolume), fData!!.currentSymbol!!.getTextQtyFullAsIs(dCurVolume)),
                        LogSubItem(formatter.formatMath(dPriceValue), formatter.formatMath(dPriceValue)), LogSubItem(extraItems)
                    ),
                AppComponent.TRADE, true, connection
            )
        }
    }

    /**
     * Open so subclasses can widen the rule. Here IoC means the expiration line is set to
     * IMMEDIATE_OR_CANCEL.
     */
    open val isIoC: Boolean
        get() = lineExpiration.type == ETimeInForce.IMMEDIATE_OR_CANCEL

    /**
     * typeID 3 is the only type whose form has a limit price, and the rest of the class keys off
     * this.
     */
    fun isLimitPriceEnable(): Boolean = typeID == 3

    /**
     * True when SL fails either the side/level check or the connection's minimum-distance check,
     * both measured against the SL/TP base price.
     */
    fun hasWarnStopLoss(): Boolean {
        return isWrongStopLoss(isBuy, getBasePriceForSLTP()) || wrongMinStopLoss(getBasePriceForSLTP(), slPrice, lineSLRate)
    }

    fun hasWarnTakeProfit(): Boolean {
        return isWrongTakeProfit(isBuy, getBasePriceForSLTP()) || wrongMinTakeProfit(getBasePriceForSLTP(), tpPrice, lineTPRate)
    }

    /**
     * A checked SL is wrong when, in points mode, it is below minStopLevelDistance, or when it is
     * zero outside price mode, or when, in price mode, it is not on the loss side. For example, in
     * price mode a buy with base 1.2000 and SL 1.2000 gives compare 0, so the SL is wrong. An
     * unchecked line is never wrong.
     */
    fun isWrongStopLoss(isBuy: Boolean, basePrice: TTDecimal): Boolean {
        var result = false

        if (lineSLRate.isChecked) {
            val doubleValue: Double = lineSLRate.value.toDouble()

            val useStopLines = TradeGlobalPreferenceManager.isStopLevelPoints
            val useStopByPrice = TradeGlobalPreferenceManager.isStopLevelPrice

            val minSLLevel =
                DebugGlobalPreference.minStopLevelDistance.value.toDouble()

            val compare: Int = lineSLRate.value.compareTo(basePrice)

            result = useStopLines && doubleValue < minSLLevel
                    || !useStopByPrice && doubleValue == 0.0
                    || useStopByPrice && (isBuy && compare >= 0 || !isBuy && compare <= 0)
        }

        return result
    }

    /**
     * Mirror of isWrongStopLoss for the profit side. In price mode a buy TP at or below the base,
     * or a sell TP at or above it, is wrong.
     */
    fun isWrongTakeProfit(isBuy: Boolean, basePrice: TTDecimal): Boolean {
        var result = false
        if (lineTPRate.isChecked) {
            val doubleValue = lineTPRate.value.toDouble()
            val useStopLines =
                TradeGlobalPreferenceManager.isStopLevelPoints
            val useStopByPrice =
                TradeGlobalPreferenceManager.isStopLevelPrice

            val minTPLevel =
                DebugGlobalPreference.minStopLevelDistance.value.toDouble()

            val compare: Int = lineTPRate.value.compareTo(basePrice)

            result = (useStopLines && doubleValue < minTPLevel
                    || !useStopByPrice && doubleValue == 0.0
                    || useStopByPrice && (isBuy && compare <= 0 || !isBuy && compare >= 0))
        }
        return result
    }

    /**
     * Applies only when the line is checked, a connection exists and the minimum SL level is
     * enabled. In percent mode the line value is compared directly; otherwise the percent
     * deviation between price and slPrice is used. For example, a minimum of 0.5 and a live level
     * of 0.3 make the SL wrong.
     */
    private fun wrongMinStopLoss(price: TTDecimal, slPrice: TTDecimal?, line: NumericLineView): Boolean {
        var result = false

        if (line.isChecked) {
            if (connection != null) {
                val minSLLevel = connection!!.connectionSettings.isEnabledMinSLLevel.value
                if (minSLLevel) {
                    val valueMinSLLevel = connection!!.connectionSettings.valueMinSLLevel.value
                    val minLevel =
                        valueMinSLLevel.toFloat()
                    val liveLevel =
                        if (TradeGlobalPreferenceManager.isStopLevelPercent) line.value.toFloat() else percentDeviationPrice(
                            price,
                            slPrice
                        )
                    result = liveLevel < minLevel
                }
            }
        }

        return result
    }

    /**
     * Same rule as wrongMinStopLoss, but using the connection's take-profit enable flag and level
     * with tpPrice.
     */
    private fun wrongMinTakeProfit(price: TTDecimal, tpPrice: TTDecimal?, line: NumericLineView): Boolean {
        var result = false

        if (line.isChecked) {
            if (connection != null) {
                val minSLLevel = connection!!.connectionSettings.isEnabledMinTPLevel.value
                if (minSLLevel) {
                    val valueMinSLLevel = connection!!.connectionSettings.valueMinTPLevel.value
                    val minLevel =
                        valueMinSLLevel.toFloat()
                    val liveLevel =
                        if (TradeGlobalPreferenceManager.isStopLevelPercent) line.value.toFloat() else percentDeviationPrice(
                            price,
                            tpPrice
                        )
                    result = liveLevel < minLevel
                }
            }
        }

        return result
    }

    val isBuy get() = mBuyRadio.isChecked
    val isSell get() = mSellRadio.isChecked

    /**
     * SL and TP are measured from the limit price on typeID 3 forms and from the at-price
     * otherwise.
     */
    fun getBasePriceForSLTP(): TTDecimal {
        return if (isLimitPriceEnable()) lineLimitPrice!!.value else lineAtPrice.value
    }

    /**
     * An absolute SL price exists only on gross accounts with SL checked; otherwise this is null.
     * SlTp converts the line value using the display mode, side, base price and volume qty, and
     * amount!! throws if the volume has no qty.
     */
    val slPrice: TTDecimal? get() {
        return if (connection!!.isGrossAccountType && lineSLRate.isChecked) {
            val slDisplayMode =
                TradeGlobalPreferenceManager.sltpDisplayMode
                    .value
            val isBuy = mBuyRadio.isChecked
            val slInPercent = lineSLRate.value
            val basePrice = getBasePriceForSLTP()
            val amount =
                fData!!.currentSymbol!!.getVolumeQty(lineVolume.value)

            SlTp.getPriceStopLoss(
                slDisplayMode,
                isBuy,
                slInPercent,
                basePrice,
                amount!!,
                fData!!.currentSymbol!!
            )
        } else {
            null
        }
    }

    /**
     * Same conversion as slPrice for take profit, with the same gross-only and null rules.
     */
    val tpPrice: TTDecimal? get() {
        return if (connection!!.isGrossAccountType && lineTPRate.isChecked) {
            val slDisplayMode =
                TradeGlobalPreferenceManager.sltpDisplayMode
                    .value
            val isBuy = mBuyRadio.isChecked
            val tpInPercent = lineTPRate.value
            val basePrice = getBasePriceForSLTP()
            val amount =
                fData!!.currentSymbol!!.getVolumeQty(lineVolume.value)

            SlTp.getPriceTakeProfit(
                slDisplayMode,
                isBuy,
                tpInPercent,
                basePrice,
                amount!!,
                fData!!.currentSymbol!!
            )
        } else {
            null
        }
    }

    fun getSlByMode(): TTDecimal? {
        return getSlByMode(lineSLRate.value)
    }

    /**
     * Converts a given SL input, not only the line's value, into the current display mode. The
     * result is null unless the account is gross and SL is checked.
     */
    fun getSlByMode(slInPrice: TTDecimal): TTDecimal? {
        return if (connection!!.isGrossAccountType && lineSLRate.isChecked) {
            val slDisplayMode =
                TradeGlobalPreferenceManager.sltpDisplayMode
                    .value
            val isBuy = mBuyRadio.isChecked
            val slInPercent = slInPrice
            val basePrice = getBasePriceForSLTP()
            val amount =
                fData!!.currentSymbol!!.getVolumeQty(lineVolume.value)

            SlTp.getStopLossByMode(
                slDisplayMode,
                isBuy,
                slInPercent,
                basePrice,
                amount,
                fData!!.currentSymbol
            )
        } else {
            null
        }
    }

    fun getTpByMode(): TTDecimal? {
        return getTpByMode(lineTPRate.value)
    }

    /**
     * Take-profit counterpart of getSlByMode, with the same gross and checked gate.
     */
    fun getTpByMode(tpInPrice: TTDecimal): TTDecimal? {
        return if (connection!!.isGrossAccountType && lineTPRate.isChecked) {
            val slDisplayMode =
                TradeGlobalPreferenceManager.sltpDisplayMode
                    .value
            val isBuy = mBuyRadio.isChecked
            val tpInPercent = tpInPrice
            val basePrice = getBasePriceForSLTP()
            val amount =
                fData!!.currentSymbol!!.getVolumeQty(lineVolume.value)

            SlTp.getTakeProfitByMode(
                slDisplayMode,
                isBuy,
                tpInPercent,
                basePrice,
                amount,
                fData!!.currentSymbol
            )
        } else {
            null
        }
    }

    companion object {
        @JvmStatic
        fun getTagTLF(typeID: Int): String {
            // typeID indexes TAGS_ADVANCED directly, so a typeID outside that array throws.
            return FDNewOrder.TAGS_ADVANCED[typeID]
        }

        /**
         * Refreshes the expiration through timeChecker first, then rejects an expiration that
         * isBadValue flags. A message alert is shown only when showMessageDialog is set and a
         * message exists; in every other case the confirmation dialog is shown. The return value
         * reports validation alone.
         */
        fun checkPendingOrder(order: FragNewOrderLSBase<*>, confirmDlg: ConfirmationDialog, showMessageDialog: Boolean): Boolean {
            var isValidated = true
            order.timeChecker.run()
            var msg: String? = null
            if (order.lineExpiration.isBadValue(false)) {
                isValidated = false
                msg =
                    order.getString(R.string.msg_alert_expire)
            }
            if (showMessageDialog && msg != null) {
                Alert()
                    .setTitle(R.string.app_order_new)
                    .setMessage(msg)
                    .setOneButton()
                    .setButtons(
                        AlertDialog.BUTTON_POSITIVE,
                        R.string.ui_close_btn
                    )
                    .show(order.childFragmentManager)
            } else {
                confirmDlg.show(order.childFragmentManager, "confirm_dlg")
            }
            return isValidated
        }

        /**
         * Resets the stored expiration for typeID's tag to good-till-cancel with time 0, under the
         * same mutex that storeCellValues uses.
         */
        fun resetExpireValue(connection: ConnectionObject, typeID: Int) {
            synchronized(connection.settingsMutex) {
                connection.connectionSettings.getOrderExpireType(getTagTLF(typeID)).value =
                    ETimeInForce.GOOD_TILL_CANCEL.toUInt()
                connection.connectionSettings.getOrderExpire(getTagTLF(typeID)).value = 0
                Unit
            }
        }

    }
}
