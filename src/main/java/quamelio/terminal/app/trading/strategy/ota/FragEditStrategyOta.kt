/*
 * Edits an existing pair of linked orders on one symbol, shown as two collapsible sections for the
 * first and second order. The fragment keeps no order state of its own beyond the two expand
 * flags. Edits made in the volume, price, slippage, visible-volume, expiration and comment
 * controls go to fBinder. The screen is redrawn from fData.orderParams, collected while the view
 * is resumed, and after each redraw fBinder rebuilds the orders and checks them for errors and
 * changes. Ticks, app messages and other flows feed the same screen, each registered and removed
 * in matching lifecycle callbacks, and Apply and Delete pass account and trading checks before
 * confirming or sending.
 */
package quamelio.terminal.app.trading.strategy.ota

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import dradanex.quamelio.terminal.databinding.FStrategyOtaEditBinding
import quamelio.terminal.Application
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.classes.getOrderForReplace
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.util.binding.viewBindingFragment

class FragEditStrategyOta : TTFragment<FDEditStrategyOta, FBEditStrategyOta>() {
    /**
     * Bound from the root view inflated in onCreateView; every view access in this class goes
     * through it.
     */
    val viewBinding: FStrategyOtaEditBinding by viewBindingFragment(FStrategyOtaEditBinding::bind)
    override val fragmentType: FragmentType = FragmentType.FRAG_EDIT_STRATEGY_OTA

    /**
     * Both sections start expanded; the header click handlers in initUI flip these after swapping
     * the full footer and the mini footer.
     */
    var isExpandFirst: Boolean = true
    var isExpandSecond: Boolean = true

    private fun makeVisible(view: View) = view.makeVisible()
    private fun makeGone(view: View) = view.makeGone()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f_strategy_ota_edit, container, false)
    }

    override fun createBinder(): FBEditStrategyOta = FBEditStrategyOta(this)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)

        // Enabling the options menu makes onCreateOptionsMenu add the chart item. The collectors
        // started by initObservers wait until the view lifecycle reaches STARTED or RESUMED, which
        // comes after this method returns, so initUI has configured the controls before the first
        // emission is drawn.
        setHasOptionsMenu(true)
        initObservers()
        initUI()
    }

    override fun onResume() {
        super.onResume()
        // The same receiver is passed with true here and with false in onPauseOk, so the two calls
        // pair up across resume and pause.
        connection?.let { c -> tickReceiver?.let { r -> c.registerTickReceiver(r, true) } }
    }

    override fun onPauseOk() {
        tickReceiver?.let { r -> connection!!.registerTickReceiver(r, false) }
    }

    private fun getTitleAmountDialog(): String {
        // Puts the allowed range on a second line after the prompt. For example, with minValue
        // 0.01, maxValue 100 and lots display on, it reads the enter-volume text, a newline, "0.01
        // - 100" and then a space and the lot word.
        return getString(R.string.ui_enter_order_volume) + "\n" + viewBinding.firstLineVolume.minValue + " - " + viewBinding.firstLineVolume.maxValue + if (Application.isSetShowVolumeInLots()) " " + getString(R.string.ui_lot) else ""
    }

    /**
     * Each flow gets its own coroutine tied to the view lifecycle. repeatOnLifecycle cancels the
     * block when the view drops below the given state and restarts it on return. As a result,
     * order params, place and delete results and changed orders are handled only while resumed,
     * while the locked amount, errors and dialog headers also update while merely started.
     */
    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectOrderParams(this)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectOrderLockedFirst(this)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectPlacesResult(this)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                observeDeleteResult()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                observeChangedOrders()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeErrorsMessages()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectDialogsHeaderState()
            }
        }
    }

    /**
     * Shows the locked row only for a non-null, non-zero assetLocked. A buy order formats it with
     * the symbol's settlement-currency formatter and id, and a sell order with its main currency.
     * With a null symbol the safe calls yield null and the value view is left blank.
     */
    fun setViewLocked(symbol: Symbol?, report: ExecutionReport, title: TextView, value: TextView) {
        if (report.assetLocked != null && report.assetLocked != TTDecimal.ZERO){
            makeVisible(title)
            makeVisible(value)
            val lockedValue = if (report.isBuy) {
                symbol?.formatterSettlCurrency?.formatValueUp(report.assetLocked, symbol.settlCurrencyId)
            } else {
                symbol?.formatterCurrency?.formatValueUp(report.assetLocked, symbol.currencyId)
            }
            value.text = lockedValue
        } else {
            makeGone(title)
            makeGone(value)
        }
    }

    /**
     * Same show-or-hide rule as setViewLocked, keyed on a non-null, non-zero assetCommission; the
     * text comes ready-made from orderCommissionText.
     */
    fun setViewCommission(report: ExecutionReport, title: TextView, value: TextView) {
        if (report.assetCommission != null && report.assetCommission != TTDecimal.ZERO){
            makeVisible(title)
            makeVisible(value)
            value.text = report.orderCommissionText
        } else {
            makeGone(title)
            makeGone(value)
        }
    }

    /**
     * Runs on tick delivery through tickReceiver. It redraws tick-dependent data via
     * setUpdateTickData only when isCorrectData passes and the edited symbol's id is in
     * symbolsIDs, so ticks for other symbols cause no work.
     */
    var tickRunnable: UpdateByTicksRunnable = object : UpdateByTicksRunnable() {
        override fun run() {
            if (isCorrectData()) {
                val currencyId = fData.symbol!!.id
                if (symbolsIDs.contains(currencyId)) {
                    fBinder.setUpdateTickData()
                }
            }
        }
    }

    /**
     * Created with the fragment instance and wrapping tickRunnable; onResume and onPauseOk hand it
     * to the connection.
     */
    var tickReceiver: UpdateByTicksReceiver? = UpdateByTicksReceiver(24, tickRunnable)

    /**
     * Fills the one-line summaries that replace a folded section. Side, type and price are per
     * order, while both summaries show the single shared volume.
     */
    fun updateMiniHeaders(orderParams: OtaOrderParams) {
        setViewSide(orderParams.firstSide, viewBinding.valueOrderSideMiniFirst)
        setViewType(orderParams.firstType, viewBinding.valueOrderTypeMiniFirst)
        setViewVolume(orderParams.volume, viewBinding.tvLabelOrderVolumeMiniFirst)
        setViewPrice(orderParams.firstPrice, viewBinding.tvLabelOrderPriceMiniFirst)

        setViewSide(orderParams.secondSide, viewBinding.valueOrderSideMiniSecond)
        setViewType(orderParams.secondType, viewBinding.valueOrderTypeMiniSecond)
        setViewVolume(orderParams.volume, viewBinding.tvLabelOrderVolumeMiniSecond)
        setViewPrice(orderParams.secondPrice, viewBinding.tvLabelOrderPriceMiniSecond)
    }

    /**
     * The lots setting decides how getVolumeText formats; a null symbol leaves the view blank.
     */
    fun setViewVolume(volume: TTDecimal, view: TextView) {
        view.text = fData.symbol?.getVolumeText(volume, Application.isSetShowVolumeInLots())
    }

    private fun setViewPrice(price: TTDecimal, view: TextView) {
        view.text = fData.symbol?.format(price, true)
    }

    /**
     * Text colour, background tint and label change together, so a view switched from buy to sell
     * is fully restyled.
     */
    fun setViewSide(side: EOperationSide, view: TextView) {
        when (side) {
            EOperationSide.BUY -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_buy_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_buy_bg))
                view.text = theString(R.string.ui_buy)
            }
            EOperationSide.SELL -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_sell_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_sell_bg))
                view.text = theString(R.string.ui_sell)
            }
        }
    }

    /**
     * Only STOP, LIMIT and MARKET restyle the label; any other type leaves the view's previous
     * text and colours as they were.
     */
    fun setViewType(type: EOrderType, view: TextView) {
        when (type) {
            EOrderType.STOP  -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_stop_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_stop_bg))
                view.text = theString(R.string.ui_stop)
            }
            EOrderType.LIMIT -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_limit_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_limit_bg))
                view.text = theString(R.string.ui_limit)
            }
            EOrderType.MARKET -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_market_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_market_bg))
                view.text = theString(R.string.ui_market)
            }
            else -> {}
        }
    }

    private fun setViewComment(comment: String, view: TextView) {
        view.text = comment
    }

    /**
     * A stop shows slippage and hides visible volume, and a limit does the reverse. For the first
     * order any other type leaves both controls as they were. The second order also handles MARKET
     * by showing slippage and hiding its price line. Its STOP and LIMIT branches show the price
     * line again, so switching back from MARKET restores it.
     */
    fun setVisibilitySlippageVisibleVolume(type: EOrderType, order: NumberOrder) {
        when (order) {
            is NumberOrder.First -> {
                when (type) {
                    EOrderType.STOP -> {
                        makeGone(viewBinding.firstLineVisibleVolume)
                        makeVisible(viewBinding.firstLineSlippageControl)
                    }
                    EOrderType.LIMIT -> {
                        makeVisible(viewBinding.firstLineVisibleVolume)
                        makeGone(viewBinding.firstLineSlippageControl)
                    }
                    else -> {}
                }
            }
            is NumberOrder.Second -> {
                when (type) {
                    EOrderType.STOP -> {
                        makeGone(viewBinding.secondLineVisibleVolume)
                        makeVisible(viewBinding.secondLineSlippageControl)
                        makeVisible(viewBinding.secondLineOrderPrice)
                    }
                    EOrderType.LIMIT -> {
                        makeVisible(viewBinding.secondLineVisibleVolume)
                        makeGone(viewBinding.secondLineSlippageControl)
                        makeVisible(viewBinding.secondLineOrderPrice)
                    }
                    EOrderType.MARKET -> {
                        makeGone(viewBinding.secondLineVisibleVolume)
                        makeVisible(viewBinding.secondLineSlippageControl)
                        makeGone(viewBinding.secondLineOrderPrice)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun initUI() {
        // Both listeners take connection when they are constructed here, during onViewCreatedEx.
        viewBinding.btnDelete.setOnClickListener(OrderDelete())
        viewBinding.btnApply.setOnClickListener(OrderChange())

        // Appends each old order id to the label text read from the view. For example, a label
        // "First" becomes "First #12345" for order id 12345.
        viewBinding.tvLabelFirst.text = viewBinding.tvLabelFirst.text.toString() + " #${fData.oldFirstOrder.orderId}"
        viewBinding.tvLabelSecond.text = viewBinding.tvLabelSecond.text.toString() + " #${fData.oldSecondOrder.orderId}"

        val minVolume = fData.symbol?.minTradeVolQty?.let { it.qtyToVolume(fData.symbol) }
        val maxVolume = fData.symbol?.maxTradeVolQty?.let { it.qtyToVolume(fData.symbol) }
        // The refresh listener converts the displayed volume back to quantity with volumeToQty
        // before setOrdersVolume, the inverse of the qtyToVolume the collector applies when
        // writing it. setTitle comes last because getTitleAmountDialog reads this control's
        // minValue and maxValue.
        viewBinding.firstLineVolume
            .setVolumeParams(fData.symbol, Application.isSetShowVolumeInLots())
            .setEditVolumeMode(true)
            .setAdditionalChar(if (Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
            .setActivity(activity as AppCompatActivity)
            .setOnRefreshListener { fBinder.setOrdersVolume(viewBinding.firstLineVolume.value.volumeToQty(fData.symbol)) }
            .setTitle(getString(R.string.ui_volume), getTitleAmountDialog())

        // Divides DEF_TRADE_PRICE_STEP by the symbol multiplier at a scale two digits beyond the
        // symbol precision; for example, precision 5 gives a 7-digit quotient. The !! on precision
        // throws if fData.symbol is null.
        val pipsForPrice = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(fData.symbol?.multiplier, fData.symbol?.precision!! + 2)

        // Both price editors take zero as the lower bound, no upper bound and pipsForPrice. Each
        // refresh sends the edited value with the NumberOrder that tells fBinder which order it
        // belongs to.
        viewBinding.firstLineOrderPrice.setPrecision(fData.symbol?.precision!!).setMinMax(TTDecimal.ZERO, null, pipsForPrice).setActivity(activity as AppCompatActivity)
            .setOnRefreshListener { fBinder.setOrdersPrice(viewBinding.firstLineOrderPrice.value, NumberOrder.First) }
            .setTitle(getString(R.string.ui_price), getString(R.string.ui_enter_order_price))
        viewBinding.secondLineOrderPrice.setPrecision(fData.symbol?.precision!!).setMinMax(TTDecimal.ZERO, null, pipsForPrice).setActivity(activity as AppCompatActivity)
            .setOnRefreshListener { fBinder.setOrdersPrice(viewBinding.secondLineOrderPrice.value, NumberOrder.Second) }
            .setTitle(getString(R.string.ui_price), getString(R.string.ui_enter_order_price))
        // Only the first order has an expiration control, with IOC turned off. The update listener
        // passes null as the previous time-in-force, while the refresh listener passes the old
        // first order's orderTimeInForce. Both assert that getType() is non-null.
        viewBinding.firstLineExpiration.setEnableIOC(false)
        viewBinding.firstLineExpiration.setActivity(activity as AppCompatActivity).setUpdateListener {
            val type = viewBinding.firstLineExpiration.getType()
            val value = viewBinding.firstLineExpiration.getValue()
            fBinder.setOrderExpiration(type!!, null, value)
        }
            .setOnRefreshListener {
                val type = viewBinding.firstLineExpiration.getType()
                val value = viewBinding.firstLineExpiration.getValue()
                fBinder.setOrderExpiration(type!!, fData.oldFirstOrder.orderTimeInForce, value)
            }

        // Collapsing hides the full footer, shows the mini footer filled by updateMiniHeaders and
        // rotates the indicator to 90 degrees. Expanding reverses this with 270 degrees. The flag
        // flips after the views change, so the next click does the opposite.
        viewBinding.firstHeader.setOnClickListener {
            if (isExpandFirst) {
                makeGone(viewBinding.firstFooter)
                makeVisible(viewBinding.firstFooterMini)
                viewBinding.firstHeaderIndicator.animate().rotation(90f).start()
            } else {
                makeVisible(viewBinding.firstFooter)
                makeGone(viewBinding.firstFooterMini)
                viewBinding.firstHeaderIndicator.animate().rotation(270f).start()
            }
            isExpandFirst = !isExpandFirst
        }

        // Same toggle for the second section, tracked by isExpandSecond independently of the
        // first.
        viewBinding.secondHeader.setOnClickListener {
            if (isExpandSecond) {
                makeGone(viewBinding.secondFooter)
                makeVisible(viewBinding.secondFooterMini)
                viewBinding.secondHeaderIndicator.animate().rotation(90f).start()
            } else {
                makeVisible(viewBinding.secondFooter)
                makeGone(viewBinding.secondFooterMini)
                viewBinding.secondHeaderIndicator.animate().rotation(270f).start()
            }
            isExpandSecond = !isExpandSecond
        }

        // Every change sends the whole comment text to fBinder. collectOrderParams calls setText
        // only when the flow's comment differs from the field, so a comment that came from this
        // watcher does not fire it again and no loop forms between the watcher and the collector.
        viewBinding.firstComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                fBinder.changeComment(s.toString(), NumberOrder.First)
            }
        })

        viewBinding.secondComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                fBinder.changeComment(s.toString(), NumberOrder.Second)
            }
        })

        // The slippage and visible-volume controls are configured only when a symbol is present;
        // with a null symbol this whole block is skipped.
        fData.symbol?.let { symbol ->
            // Slippage first
            with(viewBinding.firstLineSlippageControl) {
                // Starts from the slippage percent already in orderParams. The range runs from
                // zero to the symbol's default slippage for the old first order's price, with
                // DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT as the third bound argument. The
                // refresh and checked-change listeners both send the enabled flag and the value
                // together. Digits allow four more than the shown precision.
                setPrecision(symbol.slippagePrecisionToShow).setLogTitle("order_edit_slippage")
                    .setValue((fData as FDEditStrategyOta).orderParams.value.firstSlippagePercent, true)
                    .setMinMax(TTDecimal.valueOf(0), symbol.getDefaultSlippagePercent(fData.oldFirstOrder.price), Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT)
                    .setAdditionalChar("%")
                    .setActivity(activity as AppCompatActivity)
                    .setOnRefreshListener {
                        fBinder.setSlippage(viewBinding.firstLineSlippageControl.isChecked, viewBinding.firstLineSlippageControl.value, NumberOrder.First)
                    }
                    .setOnCheckedChangeListener { group, isChecked ->
                        fBinder.setSlippage(isChecked, viewBinding.firstLineSlippageControl.value, NumberOrder.First)
                    }
                    .setDigits(symbol.slippagePrecisionToShow + 4)
                // The prompt's unit is a percent sign when the old first order is a stop and
                // getSlippageUnit(true) otherwise. The second control uses the same rule with the
                // condition written the other way round.
                viewBinding.firstLineSlippageControl.setTitle(theString(R.string.ui_slippage_control_camel_case), theString(R.string.ui_enter_slippage, if (fData.oldFirstOrder.isStop) "%" else FxAppHelper.getSlippageUnit(true)))
            }

            // Slippage second
            with(viewBinding.secondLineSlippageControl) {
                // Mirrors the first slippage control, with the upper bound taken from the old
                // second order's price.
                setPrecision(symbol.slippagePrecisionToShow).setLogTitle("order_edit_slippage")
                    .setValue((fData as FDEditStrategyOta).orderParams.value.secondSlippagePercent, true)
                    .setMinMax(TTDecimal.valueOf(0), symbol.getDefaultSlippagePercent(fData.oldSecondOrder.price), Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT)
                    .setAdditionalChar("%")
                    .setActivity(activity as AppCompatActivity).setOnCheckedChangeListener { group, isChecked ->
                        fBinder.setSlippage(isChecked, viewBinding.secondLineSlippageControl.value, NumberOrder.Second)
                    }
                    .setOnRefreshListener {
                        fBinder.setSlippage(viewBinding.secondLineSlippageControl.isChecked, viewBinding.secondLineSlippageControl.value, NumberOrder.Second)
                    }.setDigits(symbol.slippagePrecisionToShow + 4)
                viewBinding.secondLineSlippageControl.setTitle(theString(R.string.ui_slippage_control_camel_case),
                    theString(R.string.ui_enter_slippage, if (!fData.oldSecondOrder.isStop) FxAppHelper.getSlippageUnit(true) else "%")
                )
            }

            // First VisibleVolume
            viewBinding.firstLineVisibleVolume.setIcebergParams(symbol, Application.isSetShowVolumeInLots())
                .setAdditionalChar(if (Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
                .setActivity(activity as AppCompatActivity)
                .setOnCheckedChangeListener { group, isChecked ->
                    fBinder.setVisibleVolumeIsEnabled(NumberOrder.First, isChecked)
                }
                .setOnRefreshListener {
                    fBinder.setVisibleVolume(viewBinding.firstLineVisibleVolume.isChecked, viewBinding.firstLineVisibleVolume.value, NumberOrder.First)
                }.setTitle(getString(R.string.ui_visible_volume_camel_case), getString(R.string.ui_enter_visible_volume))

            // Second VisibleVolume
            viewBinding.secondLineVisibleVolume.setIcebergParams(symbol, Application.isSetShowVolumeInLots())
                .setAdditionalChar(if (Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
                .setActivity(activity as AppCompatActivity)
                .setOnCheckedChangeListener { group, isChecked ->
                    fBinder.setVisibleVolumeIsEnabled(NumberOrder.Second, isChecked)
                }
                .setOnRefreshListener {
                    fBinder.setVisibleVolume(viewBinding.secondLineVisibleVolume.isChecked, viewBinding.secondLineVisibleVolume.value, NumberOrder.Second)
                }.setTitle(getString(R.string.ui_visible_volume_camel_case), getString(R.string.ui_enter_visible_volume))
        }
    }

    /**
     * These four handlers are removed in onStop under the same message ids, so they act only while
     * the fragment is started. Account info refreshes the dialogs, and an added report refreshes
     * the strategies.
     */
    override fun onStart() {
        super.onStart()
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) { fBinder.updateDialogs() }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { fBinder.updateStrategies() }
        // A null bundle gives a null id, which matches neither order, so only removal of one of
        // the two edited orders closes the screen.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { bundle ->
            val ORDER_ID_LONG = bundle?.getLong("quamelio.terminal.execution_report_id_long")
            if (ORDER_ID_LONG == fData.oldFirstOrder.orderId || ORDER_ID_LONG == fData.oldSecondOrder.orderId) {
                onBackPressed()
            }
        }
        // Bundle.getLong returns 0 for a missing key, so any non-null bundle reaches
        // updateStrategies; only a null bundle is skipped.
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED) { bundle ->
            bundle?.getLong("quamelio.terminal.execution_report_id_long")?.let {
                fBinder.updateStrategies()
            }
        }
    }

    /**
     * Unregisters all four handlers before super.onStop, the reverse of onStart.
     */
    override fun onStop() {
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_EXECUTION_REPORT_RECEIVED, false)
        super.onStop()
    }

    /**
     * Adds ladder_menu, whose show_chart item onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ladder_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass result is returned unchanged, and the chart is opened only when
        // isSafeClick returns true.
        val back = super.onOptionsItemSelected(item)
        if (SafeClickListener.isSafeClick()) {
            when (item.itemId) {
                R.id.show_chart -> {
                    logAnalyticsSelect("advanced_new_order_menu_view_ladder")
                    activateChartView(fData.symbol, fragmentType)
                }
            }
        }
        return back
    }

    /**
     * An unchanged order is passed as null, so the confirmation screen receives only the orders
     * that differ. For a changed order, getOrderForReplace builds the replacement from the new
     * order and the old one, and its orderId is then set to the old id. The confirmation data is
     * filled before the fragment is activated, with true passed to activateFragment on phones and
     * false on tablets.
     */
    private fun showConfirm() {
        val firstReplacedOrder = if (fBinder.isSameFirstOrder()) null else fData.newFirstOrder?.getOrderForReplace(fData.oldFirstOrder)?.apply { orderId = fData.oldFirstOrder.orderId }
        val secondReplacedOrder = if (fBinder.isSameSecondOrder()) null else fData.newSecondOrder?.getOrderForReplace(fData.oldSecondOrder)?.apply { orderId = fData.oldSecondOrder.orderId }
        val confirmFragment = connection?.getData(FragmentType.FRAG_CONFIRMATION_STRATEGY_OTA) as FDConfirmStrategyOta
        confirmFragment.setConfirmEditOrderData(firstReplacedOrder, secondReplacedOrder, fData.symbol!!, fragmentType)

        val terminal = TTerminal.instance
        terminal?.activateFragment(FragmentType.FRAG_CONFIRMATION_STRATEGY_OTA, !FxAppHelper.isTablet())
    }

    override fun initHolder(view: View) {
    }

    inner class OrderChange : OnDoubleClickTrading() {
        /**
         * Holds the connection as it was when initUI built this listener.
         */
        val co = connection

        /**
         * The checks run in order: no connection, then a read-only account, which shows the
         * investor toast, then trading disabled. Only after these does checkOrDo receive the
         * symbol and the private click to run.
         */
        override fun click(view: View?) {
            if (co == null) return
            logAnalyticsSelect("advanced_new_strategy_ota")
            if (co.isReadOnlyAcc) {
                co.showInvestorStateToast()
                return
            }
            if (co.isTradeEnabled(activity)) {
                AdditionalTradingSessionAlert.checkOrDo(fData.symbol, {
                    click()
                }, null, co, fragMgr, isAdded)
            }
        }

        /**
         * isTradeEnabled is checked again when checkOrDo runs the action. Inside the post-login
         * confirmation callback, isShouldConfirm chooses between opening the confirmation screen
         * and sending the changes at once.
         */
        private fun click() {
            if (co!!.isTradeEnabled(activity)) {
                GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                    if (GlobalPreferenceManager.isShouldConfirm) {
                        showConfirm()
                    } else {
                        fBinder.sendChangeOrders()
                    }
                }
            }
        }
    }

    /**
     * Same gating as OrderChange, but the symbol is asserted non-null, the analytics event differs
     * and the action ends in deletion.
     */
    inner class OrderDelete : OnDoubleClickTrading() {
        val co = connection

        override fun click(view: View?) {
            if (co == null) return
            logAnalyticsSelect("advanced_new_order_limit_submit")

            if (co.isReadOnlyAcc) {
                co.showInvestorStateToast()
                return
            }
            if (co.isTradeEnabled(activity)) {
                AdditionalTradingSessionAlert.checkOrDo(fData.symbol!!, {
                    action()
                }, null, co, fragMgr, isAdded)
            }
        }

        private fun action() {
            if (co!!.isTradeEnabled(activity)) {
                GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                    // With confirmation on, deletion waits for Yes in the alert, which
                    // OrderDeleteAlertListener handles. Otherwise both orders are deleted
                    // immediately.
                    if (GlobalPreferenceManager.isShouldConfirm) {
                        Alert().setButtons(R.string.ui_no, R.string.ui_yes)
                            .setTitle(R.string.app_name)
                            .setMessage(R.string.ui_ota_are_you_sure_you_want_to_delete_ota_orders)
                            .setOnAlertClickListener(OrderDeleteAlertListener(this@FragEditStrategyOta))
                            .show(childFragmentManager)
                    } else {
                        fBinder.sendDeleteOrders()
                    }
                }
            }
        }
    }


    /**
     * Each emission redraws both sections in full: editable values come from the new params, while
     * times, locked amount and commission come from the unchanged old orders. It then calls
     * makeOrder, checkError and checkOrderIsChanged in that order, so the error and change checks
     * run after makeOrder for this emission.
     */
    private suspend fun collectOrderParams(scope: CoroutineScope) {
        fData.orderParams.collect {
            this@FragEditStrategyOta.viewBinding.firstValueSymbol.text = fData.symbol?.nameExt
            this@FragEditStrategyOta.connection?.let { connection ->
                fData.symbol?.id?.let { symbolId ->
                    setSymbolImages(connection, symbolId, this@FragEditStrategyOta.viewBinding.firstCurrencyLogoFirst, this@FragEditStrategyOta.viewBinding.firstCurrencyLogoSecond)
                }
            }
            this@FragEditStrategyOta.setViewSide(it.firstSide, this@FragEditStrategyOta.viewBinding.firstValueOrderSide)
            this@FragEditStrategyOta.setViewType(it.firstType, this@FragEditStrategyOta.viewBinding.firstValueOrderType)
            this@FragEditStrategyOta.viewBinding.firstValueOpenTime.text = DateTimeManager.makeDateTimeString(fData.oldFirstOrder.ordCreated, true, false)
            this@FragEditStrategyOta.viewBinding.firstValueModifiedTime.text = DateTimeManager.makeDateTimeString(fData.oldFirstOrder.ordModified, true, false)
            this@FragEditStrategyOta.setViewLocked(fData.symbol, fData.oldFirstOrder, this@FragEditStrategyOta.viewBinding.firstTitleLockedAmount, this@FragEditStrategyOta.viewBinding.firstValueLockedAmount)
            this@FragEditStrategyOta.setViewCommission(fData.oldFirstOrder, this@FragEditStrategyOta.viewBinding.firstTitleCommission, this@FragEditStrategyOta.viewBinding.firstValueCommission)
            this@FragEditStrategyOta.setVisibilitySlippageVisibleVolume(it.firstType, NumberOrder.First)
            // Volume is held as quantity and shown in display units. The same converted value is
            // also passed to setValidMin, so for example a quantity shown as 0.5 lots becomes the
            // control's valid minimum.
            this@FragEditStrategyOta.viewBinding.firstLineVolume.setValue((it.volume qtyToVolume fData.symbol), false)
            this@FragEditStrategyOta.viewBinding.firstLineVolume.setValidMin((it.volume qtyToVolume fData.symbol))
            this@FragEditStrategyOta.viewBinding.firstLineSlippageControl.setChecked(it.firstSlippageIsEnabled)
            this@FragEditStrategyOta.viewBinding.firstLineSlippageControl.setValue(it.firstSlippagePercent)
            this@FragEditStrategyOta.viewBinding.firstLineOrderPrice.setValue(it.firstPrice)
            this@FragEditStrategyOta.viewBinding.firstLineVisibleVolume.setChecked(it.firstVisibleVolumeIsEnabled)
            this@FragEditStrategyOta.viewBinding.firstLineVisibleVolume.setValue((it.firstVisibleVolume qtyToVolume fData.symbol))
            this@FragEditStrategyOta.viewBinding.firstLineExpiration.setType(it.firstTimeInForce)
            this@FragEditStrategyOta.viewBinding.firstLineExpiration.setValue(it.firstExpireTime)
            this@FragEditStrategyOta.viewBinding.firstLineExpiration.checkTime()
            if (it.firstComment != this@FragEditStrategyOta.viewBinding.firstComment.text.toString()) this@FragEditStrategyOta.viewBinding.firstComment.setText(it.firstComment)
            // A non-null margin string is shown with its title; null hides both views.
            it.firstOrderMargin?.let {
                this@FragEditStrategyOta.viewBinding.firstOrderMarginAmount.text = it
                this@FragEditStrategyOta.viewBinding.firstTitleOrderMargin.makeVisible()
                this@FragEditStrategyOta.viewBinding.firstOrderMarginAmount.makeVisible()
            } ?: run {
                this@FragEditStrategyOta.viewBinding.firstTitleOrderMargin.makeGone()
                this@FragEditStrategyOta.viewBinding.firstOrderMarginAmount.makeGone()
            }
            // The second section has no volume editor, expiration or open time; its volume is text
            // only and is edited once in the first section.
            this@FragEditStrategyOta.viewBinding.secondValueSymbol.text = fData.symbol?.nameExt
            this@FragEditStrategyOta.connection?.let { connection ->
                fData.symbol?.id?.let { symbolId ->
                    setSymbolImages(connection, symbolId, this@FragEditStrategyOta.viewBinding.secondCurrencyLogoFirst, this@FragEditStrategyOta.viewBinding.secondCurrencyLogoSecond)
                }
            }
            this@FragEditStrategyOta.setViewSide(it.secondSide, this@FragEditStrategyOta.viewBinding.secondValueOrderSide)
            this@FragEditStrategyOta.setViewType(it.secondType, this@FragEditStrategyOta.viewBinding.secondValueOrderType)
            this@FragEditStrategyOta.viewBinding.secondLineOrderPrice.setValue(it.secondPrice)
            this@FragEditStrategyOta.viewBinding.secondValueModifiedTime.text = DateTimeManager.makeDateTimeString(fData.oldSecondOrder.ordModified, true, false)
            this@FragEditStrategyOta.setVisibilitySlippageVisibleVolume(it.secondType, NumberOrder.Second)
            this@FragEditStrategyOta.viewBinding.secondLineSlippageControl.setChecked(it.secondSlippageIsEnabled)
            this@FragEditStrategyOta.viewBinding.secondLineSlippageControl.setValue(it.secondSlippagePercent)
            this@FragEditStrategyOta.viewBinding.secondLineVisibleVolume.setChecked(it.secondVisibleVolumeIsEnabled)
            this@FragEditStrategyOta.viewBinding.secondLineVisibleVolume.setValue((it.secondVisibleVolume qtyToVolume fData.symbol))
            if (it.secondComment != this@FragEditStrategyOta.viewBinding.secondComment.text.toString()) this@FragEditStrategyOta.viewBinding.secondComment.setText(it.secondComment)
            this@FragEditStrategyOta.setViewVolume(it.volume, this@FragEditStrategyOta.viewBinding.secondValueVolume)
            this@FragEditStrategyOta.updateMiniHeaders(it)
            this@FragEditStrategyOta.fBinder.makeOrder()
            this@FragEditStrategyOta.fBinder.checkError()
            this@FragEditStrategyOta.fBinder.checkOrderIsChanged()
        }
    }

    /**
     * Writes into firstValueLockedAmount, the same view setViewLocked fills from the old first
     * order, using the asset held in lockingAssetFirst for formatting.
     */
    private suspend fun collectOrderLockedFirst(scope: CoroutineScope) {
        fData.orderLockedFirst.collect {
            this@FragEditStrategyOta.viewBinding.firstValueLockedAmount.text = fData.lockingAssetFirst.formatter.formatValueUp(it, fData.lockingAssetFirst.name)
        }
    }

    private suspend fun collectPlacesResult(scope: CoroutineScope) {
        fData.placesResult.collect {
        }
    }

    /**
     * Closes the fragment on every emission, whatever the Boolean value.
     */
    class BackPressedCollector(val fragment: FragEditStrategyOta): FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            fragment.onBackPressed()
        }
    }

    /**
     * done sends the deletion through the fragment's binder; cancel leaves both orders as they
     * are.
     */
    private class OrderDeleteAlertListener(val fragment: FragEditStrategyOta): Alert.OnAlertClickListener {
        override fun done() {
            fragment.fBinder.sendDeleteOrders()
        }

        override fun cancel() {
        }
    }

}
