/*
 * Builds a pair of linked orders, a first and a second, on one symbol and places them. User input
 * flows from the screen into fBinder, which keeps the shared order state in fData.orderParams.
 * Coroutine collectors tied to the view lifecycle read that state back and redraw the screen.
 * onViewCreatedEx wires collectors, listeners and widgets once per view, and onStart and onStop
 * register and remove the tick receiver and account handlers as a pair. onChangeSymbol moves the
 * tick subscription to a new symbol and reconfigures every input for it. The place button runs
 * OrderConfirm, which either opens a confirmation screen or sends the request at once.
 */
package quamelio.terminal.app.trading.strategy.ota

import android.app.Activity
import android.content.Context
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
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import dradanex.quamelio.terminal.databinding.FStrategyOtaNewBinding
import quamelio.terminal.Application
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.trading.utils.OnChangeSymbolListener
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.AlertSpinner
import quamelio.terminal.common.dialog.AdditionalTradingSessionAlert
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.OnDoubleClickTrading
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.setVisibility
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.util.binding.emptyVbCallback
import quamelio.terminal5.util.binding.viewBindingFragmentWithCallbacks
import fxopen.mobile.trader.R

/**
 * fData and fBinder come from the TTFragment generic parameters; this class only forwards clicks
 * and values to fBinder and reads back fData.
 */
class FragNewStrategyOta : TTFragment<FDNewStrategyOta, FBNewStrategyOta> (), View.OnClickListener {

    /**
     * Passed to the chart screen and to the confirmation data so they can tell which screen opened
     * them.
     */
    override val fragmentType: FragmentType = FragmentType.FRAG_NEW_STRATEGY_OTA
    /**
     * Binds lazily to requireView(), so it can only be read after onCreateView has returned the
     * inflated layout.
     */
    val viewBinding by viewBindingFragmentWithCallbacks({ fragment: Fragment -> FStrategyOtaNewBinding.bind(fragment.requireView()) }, emptyVbCallback())
    /**
     * Comes from the toolbar of TTerminal and may be null when no terminal instance exists.
     */
    var spinner: AlertSpinner? = null
    /**
     * Track whether each order's full form is showing; initUI resets them, and the header clicks
     * flip them after swapping the full and mini footers.
     */
    var isExpandFirst = true
    var isExpandSecond = false

    /**
     * Hands the shared toolbar spinner this fragment's manager so it can show its dialogs here.
     */
    override fun initHolder(vParent : View) {
        spinner = TTerminal.instance?.toolbarSpinner
        spinner?.setManager(requireFragmentManager())
    }

    override fun createBinder() = FBNewStrategyOta(this)

    /**
     * Only inflates; viewBinding binds to this returned view later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_strategy_ota_new, container, false)
    }

    /**
     * Collectors start before the listeners and widgets are set up, and updateSpinner runs last
     * once the rest is wired; setHasOptionsMenu lets onCreateOptionsMenu add the ladder menu.
     */
    override fun onViewCreatedEx(view : View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        setHasOptionsMenu(true)
        initObservers()
        initListeners()
        initUI()

        fBinder.updateSpinner()
    }

    /**
     * Undone step by step in onStop. Any trade report added, removed or made obsolete triggers a
     * new account info request, and the account info message redraws the account figures.
     */
    override fun onStart() {
        super.onStart()
        registerReceiver()

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) { fBinder.updateAccountInfo() }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { connection?.requestAccountInfo() }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) { connection?.requestAccountInfo() }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { connection?.requestAccountInfo() }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Unregisters the same receiver and the four messages registered in onStart, before the base
     * onStop runs.
     */
    override fun onStop() {
        unRegisterReceiver()
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, false)
        super.onStop()
    }

    // Refreshes the prices when a tick for the current symbol arrives
    private val tickReceiver: UpdateByTicksReceiver = UpdateByTicksReceiver(40, object : UpdateByTicksRunnable() {
        override fun run() {
            // Ticks for symbols other than the one on screen are ignored, and nothing is redrawn
            // while the data check fails.
            if (isCorrectData()) {
                if (fData.symbol != null && symbolsIDs.contains(fData.symbol!!.id)) {
                    fBinder.updateByLastTick()
                }
            }
        }
    })

    /**
     * The same tickReceiver instance is passed with true here and false in unRegisterReceiver, so
     * the pair cancels out.
     */
    private fun registerReceiver() {
        connection?.registerTickReceiver(tickReceiver, true)
    }

    private fun unRegisterReceiver() {
        connection?.registerTickReceiver(tickReceiver, false)
    }

    /**
     * A null symbol is ignored. The old symbol is unsubscribed before setupNewSymbol replaces it,
     * because afterwards fData.symbol already holds the new one. Going from A to B unsubscribes A
     * and subscribes B. Passing A again skips the unsubscribe but still subscribes A and
     * reconfigures all the widgets.
     */
    fun onChangeSymbol(newSymbol: Symbol?) {
        if (newSymbol == null) return
        if (fData.symbol != newSymbol) {
            connection?.cd?.tickDispatch?.unsubscribe(fData.symbol?.id, 1)
            fData.setupNewSymbol(newSymbol)
        }
        connection?.cd?.tickDispatch?.subscribe(newSymbol.id, 1)
        initFragmentBySymbol(newSymbol)
        fBinder.updateSpinner()
    }

    /**
     * Called once per view from onViewCreatedEx. It starts eleven coroutines in the view's
     * lifecycle scope, so all of them end when the view is destroyed. Calling it again on the same
     * view would start a second set of collectors.
     */
    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Order params and places results collect only while resumed, the rest while started. Collection is
            // cancelled below that state and restarts on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectOrderParams(this@FragNewStrategyOta)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectSymbolId(this@FragNewStrategyOta)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectPlacesResult()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectOrderParamsWarnings()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectValidOrder(this@FragNewStrategyOta)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectSecondOrderEnabled(this@FragNewStrategyOta)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectSymbolTick()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectLockedFirst(this@FragNewStrategyOta)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeNewOrderSymbol()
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
     * Also reachable from onChangeSymbol, where the symbol has already been set, so setupNewSymbol
     * only runs when the symbol really differs. Without a symbol it returns before touching any
     * widget.
     */
    private fun initFragmentBySymbol(newSymbol: Symbol?) {
        if (fData.symbol != newSymbol && newSymbol != null) {
            fData.setupNewSymbol(newSymbol)
        }

        val symbol = fData.symbol ?: return
        // A different symbol in the order container resets the order parameters
        if (symbol.id != fData.fdno?.orderSymbol?.id) {
            fData.isInitialized = false
            fData.orderParams.value = OtaOrderParams()
        }

        // initFirstParams runs only once per reset, so returning to the same symbol keeps the
        // values the user has already entered.
        if (!fData.isInitialized) {
            fBinder.initFirstParams()
            fData.isInitialized = true
        }

        // The scale is precision + 2. For a symbol with precision 5, the step is computed to 7
        // decimal places, so it is finer than the shown price digits.
        val priceStep: TTDecimal = FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbol.multiplier, symbol.precision + 2)
        viewBinding.orderFirst.lineOrderPrice
            .setPrecision(symbol.precision)
            .setMinMax(TTDecimal.ZERO, null, priceStep)
            .setActivity(activity as AppCompatActivity)
            .setOnRefreshListener {
                fBinder.setOrdersPrice(viewBinding.orderFirst.lineOrderPrice.value, NumberOrder.First)
            }

        viewBinding.orderSecond.lineOrderPrice
            .setPrecision(symbol.precision)
            .setMinMax(TTDecimal.ZERO, null, priceStep)
            .setActivity(activity as AppCompatActivity)
            .setOnRefreshListener {
                fBinder.setOrdersPrice(viewBinding.orderSecond.lineOrderPrice.value, NumberOrder.Second)
            }


        // Limits are converted from quantity into the unit the volume lines show. The refresh
        // listeners convert back with volumeToQty, so fBinder always receives quantities.
        val minValue = symbol.minTradeVolQty.qtyToVolume(symbol)
        val maxValue = symbol.maxTradeVolQty.qtyToVolume(symbol)

        viewBinding.orderFirst.lineVolume
            .setVolumeParams(symbol, Application.isSetShowVolumeInLots())
            .setAdditionalChar(if (Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
            .setMinMax(minValue, maxValue)
            .setActivity(activity as AppCompatActivity)
            .setOnRefreshListener {
                // setOrdersVolume takes no order number, so both orders share one volume; this is
                // why initUI disables the second volume line.
                fBinder.setOrdersVolume(viewBinding.orderFirst.lineVolume.getValue().volumeToQty(symbol))
            }


        viewBinding.orderSecond.lineVolume
            .setVolumeParams(symbol, Application.isSetShowVolumeInLots())
            .setAdditionalChar(if (Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
            .setMinMax(minValue, maxValue)
            .setActivity(activity as AppCompatActivity)
            .setOnRefreshListener {
                fBinder.setOrdersVolume(viewBinding.orderSecond.lineVolume.getValue().volumeToQty(symbol))
            }


        // Only the first order gets expiration listeners, because initUI hides the second order's
        // expiration line. The update listener passes null for the time in force, while a refresh
        // passes the current firstTimeInForce.
        viewBinding.orderFirst.lineExpiration.setEnableIOC(false)
        viewBinding.orderFirst.lineExpiration
            .setActivity(activity as AppCompatActivity)
            .setUpdateListener {
                fBinder.setOrderExpiration(viewBinding.orderFirst.lineExpiration.type!!, null, viewBinding.orderFirst.lineExpiration.value)
            }
            .setOnRefreshListener {
                fBinder.setOrderExpiration(viewBinding.orderFirst.lineExpiration.type!!, fData.orderParams.value.firstTimeInForce, viewBinding.orderFirst.lineExpiration.value)
            }


        // The upper limit comes from the first price at the moment this runs and is not recomputed
        // when the price changes later. Digits allow four more than the shown precision; for
        // example, precision 2 allows 6.
        viewBinding.orderFirst.lineSlippageControl.setPrecision(symbol.slippagePrecisionToShow)
            .setLogTitle("order_edit_slippage")
            .setMinMax(TTDecimal.valueOf(0), symbol.getDefaultSlippagePercent(fData.orderParams.value.firstPrice), Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT)
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                fBinder.setSlippageEnabled(isChecked, NumberOrder.First)
            })
            .setAdditionalChar("%")
            .setActivity(activity as AppCompatActivity)
            .setOnRefreshListener {
                fBinder.setSlippage(viewBinding.orderFirst.lineSlippageControl.getValue(), NumberOrder.First)
            }
            .setDigits(symbol.slippagePrecisionToShow + 4)

        viewBinding.orderSecond.lineSlippageControl.setPrecision(symbol.slippagePrecisionToShow)
            .setLogTitle("order_edit_slippage")
            .setMinMax(TTDecimal.valueOf(0), symbol.getDefaultSlippagePercent(fData.orderParams.value.secondPrice), Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT)
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                fBinder.setSlippageEnabled(isChecked, NumberOrder.Second)
            })
            .setAdditionalChar("%")
            .setActivity(activity as AppCompatActivity)
            .setOnRefreshListener {
                fBinder.setSlippage(viewBinding.orderSecond.lineSlippageControl.getValue(), NumberOrder.Second)
            }
            .setDigits(symbol.slippagePrecisionToShow + 4)

        // Each visible volume line reports its checked state and value together on refresh, and
        // reports the checked state alone through the change listener.
        viewBinding.orderFirst.lineVisibleVolume
            .setIcebergParams(symbol, Application.isSetShowVolumeInLots())
            .setAdditionalChar(if (Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
            .setActivity(activity as AppCompatActivity)
            .setOnRefreshListener { fBinder.setVisibleVolume(viewBinding.orderFirst.lineVisibleVolume.isChecked, viewBinding.orderFirst.lineVisibleVolume.getValue(), NumberOrder.First) }
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> fBinder.setVisibleVolumeIsEnabled(NumberOrder.First, isChecked) })


        viewBinding.orderSecond.lineVisibleVolume
            .setIcebergParams(symbol, Application.isSetShowVolumeInLots())
            .setAdditionalChar(if (Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
            .setActivity(activity as AppCompatActivity)
            .setOnRefreshListener { fBinder.setVisibleVolume(viewBinding.orderSecond.lineVisibleVolume.isChecked, viewBinding.orderSecond.lineVisibleVolume.getValue(), NumberOrder.Second) }
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> fBinder.setVisibleVolumeIsEnabled(NumberOrder.Second, isChecked) })

        // Long-only symbols cannot be sold by either order.
        viewBinding.orderFirst.btnSell.isEnabled = !symbol.longOnly
        viewBinding.orderSecond.btnSell.isEnabled = !symbol.longOnly
        // titleAmountDialog reads the first volume line's min and max, so these titles must be set
        // after setMinMax above.
        viewBinding.orderFirst.lineVolume.setTitle(getString(R.string.ui_volume), titleAmountDialog)
        viewBinding.orderSecond.lineVolume.setTitle(getString(R.string.ui_volume), titleAmountDialog)

        // Runs after every widget is configured for the symbol, so the first price and account
        // values land in ready inputs.
        fBinder.updateByLastTick()
        fBinder.updateAccountInfo()
    }

    /**
     * Fills the collapsed summary rows of both orders. Both rows show params.volume, because the
     * orders share one volume.
     */
    fun updateMiniHeaders(params: OtaOrderParams) {
        setViewSide(params.firstSide, viewBinding.valueOrderSideMiniFirst)
        setViewType(params.firstType, viewBinding.valueOrderTypeMiniFirst)
        setMiniVolume(params.volume, viewBinding.tvLabelOrderVolumeMiniFirst)
        setMiniPrice(params.firstPrice, viewBinding.tvLabelOrderPriceMiniFirst)
        setViewSide(params.secondSide, viewBinding.valueOrderSideMiniSecond)
        setViewType(params.secondType, viewBinding.valueOrderTypeMiniSecond)
        setMiniVolume(params.volume, viewBinding.tvLabelOrderVolumeMiniSecond)
        setMiniPrice(params.secondPrice, viewBinding.tvLabelOrderPriceMiniSecond)
    }

    /**
     * Throws if fData.symbol is null; the text follows the lots setting.
     */
    private fun setMiniVolume(volume: TTDecimal?, view: TextView) {
        view.text = fData.symbol!!.getVolumeText(volume, Application.isSetShowVolumeInLots())
    }

    private fun setMiniPrice(price: TTDecimal?, view: TextView) {
        view.text = fData.symbol!!.format(price, true)
    }

    /**
     * Only BUY and SELL change the label; any other side leaves the view as it was.
     */
    private fun setViewSide(side: EOperationSide, view: TextView) {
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
     * LIMIT, MARKET and STOP each set their own colours and text; any other type leaves the label
     * unchanged.
     */
    private fun setViewType(type: EOrderType, view: TextView) {
        when (type) {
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
            EOrderType.STOP -> {
                view.setTextColor(ColorStateList.valueOf(theColor(R.color.label_stop_text)))
                view.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_stop_bg))
                view.text = theString(R.string.ui_stop)
            }
            else -> {}
        }
    }

    private var changeSymbolListener: OnChangeSymbolListener.IChangeSymbolListener? = null

    /**
     * The listener is set only when the host implements the symbol change interface; otherwise the
     * cast failure is swallowed and it stays null.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            changeSymbolListener = activity as OnChangeSymbolListener.IChangeSymbolListener
        } catch (ignored: ClassCastException) {
        }
    }

    /**
     * Starts with the first order expanded and the second collapsed. The second order's volume is
     * disabled because it follows the first. Its expiration, GTC and locked lines are hidden, and
     * the first locked line shows only for cash accounts.
     */
    private fun initUI() {
        isExpandFirst = true
        isExpandSecond = false

        viewBinding.orderSecond.lineVolume.isEnabled = false
        viewBinding.orderFirst.lineOrderLocked.setVisibility(connection?.isCashAccountType == true)
        viewBinding.orderSecond.lineExpiration.makeGone()
        viewBinding.orderSecond.lineGtc.makeGone()
        viewBinding.orderSecond.lineOrderLocked.makeGone()

        viewBinding.btnPlace.setOnClickListener(OrderConfirm())

        // A collapsed section shows its mini footer with the indicator at 90 degrees; an expanded
        // one shows the full footer at 270 degrees.
        viewBinding.headerFirstOrder.setOnClickListener {
            if (isExpandFirst) {
                viewBinding.footerFirst.makeGone()
                viewBinding.footerMiniFirstOrder.makeVisible()
                viewBinding.headerIndicatorOrderFirst.animate().rotation(90f).start()
            } else {
                viewBinding.footerFirst.makeVisible()
                viewBinding.footerMiniFirstOrder.makeGone()
                viewBinding.headerIndicatorOrderFirst.animate().rotation(270f).start()
            }
            isExpandFirst = !isExpandFirst
        }

        viewBinding.headerSecondOrder.setOnClickListener {
            // Runs on every header tap, on both expand and collapse, before the section is
            // toggled.
            fBinder.addSecondOrder()

            if (isExpandSecond) {
                viewBinding.footerSecond.makeGone()
                viewBinding.footerMiniSecondOrder.makeVisible()
                viewBinding.headerIndicatorOrderSecond.animate().rotation(90f).start()
            } else {
                viewBinding.footerSecond.makeVisible()
                viewBinding.footerMiniSecondOrder.makeGone()
                viewBinding.headerIndicatorOrderSecond.animate().rotation(270f).start()
            }
            isExpandSecond = !isExpandSecond
        }

        viewBinding.orderFirst.lineSlippageControl
            .setTitle(theString(R.string.ui_slippage_control_camel_case), theString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)))

        viewBinding.orderSecond.lineSlippageControl
            .setTitle(theString(R.string.ui_slippage_control_camel_case), theString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true)))

        // Every edit pushes the whole current text, so the stored comment always matches the
        // field.
        viewBinding.orderFirst.etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                fBinder.setComment(NumberOrder.First, s.toString())
            }
        })

        viewBinding.orderSecond.etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                    fBinder.setComment(NumberOrder.Second, s.toString())
            }
        })
    }

    /**
     * Rebuilt on each read from the first volume line's limits. With limits 0.01 and 100 shown in
     * lots, it yields the prompt, a line break, then "0.01 - 100" followed by a space and the lot
     * word.
     */
    private val titleAmountDialog: String
        get() = getString(R.string.ui_enter_order_volume) + "\n" +
            viewBinding.orderFirst.lineVolume.minValue + " - " + viewBinding.orderFirst.lineVolume.maxValue +
            if (Application.isSetShowVolumeInLots()) " " + getString(R.string.ui_lot) else ""

    /**
     * The first order has no market button wired; only the second order can be set to MARKET.
     */
    private fun initListeners() {
        viewBinding.orderFirst.btnBuy.setOnClickListener(this)
        viewBinding.orderFirst.btnSell.setOnClickListener(this)
        viewBinding.orderFirst.btnLimit.setOnClickListener(this)
        viewBinding.orderFirst.btnStop.setOnClickListener(this)
        viewBinding.orderSecond.btnBuy.setOnClickListener(this)
        viewBinding.orderSecond.btnSell.setOnClickListener(this)
        viewBinding.orderSecond.btnLimit.setOnClickListener(this)
        viewBinding.orderSecond.btnStop.setOnClickListener(this)
        viewBinding.orderSecond.btnMarket.setOnClickListener(this)
    }

    /**
     * Matches the clicked view against the bound buttons; any other view does nothing.
     */
    override fun onClick(view: View?) {
        when(view) {
            viewBinding.orderFirst.btnBuy -> {
                fBinder.setOrdersSide(EOperationSide.BUY, NumberOrder.First)
            }
            viewBinding.orderFirst.btnSell -> {
                fBinder.setOrdersSide(EOperationSide.SELL, NumberOrder.First)
            }
            viewBinding.orderFirst.btnLimit -> {
                fBinder.setOrdersType(EOrderType.LIMIT, NumberOrder.First)
            }
            viewBinding.orderFirst.btnStop -> {
                fBinder.setOrdersType(EOrderType.STOP, NumberOrder.First)
            }
            viewBinding.orderSecond.btnBuy -> {
                fBinder.setOrdersSide(EOperationSide.BUY, NumberOrder.Second)
            }
            viewBinding.orderSecond.btnSell -> {
                fBinder.setOrdersSide(EOperationSide.SELL, NumberOrder.Second)
            }
            viewBinding.orderSecond.btnLimit -> {
                fBinder.setOrdersType(EOrderType.LIMIT, NumberOrder.Second)
            }
            viewBinding.orderSecond.btnStop -> {
                fBinder.setOrdersType(EOrderType.STOP, NumberOrder.Second)
            }
            viewBinding.orderSecond.btnMarket -> {
                fBinder.setOrdersType(EOrderType.MARKET, NumberOrder.Second)
            }
        }
    }

        /**
         * LIMIT shows the visible volume line and hides slippage, while STOP does the reverse.
         * MARKET is handled only for the second order, where it also hides the price line; MARKET
         * for the first order changes nothing.
         */
        fun setVisibilitySlippageVisibleVolume(type: EOrderType, order: NumberOrder) {
        when(order) {
            is NumberOrder.First -> {
                when (type)
                {
                    EOrderType.LIMIT -> {
                        viewBinding.orderFirst.lineVisibleVolume.makeVisible()
                        viewBinding.orderFirst.lineSlippageControl.makeGone()
                    }
                    EOrderType.STOP -> {
                        viewBinding.orderFirst.lineVisibleVolume.makeGone()
                        viewBinding.orderFirst.lineSlippageControl.makeVisible()
                    }
                    else -> {}
                }
            }
            is NumberOrder.Second -> {
                when (type)
                {
                    EOrderType.LIMIT -> {
                        viewBinding.orderSecond.lineVisibleVolume.makeVisible()
                        viewBinding.orderSecond.lineSlippageControl.makeGone()
                        viewBinding.orderSecond.lineOrderPrice.makeVisible()
                    }
                    EOrderType.STOP -> {
                        viewBinding.orderSecond.lineVisibleVolume.makeGone()
                        viewBinding.orderSecond.lineSlippageControl.makeVisible()
                        viewBinding.orderSecond.lineOrderPrice.makeVisible()
                    }
                    EOrderType.MARKET -> {
                        viewBinding.orderSecond.lineVisibleVolume.makeGone()
                        viewBinding.orderSecond.lineSlippageControl.makeVisible()
                        viewBinding.orderSecond.lineOrderPrice.makeGone()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * With tag "T", symbol "EURUSD" and order 2, this gives "T_EURUSD__2". A null tag is written
     * as "null".
     */
    fun getPreferenceSuffix(orderNo: Int, symbolID: String): String {
        return tag + "_" + symbolID + "__" + orderNo
    }

    /**
     * Adds the ladder menu items before the base class adds its own.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ladder_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The base handler always runs first and its result is returned. The chart opens only for
     * show_chart, and only when the click is not a rapid repeat.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res = super.onOptionsItemSelected(item)
        if (SafeClickListener.isSafeClick()) {
            if (item.itemId == R.id.show_chart) {
                logAnalyticsSelect("advanced_new_order_menu_view_ladder")
                activateChartView(fData.symbol, fragmentType)
            }
        }
        return res
    }

    /**
     * Does nothing unless both new orders have been built. The confirmation screen receives both
     * orders, the symbol and this screen's type, and is opened with the flag set to the inverse of
     * isTablet().
     */
    private fun showConfirmNewOtaStrategy() {
        if (fData.newFirstOrder != null && fData.newSecondOrder != null) {
            val data = connection?.getData(FragmentType.FRAG_CONFIRMATION_STRATEGY_OTA) as FDConfirmStrategyOta
            data.setConfirmNewOrderData(fData.newFirstOrder!!, fData.newSecondOrder!!, fData.symbol!!, fragmentType)
            TTerminal.instance?.activateFragment(FragmentType.FRAG_CONFIRMATION_STRATEGY_OTA, !FxAppHelper.isTablet())
        }
    }

    // Places the strategy, asking for confirmation first when the user wants it
    inner class OrderConfirm : OnDoubleClickTrading() {
        /**
         * Captured when the listener is created in initUI, so later changes to connection are not
         * seen here.
         */
        val co = connection
        override fun click(view: View?) {
            // Without a connection the tap is ignored. Read-only accounts get a toast instead of
            // an order.
            if (co == null) {
                return
            }
            logAnalyticsSelect("advanced_new_strategy_ota")
            if (co.isReadOnlyAcc) {
                co.showInvestorStateToast()
                return
            }
            if (co.isTradeEnabled(activity as Activity?)) {
                // The no-argument click runs only as the callback of the session check, so placing
                // waits for that check to finish.
                AdditionalTradingSessionAlert.checkOrDo(
                        fData.symbol!!,
                        {
                            this.click()
                        },
                        null,
                        co, fragMgr, isAdded)
            }
        }

        /**
         * Checks again that trading is enabled, since time may have passed during the session
         * dialog. Then the login confirmation step decides between opening the confirmation screen
         * and sending both orders right away.
         */
        private fun click() {
            if (co!!.isTradeEnabled(activity as Activity?)) {
                GlobalPreferenceManager.confirmOperationAfterLogin(fragMgr) {
                    if (GlobalPreferenceManager.isShouldConfirm) {
                        showConfirmNewOtaStrategy()
                    } else {
                        fBinder.sendNewOrdersRequest()
                    }
                }
            }
        }
    }
}
