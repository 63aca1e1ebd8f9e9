/*
 * Builds the screen for placing a pending limit or stop order on the current symbol, with volume,
 * at-price and optional stop-loss and take-profit inputs, a swipeable pager of symbol data panels,
 * and sell and buy buttons. fData holds the shared order state (current symbol, limit or stop,
 * side, at-price) and fBinder refreshes the controls from it. Ticks, symbol changes, trade report
 * events and dialog events all end in the same fBinder refresh calls and in
 * symbolIDataPagerController, which onViewCreatedEx must create before any of them arrive. A buy
 * or sell tap checks the account and the SL/TP warnings, may show a confirmation dialog, and then
 * calls newOrderLimit or newOrderStop, which send connection.newOrder and write a journal entry.
 * Per-symbol input values are saved to connection settings on pause or hide and are read back on
 * symbol change or show.
 */
package quamelio.terminal.app.trading.stop_limit.simple

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

import lv.dradanex.core.android.ui.launchOnLifecycle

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
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.MathStopLevels
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.tts.data.history.TradeTReport

import timber.log.Timber

/**
 * Implements IFConfirmDlgFiller so that the ConfirmationDialog built in OrderConfirm.click can
 * call fillConfirmDlg on this fragment to fill in the order summary.
 */
class FragNewOrderPendingSimple : TTFragment<FDNewOrderPendingSimple, FBNewOrderPendingSimple>(),
    ConfirmationDialog.IFConfirmDlgFiller {

    /**
     * On tablets this comes from the FragNewOrderTablet container, not from this fragment's own
     * layout.
     */
    var mUpdatedLabel: TextView? = null

    /**
     * Only a check on one of the two radios acts, and it sets fData.isLimitOrder: limit sets it to
     * true, stop sets it to false.
     */
    var mStopRadio: RadioButton? = null
    var mLimitRadio: RadioButton? = null

    /**
     * The displayed volume; every order and stored setting multiplies it by symbol.qty2LotDivider
     * first.
     */
    var lineVolume: NumericLineView? = null
    /**
     * The trigger price for stop orders and the price for limit orders; getBasePriceForSLTP also
     * uses it as the reference price for SL and TP.
     */
    var lineAtPrice: NumericLineView? = null

    /**
     * These lines live in the separately inflated l2Controls header, not in root, and initHolder
     * hides them when the account is not gross.
     */
    var lineSLRate: NumericLineView? = null
    var lineTPRate: NumericLineView? = null

    /**
     * Handed to the pager controller, which writes the spread into it.
     */
    var spreadView: TextView? = null
    /**
     * Either the tablet container's pager or this layout's own pager; setupViewPager gives it its
     * adapter.
     */
    lateinit var pager2: ViewPager2
    /**
     * Created in setupViewPager; the SL/TP toggle listeners, onChangeSymbol and the tick paths all
     * read it, so they must not run before setupViewPager.
     */
    lateinit var symbolIDataPagerController: SymbolIDataPagerController
    private lateinit var symbolIDataPagerAdapter: SymbolIDataPagerAdapter

    /**
     * Each button gets an OrderConfirm listener whose isBuy flag fixes the order side.
     */
    var sellButton: RelativeLayout? = null
    var buyButton: RelativeLayout? = null

    /**
     * Found only in the phone layout; on tablets it stays null and no TabLayoutMediator is
     * attached.
     */
    private var tabsIndicator: TabLayout? = null

    /**
     * Borrowed from the tablet container or found in root, then passed to the controller as the
     * market depth totals row.
     */
    lateinit var totalsRow: MarketDepthRowView
        private set
    /**
     * Inflated with no parent, so its own layout params are not applied until the controller
     * places it.
     */
    lateinit var l2Controls: View
    private var main: View? = null

    /**
     * Three slots each; initHolder fills labels and values at indexes 0 to 2, and groups is not
     * filled here.
     */
    var groups: Array<Group?> = arrayOfNulls(3)
    var labels: Array<TextView?> = arrayOfNulls(3)
    var values: Array<TextView?> = arrayOfNulls(3)

    // journal message id of the order type
    protected val orderType: Int
        get() = if (fData.isLimitOrder) 81 else 83

    /**
     * Created in onCreateEx, registered with the connection in onResume and unregistered in
     * onPauseOk.
     */
    protected var tickReceiver: UpdateByTicksReceiver? = null

    /**
     * Runs for each tick batch and processes only the current symbol's last tick, and only when
     * isCorrectData passes and the symbol id is in symbolsIDs.
     */
    protected var tickRunnable: UpdateByTicksRunnable = object : UpdateByTicksRunnable() {
        override fun run() {
            val symbol = fData.currentSymbol ?: return
            if (isCorrectData() && symbolsIDs.contains(symbol.id))
                processTick(symbol.lastTick)
        }
    }

    //***********************************************************************************************

    override val fragmentType: FragmentType get() =
        FragmentType.FRAG_NEW_ORDER_PENDING_SIMPLE

    /**
     * Child fragment manager, so pages hosted in the pager belong to this fragment's lifecycle.
     */
    val pagerFm: FragmentManager get() = childFragmentManager

    /**
     * Resolves every view reference; the fields above stay null until this runs, and the later
     * callbacks unwrap them with !!.
     */
    protected override fun initHolder(root: View) {

        // The header holding the SL/TP lines is a separate view tree; controls found in it are not
        // part of root.
        l2Controls = LayoutInflater.from(activity)
            .inflate(R.layout.new_order_market_header, null)

        lineSLRate = l2Controls.findViewById(R.id.line_stop_loss)
        lineTPRate = l2Controls.findViewById(R.id.line_take_profit)

        sellButton = root.findViewById<RelativeLayout>(R.id.sell)
        buyButton = root.findViewById<RelativeLayout>(R.id.buy)

        // Index counter that pairs each lineValueN with lineLabelN in the values and labels
        // arrays.
        var t = 0
        values[t] = root.findViewById(R.id.lineValue0)
        labels[t] = root.findViewById(R.id.lineLabel0)
        t++
        values[t] = root.findViewById(R.id.lineValue1)
        labels[t] = root.findViewById(R.id.lineLabel1)
        t++
        values[t] = root.findViewById(R.id.lineValue2)
        labels[t] = root.findViewById(R.id.lineLabel2)

        main = root
        lineVolume = root.findViewById(R.id.line_amount)
        lineAtPrice = main!!.findViewById(R.id.line_at_price)
        mStopRadio = main!!.findViewById(R.id.button_stop)
        mLimitRadio = main!!.findViewById(R.id.button_limit)
        spreadView = main!!.findViewById(R.id.spread_value)

        // On tablets the pager, totals row and updated label belong to the FragNewOrderTablet
        // container returned by FragmentProvider; the as-cast throws if that provider returns some
        // other type.
        if (FxAppHelper.isTablet()) {
            (FragmentProvider.getFragment(FragmentType.FRAG_NEW_ORDER) as FragNewOrderTablet).let {
                pager2 = it.viewPager2
                totalsRow = it.totalsRow
                mUpdatedLabel = it.updatedLabel
            }
        } else {
            pager2 = root.findViewById(R.id.viewpager2)
            totalsRow = root.findViewById(R.id.totalRow)
            mUpdatedLabel = root.findViewById(R.id.updated_label)
            tabsIndicator = root.findViewById(R.id.tabsIndicator)
        }

        // With no connection, neither branch runs: the SL/TP lines keep their listeners unset and
        // stay visible.
        val connection = connection
        connection?.also { connection ->
            if (connection.isGrossAccountType) {
                lineSLRate!!.setOnCheckedChangeListener { _, _ ->
                    fBinder.setSLRate(
                        SlTp.getStopLossByMode(
                            TradeGlobalPreferenceManager.sltpDisplayMode.value,
                            true,
                            symbolIDataPagerController.tradePriceBid,
                            symbolIDataPagerController.tradePriceAsk,
                            fData.currentSymbol!!.getVolumeQty(lineVolume?.value),
                            fData.currentSymbol!!
                        )
                    )
                }
                lineTPRate!!.setOnCheckedChangeListener { _, _ ->
                    fBinder.setTPRate(
                        SlTp.getTakeProfitByMode(
                            TradeGlobalPreferenceManager.sltpDisplayMode.value,
                            true,
                            symbolIDataPagerController.tradePriceAsk,
                            symbolIDataPagerController.tradePriceBid,
                            fData.currentSymbol!!.getVolumeQty(lineVolume?.value),
                            fData.currentSymbol!!
                        )
                    )
                }

                // A change in either rate re-runs the SL/TP validity check through
                // fBinder.checkSLTPValues.
                lineSLRate?.setOnRefreshListener {
                    fBinder.checkSLTPValues()
                }
                lineTPRate?.setOnRefreshListener {
                    fBinder.checkSLTPValues()
                }
            } else {
                // On non-gross accounts SL and TP are hidden; storeCellValues, getSlPrice and
                // getTpPrice still read them on net accounts.
                lineSLRate?.visibility = View.GONE
                lineTPRate?.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.new_order_pending_simple, container, false)

    /**
     * The receiver wraps tickRunnable; it gets no ticks until onResume registers it.
     */
    override fun onCreateEx(savedInstanceState: Bundle?) {
        super.onCreateEx(savedInstanceState)
        tickReceiver = UpdateByTicksReceiver(24, tickRunnable)
    }

    override fun createBinder() : FBNewOrderPendingSimple = FBNewOrderPendingSimple(this)

    /**
     * Wires the input listeners, then builds the pager, then subscribes to events. setupViewPager
     * must come before subscribeOnSymbolChanged because onChangeSymbol reads the lateinit
     * symbolIDataPagerController, which throws if it is not yet set.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        // The activity check skips refreshes that arrive after the fragment has lost its activity.
        lineVolume!!.setOnRefreshListener {
            if (activity != null) {
                fBinder.refreshControlsAccess()
                fBinder.updateAtPriceDialog()
            }
        }

        lineAtPrice!!.setOnRefreshListener {
            if (activity != null) {
                // Copies the typed price into fData before the refreshes, because
                // updateAtPriceDialog and checkSLTPValues may read atPriceRate; a missing line
                // gives zero.
                fData.atPriceRate = lineAtPrice?.value ?: TTDecimal.ZERO
                fBinder.refreshControlsAccess()
                fBinder.updateAtPriceDialog()
                fBinder.checkSLTPValues()
            }
        }

        // OnDoubleClickTrading is the base class that decides when click(v) fires.
        sellButton!!.setOnClickListener(OrderConfirm(this, false))
        buyButton!!.setOnClickListener(OrderConfirm(this, true))

        // Only the newly checked radio acts, so one switch between limit and stop runs
        // updateRadioLimitStop once and not twice.
        mLimitRadio!!.setOnCheckedChangeListener { _, b ->
            if (b) {
                logAnalyticsSelect("simple_new_order_pending_radio_stop_limit", "limit")
                fData.isLimitOrder = true
                fBinder.updateRadioLimitStop()
            }
        }
        mStopRadio!!.setOnCheckedChangeListener { _, b ->
            if (b) {
                logAnalyticsSelect("simple_new_order_pending_radio_stop_limit", "stop")
                fData.isLimitOrder = false
                fBinder.updateRadioLimitStop()
            }
        }

        setupViewPager(view)
        subscribeOnSymbolChanged()
        subscribeOnUpdateTnsEvents()
        subscribeOnDialogChangeEvents()

        // Runs the SL/TP check once for the values the views start with.
        fBinder.checkSLTPValues()
    }

    //***********************************************************************************************

    override fun onStart() {
        // The handlers below are registered only when a connection exists; with none, onStart
        // returns right after super.
        super.onStart()

        val connection = connection ?: return

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_STATE_CHANGED) {
            fBinder.refreshControlsAccess()
        }

        // A new report refreshes the market depth state, asks for fresh account info on cash
        // accounts, and adds the order to the pager if getReportFrom resolves one.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) {
            fData.fdno.setupMarketDepthUpdateEventState()
            if (connection.isCashAccountType) connection.requestAccountInfo()
            fData.connectionOData!!.tradeData.getReportFrom(it)?.apply { symbolIDataPagerController.addOrder(this) }
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) {
            fData.fdno.setupMarketDepthUpdateEventState()
            if (connection.isCashAccountType) connection.requestAccountInfo()
        }

        // These report events only refresh the market depth state.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_ADDED) {
            fData.fdno.setupMarketDepthUpdateEventState()
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_TTREPORT_REMOVED) {
            fData.fdno.setupMarketDepthUpdateEventState()
        }

        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) {
            fData.fdno.setupMarketDepthUpdateEventState()
        }

        // Only cash accounts refresh market depth when the account info changes.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_CHANGED) {
            if (connection.isCashAccountType) fData.fdno.setupMarketDepthUpdateEventState()
        }

        // On cash accounts new account info can change the volume limits, so the volume dialog is
        // refreshed.
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
            if (connection.isCashAccountType) fBinder.updateLineVolumeDialog()
        }
    }

    /**
     * Hiding saves the inputs and showing reads them back, as pause and symbol change do.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        when (hidden) {
            true -> storeCellValues()
            false -> restoreCellValues()
        }
    }

    override fun onResume() {
        logi("onResume()")
        super.onResume()

        // Starts tick delivery; onPauseOk must undo this with false.
        connection!!.registerTickReceiver(tickReceiver!!, true)

        // When a report was loaded into the inputs, access and SL/TP validity are refreshed to
        // match the new values.
        if (initByReport()) {
            fBinder.refreshControlsAccess()
            fBinder.checkSLTPValues()
        }
    }

    /**
     * Stops ticks before saving the inputs, so no tick refresh runs against values that are being
     * written.
     */
    override fun onPauseOk() {
        connection!!.registerTickReceiver(tickReceiver!!, false)
        storeCellValues()
    }

    /**
     * Reads a report id from tradeReportReInit and copies that report's volume, type and price
     * into the inputs. It returns true only if the report was found. For example, a LIMIT report
     * sets the at-price to report.price, and a STOP or STOP_LIMIT report sets it to
     * report.stopPrice; a STOP_LIMIT report leaves both radios unchecked.
     */
    private fun initByReport(): Boolean {
        var isInitByReport = false
        connection?.connectionSettings?.tradeReportReInit?.value?.also { value ->
            if (value.isNotNullOrBlank()) {
                connection!!.cd.reportLoader.getReportById(value)?.let { report: TradeTReport ->
                    lineVolume!!.value = report.orderQty
                    mLimitRadio!!.isChecked = report.orderType == EOrderType.LIMIT
                    mStopRadio!!.isChecked = report.orderType == EOrderType.STOP

                    if (report.orderType == EOrderType.LIMIT) lineAtPrice!!.value = report.price
                    else if (report.orderType == EOrderType.STOP || report.orderType == EOrderType.STOP_LIMIT) lineAtPrice!!.value = report.stopPrice

                    isInitByReport = true
                }
            }
            // Clears the setting whether or not the report was found, so each stored id is used by
            // at most one resume.
            connection!!.connectionSettings.tradeReportReInit.value = ""
        }
        return isInitByReport
    }

    /**
     * Uses the current symbol if there is one, or else the order symbol from fdno; it does not
     * reset the expiry.
     */
    private fun reloadSymbol() {
        onChangeSymbol(fData.currentSymbol ?: fData.fdno.orderSymbol, isSymbolSpinnerEvent = false)
    }

    protected fun setTitle(symbolNameExt: String) {
        activity?.title = getString(R.string.app_order_new) + " " + symbolNameExt
    }

    /**
     * Receives prices tapped in the pager panels through hostOnPriceClickListener and sets the
     * at-price line to that price.
     */
    fun clickOnPrice(price: TTDecimal?, ask: Boolean) {
        lineAtPrice?.value = price
    }

    /**
     * Builds the controller that drives the pager panels, gives it the host views it writes into,
     * and then attaches the adapter, the page memory and the tabs.
     */
    private fun setupViewPager(root: View) {
        symbolIDataPagerController = SymbolIDataPagerController(connection!!).apply {

            // Restores the page last chosen in this simple mode, which fdno keeps.
            currentFragPos = fData.fdno.lastSelectedPageSimple
            hostVolumeLine = lineVolume
            hostSpreadView = spreadView

            hostMarketDepthHeaderControls = l2Controls
            hostMarketDepthRowTotals = totalsRow

            initL2TradeTotals(this@FragNewOrderPendingSimple.context, root)
            // Routes price taps from any panel to clickOnPrice.
            hostOnPriceClickListener = { price, ask ->
                clickOnPrice(price, ask)
            }
            updateMarketDepthTotalRowVisibility()
        }

        symbolIDataPagerAdapter = SymbolIDataPagerAdapter(symbolIDataPagerController, this)
        pager2.adapter = symbolIDataPagerAdapter
        // Keeps up to four pages on each side alive, so panels keep their state when swiped away.
        pager2.offscreenPageLimit = 4
        // Deferred until the pager has been laid out. The page callback is registered after the
        // restore, so only later page changes are written to the controller and to
        // fdno.lastSelectedPageSimple.
        pager2.post {
            pager2.setCurrentItem(symbolIDataPagerController.currentFragPos, true)
            pager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    symbolIDataPagerController.currentFragPos = position
                    fData.fdno.lastSelectedPageSimple = position
                }
            })
        }

        tabsIndicator?.let {
            // The tab configuration callback is empty, so tabs get no text or icon here and serve
            // only as page indicators.
            TabLayoutMediator(it, pager2) { _, _ -> }.attach()
        }
    }

    /**
     * Collected only while the fragment is RESUMED; each emission refreshes the at-price and
     * volume dialogs.
     */
    private fun subscribeOnDialogChangeEvents() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData.fdno.fragmentDialogUpdateEventState.collect {
                fBinder.updateAtPriceDialog()
                fBinder.updateLineVolumeDialog()
            }
        }
    }

    /**
     * Passes the symbol's last tick only to the pager controller, without the time and dialog
     * updates that processTick adds.
     */
    private fun subscribeOnUpdateTnsEvents() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.RESUMED) {
            fData.fdno.updateTnsEventState.collect {
                fData.currentSymbol?.also { symbol -> symbolIDataPagerController.processTick(symbol.lastTick) }
            }
        }
    }

    /**
     * Collected from STARTED on, so symbol changes are also applied while the fragment is only
     * started. Every emission counts as a spinner event, so the expiry settings are reset.
     */
    private fun subscribeOnSymbolChanged() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            fData.fdno.newOrederSymbolIdState.collect {
                onChangeSymbol(fData.fdno.orderSymbol, true)
            }
        }
    }

    /**
     * Applies a symbol to fData and the pager controller. A null symbol leaves the screen through
     * onBackPressed and skips all refreshes. When the symbol differs from the previous one and it
     * has no quotes, the at-price is reset to zero. For example, bid 0 and ask 0 reset it, while
     * bid 0 and ask 1.1 leave it as it is.
     */
    fun onChangeSymbol(newSymbol: Symbol?, isSymbolSpinnerEvent: Boolean) {
        logw("onChangeSymbol(): $newSymbol")
        val isSymbolChanged = (fData.currentSymbol == null || fData.currentSymbol != newSymbol)
        fData.currentSymbol = newSymbol
        val ctr = symbolIDataPagerController
        if (newSymbol == null) {
            onBackPressed()
            return
        } else {
            ctr.currentSymbol = newSymbol
            initFragmentByNewSymbol()

            if (isSymbolChanged) {
                if (ctr.currentBid == null || ctr.currentAsk == null ||
                    ctr.currentBid!!.toDouble() == 0.0 && ctr.currentAsk!!.toDouble() == 0.0
                ) {
                    fData.atPriceRate = TTDecimal.ZERO
                    fBinder.setAtPrice(fData.atPriceRate)
                }
            }

            ctr.updateMarketDepthTotalRowVisibility()
            // Only symbol events reset the stored expiry to good-till-cancel.
            if (isSymbolSpinnerEvent) resetExpireValue()

            // resetStoredOrderParams runs on the connection for every non-null symbol, changed or
            // not.
            connection?.resetStoredOrderParams()

            // Long-only symbols disable sell trading in the totals row, and close-only symbols
            // disable buy trading.
            totalsRow.setSellTraded(!fData.currentSymbol!!.longOnly)
            totalsRow.setBuyTraded(!fData.currentSymbol!!.closeOnly)
        }

        fBinder.updateAtPriceDialog()
        fBinder.updateLineVolumeDialog()
        fBinder.updateAssetValues()

        // Stored per-symbol values are read after initCellsByCurrentSymbol, so they take the place
        // of the defaults it set.
        restoreCellValues()

        fBinder.updateSellBuyButtons()
        fBinder.checkSLTPValues()
    }

    /**
     * Handles ticks from tickRunnable: it feeds the pager, updates the time label and refreshes
     * both dialogs.
     */
    internal fun processTick(theTick: Tick) {
        Timber.i("NewOrder Pending [${lifecycle.currentState}]: $theTick")
        symbolIDataPagerController.processTick(theTick)
        fBinder.updateTime(theTick)
        fBinder.updateAtPriceDialog()
        fBinder.updateLineVolumeDialog()
    }

    /**
     * On a null symbol, onBackPressed runs and the cells are not initialized.
     */
    private fun initFragmentByNewSymbol() {
        if (fData.currentSymbol == null) onBackPressed()
        else fBinder.initCellsByCurrentSymbol()
    }

    /**
     * Saves the inputs under connection.settingsMutex, keyed by tagTLF plus the symbol id. Volume
     * is stored in converted units; for example, 0.5 with qty2LotDivider 1000 stores 500. The
     * order type is keyed by tagTLF alone, so it is shared by all symbols. SL and TP keys also
     * carry the stop levels mode id and store zero when unchecked.
     */
    fun storeCellValues() {
        val connection = connection!!
        synchronized(connection.settingsMutex) {
            fData.currentSymbol?.also { symbol ->
                val tag = tagTLF + symbol.id
                connection.connectionSettings.getOrderVolume(tag).value =
                    (lineVolume?.value?.multiply(symbol.qty2LotDivider) ?: TTDecimal.ZERO).toFloat()
                connection.connectionSettings.getOrderAtPrice(tag).value =
                    (if (lineAtPrice != null) lineAtPrice!!.value else TTDecimal.ZERO).toFloat()
                connection.connectionSettings.getOrderType(tagTLF).value = if (fData.isLimitOrder) 1 else 0

                if (connection.isGrossAccountType || connection.isNetAccountType) {
                    connection.connectionSettings.getOrderSL(tag + Application.getStopLevelsModeId()).value =
                        (if (lineSLRate != null && lineSLRate!!.isChecked) lineSLRate!!.value else TTDecimal.ZERO).toFloat()
                    connection.connectionSettings.getOrderTP(tag + Application.getStopLevelsModeId()).value =
                        (if (lineTPRate != null && lineTPRate!!.isChecked) lineTPRate!!.value else TTDecimal.ZERO).toFloat()
                }
            }
        }
    }

    /**
     * Reads the saved values back under the same mutex and key scheme. Where no value is stored,
     * volume is refreshed by fBinder and the at-price falls back to the symbol's last ask. SL and
     * TP are read back only on gross accounts.
     */
    fun restoreCellValues() {
        val connection = connection!!
        synchronized(connection.settingsMutex) {
            try {
                fData.currentSymbol?.also { symbol ->
                    val tag = tagTLF + symbol.id
                    lineVolume?.also { lineVolume ->
                        if (!lineVolume.setStoredValue(connection, "var_order_volume" + tag, symbol.qty2LotDivider))
                            fBinder.refreshVolume()
                    }
                    if (!lineAtPrice!!.setStoredValue(connection, "var_order_at_price" + tag))
                        lineAtPrice!!.value = symbol.lastTick.ask

                    if (connection.isGrossAccountType) {
                        lineSLRate!!.setStoreChecked(connection.getStoredFloatAsDouble("var_order_sl" + tag  + Application.getStopLevelsModeId()))
                        lineTPRate!!.setStoreChecked(connection.getStoredFloatAsDouble("var_order_tp" + tag + Application.getStopLevelsModeId()))
                    }
                }
            } catch (ex: NullPointerException) { }
        }
    }

    /**
     * Fills the confirmation dialog from the current inputs. Expiry and iceberg rows are hidden,
     * time in force always shows good-till-cancel, and the volume and price are copied from the
     * lines' text. Warning text is collected in message and shown only if something was added.
     */
    override fun fillConfirmDlg(dialogView: View) {
        val etImport: View = dialogView.findViewById(R.id.et_import)
        val timeTypeImport: View = dialogView.findViewById(R.id.time_type_import)
        val slImport: View = dialogView.findViewById(R.id.sl_import)
        val tpImport: View = dialogView.findViewById(R.id.tp_import)
        val icebergImport: View = dialogView.findViewById(R.id.iceberg_import)
        val hddMessage: View = dialogView.findViewById(R.id.message_content)
        val messageView: TextView = dialogView.findViewById(org.koin.android.R.id.message)
        val message = StringBuilder()

        etImport.visibility = View.GONE
        icebergImport.visibility = View.GONE

        // Each warning is separated from any earlier one by a blank line.
        if (isIoC()) {
            if (message.isNotEmpty()) message.append("\n\n")
            message.append(getString(R.string.msg_confirm_ioc))
        }

        timeTypeImport.visibility = View.VISIBLE
        (timeTypeImport.findViewById<View>(R.id.time_type) as TextView).text = ETimeInForce.GOOD_TILL_CANCEL.human

        dialogView.findViewById<View>(R.id.ioc_limit_import).visibility = View.GONE

        (dialogView.findViewById<View>(R.id.volume) as TextView).text =
            Symbol.addSuffixToVolumeText(lineVolume!!.text)

        (dialogView.findViewById<View>(R.id.open_price) as TextView).text = lineAtPrice!!.text

        // SL and TP rows appear only on gross or net accounts, and only for checked lines; a value
        // that fails its warning check is shown in red.
        if (connection!!.isGrossAccountType || connection!!.isNetAccountType) {

            if (hasWarnStopLoss() || hasWarnTakeProfit()) {
                if (message.isNotEmpty()) message.append("\n\n")
                message.append(getString(R.string.msg_error_wrong_sl_tp_values))
            }
            if (lineSLRate!!.isChecked) {
                slImport.visibility = View.VISIBLE
                (slImport.findViewById<View>(R.id.stop_loss) as TextView).text = lineSLRate!!.text
                if (hasWarnStopLoss()) (slImport.findViewById<View>(R.id.stop_loss) as TextView).setTextColor(FxAppHelper.getColor(R.color.tt_red))
            } else slImport.visibility = View.GONE

            if (lineTPRate!!.isChecked) {
                tpImport.visibility = View.VISIBLE
                (tpImport.findViewById<View>(R.id.take_profit) as TextView).text = lineTPRate!!.text
                if (hasWarnTakeProfit()) (tpImport.findViewById<View>(R.id.take_profit) as TextView).setTextColor(FxAppHelper.getColor(R.color.tt_red))
            } else tpImport.visibility = View.GONE
        }

        // Any collected warning gets the general SL/TP alert text appended; with no warnings the
        // whole message block is hidden.
        if (message.isNotEmpty()) {
            hddMessage.visibility = View.VISIBLE
            messageView.text = message.append("\n\n").append(getString(R.string.msg_alert_warning_sl_tp)).toString()
        } else
            hddMessage.visibility = View.GONE
    }

    /**
     * Writes the journal entry for a sent order: order type, side, symbol, volume and dPriceValue.
     * A slippage sub-item is added when fBinder.isSlippageEnable is true. Without a current symbol
     * it only logs a warning and returns.
     */
    protected fun logNewPendingOrderRequest(
        dPriceValue: TTDecimal,
        dLimitPriceValue: TTDecimal?,
        dCurVolume: TTDecimal,
        slRate: TTDecimal?,
        tpRate: TTDecimal?,
        icebergValue: TTDecimal?,
        isBuy: Boolean
    ) {
        if (fData.currentSymbol == null) {
            Timber.tag("FragOrderSLBase").w("fd.symbolView is NULL")
            return
        }

        val formatter = fData.currentSymbol!!.formatter
        val subItems = ArrayList<LogSubItem>()
        // The slippage value is formatted once and used for both fields of its sub-item.
        if (fBinder.isSlippageEnable) {
            val xSlippage = NumericFormatter.formatIndicatorValue(fData.currentSymbol!!.defaultSlippage)
            subItems.add(
                LogSubItem(
                    136,
                    LogSubItem(137),
                    LogSubItem(FxAppHelper.getSlippageUnitTypeJournal()),
                    LogSubItem(xSlippage, xSlippage)
                )
            )
        }

        // The final arguments put the entry under the TRADE component of the journal and attach
        // the current connection.
        FxLog.info(
            LogSubItem(
                40,
                LogSubItem(orderType),
                LogSubItem(if (isBuy) 127 else 126),
                LogSubItem(fData.currentSymbol!!.title, fData.currentSymbol!!.id),
                LogSubItem(
                    fData.currentSymbol!!.getTextQtyFullAsIs(dCurVolume),
                    fData.currentSymbol!!.getTextQtyFullAsIs(dCurVolume)
                ),
                LogSubItem(
                    formatter.formatMath(dPriceValue),
                    formatter.formatMath(dPriceValue)
                ),
                LogSubItem(subItems)
            ),
            AppComponent.TRADE, true, connection
        )
    }

    //***********************************************************************************************
    // STOP LOSS / TAKE PROFIT SUPPORT.
    //***********************************************************************************************
    private fun getBasePriceForSLTP(): TTDecimal = lineAtPrice!!.value

    /**
     * Returns the stop-loss price sent with the order, or null if the account is neither gross nor
     * net or SL is unchecked. SlTp converts the displayed value into a price from the at-price and
     * the volume in the current display mode; a null volume quantity throws.
     */
    fun getSlPrice(isBuy: Boolean): TTDecimal? = if (connection!!.isGrossAccountType || connection!!.isNetAccountType) {
        if (lineSLRate!!.isChecked) SlTp.getPriceStopLoss(
            TradeGlobalPreferenceManager.sltpDisplayMode.value,
            isBuy,
            lineSLRate!!.value,
            getBasePriceForSLTP(),
            fData.currentSymbol!!.getVolumeQty(lineVolume!!.value)!!,
            fData.currentSymbol!!
        ) else null
    } else null

    /**
     * The same as getSlPrice, but for take profit.
     */
    fun getTpPrice(isBuy: Boolean): TTDecimal? = if (connection!!.isGrossAccountType || connection!!.isNetAccountType) {
        if (lineTPRate!!.isChecked) SlTp.getPriceTakeProfit(
            TradeGlobalPreferenceManager.sltpDisplayMode.value,
            isBuy,
            lineTPRate!!.value,
            getBasePriceForSLTP(),
            fData.currentSymbol!!.getVolumeQty(lineVolume!!.value)!!,
            fData.currentSymbol!!
        ) else null
    } else null

    /**
     * Checks the stop loss against fData.isBuy, so OrderConfirm.click must set the side before
     * calling it.
     */
    fun hasWarnStopLoss(): Boolean = MathStopLevels.hasWarningStopLoss(
        lineSLRate,
        fData.currentSymbol,
        fData.isBuy,
        lineVolume!!.value,
        getBasePriceForSLTP(),
        connection
    )

    fun hasWarnTakeProfit(): Boolean = MathStopLevels.hasWarningTakeProfit(
        lineTPRate,
        fData.currentSymbol,
        fData.isBuy,
        lineVolume!!.value,
        getBasePriceForSLTP(),
        connection
    )


    /**
     * Checks the warnings again when the user confirms, because the inputs can change while the
     * dialog is open; an order is sent only if both checks still pass, and otherwise a
     * cancellation toast is shown.
     */
    private inner class ConfirmProcessor(private val isBuy: Boolean) : ConfirmationDialog.IFConfirmProcessor {
        override fun onConfirm(v: View?) {
            if (!hasWarnStopLoss() && !hasWarnTakeProfit()) {
                if (fData.isLimitOrder) newOrderLimit(isBuy)
                else newOrderStop(isBuy)
            }
            else showToast("""
                ${getString(R.string.msg_reject_request_canceled)}
                ${getString(R.string.msg_wrong_sltp_warning)}
                """.trimIndent(), 1)
        }

        override fun dismissAfterClick(): Boolean =
            true
    }

    /**
     * Delegates to the companion, which always shows the dialog and returns true.
     */
    protected fun checkPendingOrder(confirmDlg: ConfirmationDialog): Boolean =
        Companion.checkPendingOrder(this, confirmDlg, true)

    /**
     * For journal text it returns fixed English names, and otherwise localized strings; only limit
     * orders get the iceberg suffix.
     */
    protected fun getOrderType(full: Boolean, log: Boolean): String = if (fData.isLimitOrder) {
        (if (log) if (full) "Limit Order" else "LIMIT" else getString(if (full) R.string.ui_limit_order else R.string.ui_limit)) + FxAppHelper.getIcebergSuffix(true, false, null)
    } else {
        if (log) if (full) "Stop Order" else "STOP" else getString(if (full) R.string.ui_stop_order else R.string.ui_stop)
    }

    /**
     * Sends a STOP order with good-till-cancel. A close-only symbol returns before anything
     * happens. In pips mode, priceStr is the at-price shifted by the symbol's maximum slippage
     * delta, up for buys and down for sells, and held at minLotSize or above. For example, a buy
     * at 1.2000 with delta 0.0005 gives 1.2005. Otherwise slippage is a percentage turned into a
     * fraction, and only whether it is null reaches newOrder.
     */
    fun newOrderStop(isBuy: Boolean) {
        val fragName = this::class.java.simpleName
        val symbol = fData.currentSymbol!!
        if (symbol.closeOnly) return
        Vibrator.vibrateButton()
        val volume = lineVolume!!.value.multiply(symbol.qty2LotDivider)
        val curPriceValue: TTDecimal = lineAtPrice!!.value
        var minLotSize = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbol.multiplier, symbol.precision + 2)
        var priceStr: TTDecimal? = null
        var dSlippage: TTDecimal? = null

        if (GlobalPreferenceManager.isSlippageInPips()) {
            val offset = symbol.getMaxSlippageDelta()
            val calcPrice: TTDecimal? = if (isBuy) curPriceValue.add(offset) else curPriceValue.subtract(offset)
            priceStr = if (calcPrice == null || calcPrice >= minLotSize) calcPrice else minLotSize
        } else {
            dSlippage = symbol.defaultSlippagePercent!!.divide(TTDecimal.D100, symbol.slippagePrecisionToCalc)
        }

        val connection = connection
        // Remembers the converted volume as this symbol's last used volume.
        connection?.connectionSettings?.getSymbolVolume(symbol.id)?.apply {
            this.value = volume.toFloat()
        }

        // The request returned by newOrder is passed to the analytics tracker, which starts timing
        // the server execution.
        AnalyticsTracker.startServerExecuteNewOrder(
            AnalyticsTracker.getFragmentName(fragName, activity), connection?.newOrder(
                symbol.id,
                if (isBuy) EOperationSide.BUY else EOperationSide.SELL,
                EOrderType.STOP,
                curPriceValue,
                priceStr,
                volume,
                getSlPrice(isBuy),
                getTpPrice(isBuy),
                null,
                null,
                ETimeInForce.GOOD_TILL_CANCEL,
                dSlippage == null,
                null,
                null,
            ))

        // The journal entry records the at-price as the price; the SL and TP values are not passed
        // to it.
        logNewPendingOrderRequest(
            curPriceValue,
            priceStr,
            volume,
            null,
            null,
            null,
            isBuy
        )
        AnalyticsTracker.endEventTimeFragment(fragName, if (isBuy) "Buy" else "Sell", activity)
    }


    /**
     * Sends a LIMIT order at the at-price with good-till-cancel, carrying SL and TP when
     * getSlPrice and getTpPrice return them. The button vibration happens before the close-only
     * check, so it can fire even when no order is sent.
     */
    fun newOrderLimit(isBuy: Boolean) {
        val fragName = this::class.java.simpleName

        Vibrator.vibrateButton()

        val dCurVolume = lineVolume!!.value
        val symbol = fData.currentSymbol!!
        val volume = dCurVolume.multiply(symbol.qty2LotDivider)
        val dPriceValue: TTDecimal = lineAtPrice!!.value
        val connection = this.connection

        // For close-only symbols the order is checked only when a net position exists for the
        // symbol, and it is dropped silently when any of these conditions holds.
        if (symbol.closeOnly) {
            // close-only symbol: check the order against the net position
            val netPositions = connection!!.cd.tradeData.netPositions
            if (netPositions.containsKey(symbol.id)) {
                val side = if (isBuy) EOperationSide.BUY else EOperationSide.SELL
                val netPositionReport = connection.cd.tradeData.getNetPositionReport(symbol.id)!!
                val posQty = netPositionReport.qty
                if (!isIoC()
                    || side == EOperationSide.BUY && posQty.compareTo(TTDecimal.ZERO) == 1
                    || side == EOperationSide.SELL && posQty.compareTo(TTDecimal.ZERO) == -1
                    || volume.abs().compareTo(posQty) == 1
                ) return
            }
        }

        // Remembers the converted volume as this symbol's last used volume, as newOrderStop does.
        connection!!.connectionSettings.getSymbolVolume(symbol.id).value = volume.toFloat()

        AnalyticsTracker.startServerExecuteNewOrder(
            AnalyticsTracker.getFragmentName(fragName, activity), connection.newOrder(
                symbol.id,
                if (isBuy) EOperationSide.BUY else EOperationSide.SELL,
                EOrderType.LIMIT,
                dPriceValue,
                null,
                volume,
                getSlPrice(isBuy),
                getTpPrice(isBuy),
                null,
                null,
                ETimeInForce.GOOD_TILL_CANCEL,
                null,
                null,
                null,
            ))

        logNewPendingOrderRequest(
            dPriceValue,
            null,
            volume,
            null,
            null,
            null,
            isBuy
        )
        AnalyticsTracker.endEventTimeFragment(fragName, if (isBuy) "Buy" else "Sell", activity)
    }

    /**
     * Click handler for the sell and buy buttons. It stores the side in fData.isBuy before any
     * check reads it. Read-only accounts get the investor toast and nothing else. Otherwise the
     * button is disabled while the trading checks run, and AdditionalTradingSessionAlert.checkOrDo
     * receives click() as the action that proceeds.
     */
    private inner class OrderConfirm(private val parent: FragNewOrderPendingSimple, private val isBuy: Boolean) :
        OnDoubleClickTrading() {
        override fun click(v: View?)  {
            val connection = connection
            logAnalyticsSelect(if (isBuy) "simple_new_order_pending_buy" else "simple_new_order_pending_sell")
            parent.fData.isBuy = isBuy

            if (connection != null && !connection.isReadOnlyAcc) {
                v?.isEnabled = false

                if (connection.isTradeEnabled(activity)) {
                    AdditionalTradingSessionAlert.checkOrDo(
                        fData.currentSymbol!!,
                        { click() },
                        null,
                        connection,
                        fragMgr,
                        isAdded
                    )
                }
                v?.isEnabled = true
            } else
                connection?.showInvestorStateToast()
        }

        /**
         * Blocks the order with a toast when SL or TP has a warning. Otherwise it goes through the
         * post-login confirmation and then shows the confirmation dialog when confirmation is on,
         * or sends the order at once when it is off.
         */
        fun click() {
            // check SL/TP warnings status
            if (!hasWarnStopLoss() && !hasWarnTakeProfit()) {
                GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                    if (GlobalPreferenceManager.isShouldConfirm)
                        checkPendingOrder(
                            ConfirmationDialog.newInstance(
                                parent,
                                parent,
                                fData.currentSymbol!!.title,
                                getString(if (fData.isLimitOrder) R.string.ui_limit_order else R.string.ui_stop_order),
                                isBuy,
                                true,
                                ConfirmProcessor(isBuy),
                                true
                            )
                        )
                    else {
                        if (fData.isLimitOrder) newOrderLimit(isBuy)
                        else newOrderStop(isBuy)
                    }
                }
            } else
                showToast("""
                                ${getString(R.string.msg_reject_request_canceled)}
                                ${getString(R.string.msg_wrong_sltp_warning)}
                                """.trimIndent(), 1)
        }
    }


    /**
     * Resets the stored expiry for this order tag to good-till-cancel with no expiry time, under
     * the same mutex that guards the other order settings.
     */
    private fun resetExpireValue() {
        if (connection == null) return
        synchronized(connection!!.settingsMutex) {
            connection!!.connectionSettings.getOrderExpireType(tagTLF).value = ETimeInForce.GOOD_TILL_CANCEL.toUInt()
            connection!!.connectionSettings.getOrderExpire(tagTLF).value = 0L
        }
    }

    fun isIoC(): Boolean = false

    /**
     * The settings key prefix for this order form, selected from FDNewOrder.TAGS_SIMLE by typeID.
     */
    val tagTLF: String
        get() = FDNewOrder.TAGS_SIMLE[typeID]

    companion object {
        val typeID: Int = 1

        /**
         * Shows the dialog on the fragment's child fragment manager under the tag confirm_dlg and
         * always returns true.
         */
        fun checkPendingOrder(order: FragNewOrderPendingSimple, confirmDlg: ConfirmationDialog, showMessageDialog: Boolean): Boolean {
            confirmDlg.show(order.childFragmentManager, "confirm_dlg")
            return true
        }
    }
}
