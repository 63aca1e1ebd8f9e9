/*
 * Builds a new strategy order for one symbol and places it. User edits go out through fBinder. The
 * form is redrawn from the flows in fData: order type, side, volume, GTC visibility and the whole
 * ObdOrderParams. onChangeSymbol moves the tick subscription to the new symbol and reconfigures
 * every input line for that symbol's precision and limits. Between onStart and onStop the fragment
 * keeps account and trade-report event handlers and a tick receiver registered, and onStop also
 * drops the tick subscription. The Place button runs trading checks, then either opens a
 * confirmation screen or sends the request directly.
 */
package quamelio.terminal.app.trading.strategy.obd

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import kotlinx.coroutines.launch
import dradanex.quamelio.terminal.databinding.FStrategyObdNewBinding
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
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.setVisibility
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.util.binding.viewBindingFragment

/**
 * Views are reached through viewBinding, while fData and fBinder come from TTFragment through the
 * two type parameters. The fragment is itself the click listener for the side and order type
 * buttons.
 */
class FragNewStrategyObd : TTFragment<FDNewStrategyObd, FBNewStrategyObd>(), View.OnClickListener {
    val viewBinding: FStrategyObdNewBinding by viewBindingFragment()
    override val fragmentType: FragmentType
        get() = FragmentType.FRAG_NEW_STRATEGY_OBD
    /**
     * Stays null when the host context does not implement the interface, because onAttach ignores
     * the failed cast.
     */
    private var changeSymbolListener: OnChangeSymbolListener.IChangeSymbolListener? = null
    var spinner: AlertSpinner? = null

    /**
     * Takes the toolbar spinner from the TTerminal singleton. If there is no instance, spinner
     * stays null and setManager is skipped by the safe call.
     */
    override fun initHolder(view: View) {
        spinner = TTerminal.instance?.toolbarSpinner
        spinner?.setManager(requireFragmentManager())
    }

    override fun createBinder(): FBNewStrategyObd {
        return FBNewStrategyObd(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.f_strategy_obd_new, container, false)
    }

    /**
     * Order matters: the options menu is enabled first, then the flow observers, the button
     * listeners and the remaining UI wiring.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        setHasOptionsMenu(true);
        initObservers()
        initListeners()
        initUI()
    }

    /**
     * A null symbol is ignored. For a different symbol, the old symbol's ticks are unsubscribed
     * before setupNewSymbol replaces fData.symbol, so the right id is released. Subscribe runs
     * even when the symbol is unchanged. initBySymbol then skips its own setup check because fData
     * already holds newSymbol.
     */
    fun onChangeSymbol(newSymbol: Symbol?) {
        if (newSymbol == null)
            return

        if (fData.symbol != newSymbol) {
            this.connection?.cd?.tickDispatch?.unsubscribe(fData.symbol?.id, 1)
            fData.setupNewSymbol(newSymbol)
        }

        this.connection?.cd?.tickDispatch?.subscribe(newSymbol.id, 1)
        initBySymbol(newSymbol)
        fBinder.updateSpinner()
    }

    private fun initObservers() {
        // repeatOnLifecycle restarts the symbol observer each time the view reaches STARTED and
        // cancels it when the view drops below that state.
        viewLifecycleOwner.lifecycleScope.launch{
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                ObdSymbolObserver(this@FragNewStrategyObd).observe()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch{
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Collected only while the view is resumed. Each emission re-checks the matching
                // button, and any type other than LIMIT, STOP or MARKET leaves the buttons as they
                // are.
                fData.orderType.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED).collect { orderType->
                    when (orderType) {
                        EOrderType.LIMIT -> viewBinding.btnLimit.setChecked(true)
                        EOrderType.STOP -> viewBinding.btnStop.setChecked(true)
                        EOrderType.MARKET -> viewBinding.btnMarket.setChecked(true)
                        else -> Unit
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch{
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                fData.side.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED).collect { side->
                    when (side) {
                        EOperationSide.BUY -> viewBinding.btnBuy.setChecked(true)
                        EOperationSide.SELL -> viewBinding.btnSell.setChecked(true)
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch{
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The stored value is a quantity. It is converted to display volume with the
                // current fData.symbol, so it depends on the symbol already being set.
                fData.orderVolume.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { orderVolume->
                    viewBinding.lineVolume.setValue(orderVolume.qtyToVolume(fData.symbol))
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch{
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // This collector and the gtcVisibility one below both drive lineGtc, so whichever
                // emits last decides its visibility.
                fData.gtc.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED).collect { gtc->
                    viewBinding.lineGtc.setVisibility(gtc)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch{
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                fData.gtcVisibility.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED).collect { gtcVisibility->
                    viewBinding.lineGtc.setVisibility(gtcVisibility)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch{
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Every new ObdOrderParams emission rebuilds the whole form through initByParams.
                fData.orderParams.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED).collect { orderParams->
                    initByParams(orderParams)
                }
            }
        }
    }

    /**
     * side and type are dereferenced with !!, so params must carry both or this throws. The GTC
     * line is shown for every type except MARKET. The expiration value is written only for
     * GOOD_TILL_DATE with a non-null expireTime, and checkTime runs in every case after the type
     * is set.
     */
    fun initByParams(params: ObdOrderParams) {
        when (params.side!!) {
            EOperationSide.BUY -> viewBinding.btnBuy.setChecked(true)
            EOperationSide.SELL -> viewBinding.btnSell.setChecked(true)
        }

        when (params.type!!) {
            EOrderType.LIMIT -> viewBinding.btnLimit.setChecked(true)
            EOrderType.STOP -> viewBinding.btnStop.setChecked(true)
            EOrderType.MARKET -> viewBinding.btnMarket.setChecked(true)
            else -> Unit
        }

        viewBinding.lineGtc.setVisibility(
            if (params.type !== EOrderType.MARKET)
                true else false
        )

        viewBinding.datetime.setDate(params.date)
        viewBinding.lineOrderPrice.setValue(params.price)

        viewBinding.lineVolume.setValue(params.volume.qtyToVolume(fData.symbol))
        viewBinding.lineExpiration.setType(params.timeInForce)

        if (params.timeInForce === ETimeInForce.GOOD_TILL_DATE && params.expireTime != null) {
            viewBinding.lineExpiration.setValue(params.expireTime)
        }
        viewBinding.lineExpiration.checkTime()

        viewBinding.lineSlippageControl.setChecked(params.slippageIsEnabled)
        viewBinding.lineSlippageControl.setValue(params.slippagePercent)

        viewBinding.lineVisibleVolume.setChecked(params.visibleVolumeIsEnabled)
        viewBinding.lineVisibleVolume.setValue(
            params.visibleVolume.qtyToVolume(fData.symbol)
        )

        // setText would fire the TextWatcher from initUI, which calls fBinder.setComment. Skipping
        // equal text stops the field from being rewritten, and fed back, on each emission.
        if (params.comment != viewBinding.etComment.getText().toString())
            viewBinding.etComment.setText(params.comment)

        // Runs after all values are applied so the visible lines match the final type, then
        // fBinder.makeOrder is called with the form fully populated.
        setVisibilitySlippageVisibleVolume(params.type!!)
        fBinder.makeOrder()
    }

    /**
     * setupNewSymbol runs only when the symbol actually differs. initFirstParams runs once per
     * fData, guarded by isInitialized, so revisiting a symbol keeps the user's earlier params.
     */
    private fun initBySymbol(newSymbol: Symbol) {
        if (fData.symbol != newSymbol)
            fData.setupNewSymbol(newSymbol)

        fData.symbol?.let { symbol ->
            if (!fData.isInitialized) {
                fBinder.initFirstParams()
                fData.isInitialized = true
            }

            // Price step is DEF_TRADE_PRICE_STEP divided by the symbol's multiplier, with
            // precision + 2 as divide's second argument, for example 7 for a 5-digit symbol.
            val priceStep =
                FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbol.multiplier, symbol.precision + 2)
            // Price may go down to zero with no upper bound. Refreshing the line pushes the
            // entered price into fBinder.
            viewBinding.lineOrderPrice.setPrecision(symbol.precision)
                .setMinMax(TTDecimal.ZERO, null, priceStep)
                .setActivity(activity as AppCompatActivity)
                .setOnRefreshListener {
                    fBinder.setOrdersPrice(viewBinding.lineOrderPrice.getValue())
                }

            // Trade limits are stored as quantities and converted to display volume. When volumes
            // are shown in lots, the line also gets the lot suffix.
            val minV = symbol.minTradeVolQty.qtyToVolume(symbol)
            val maxV = symbol.maxTradeVolQty.qtyToVolume(symbol)
            viewBinding.lineVolume.setVolumeParams(
                symbol,
                Application.isSetShowVolumeInLots()
            )
                .setAdditionalChar(if (Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
                .setMinMax(minV, maxV)
                .setActivity(activity as AppCompatActivity)
                .setOnRefreshListener {
                    // The displayed volume is converted back to quantity before it reaches
                    // fBinder, the reverse of the conversion used for display.
                    fBinder.setOrdersVolume(viewBinding.lineVolume.getValue().volumeToQty(symbol))
                }

            // IOC is disabled for this expiration line. Both listeners below read the current type
            // and date and send them together; the type must be non-null because of the !!.
            viewBinding.lineExpiration.setEnableIOC(false);
            viewBinding.lineExpiration.setActivity(activity as AppCompatActivity)
                .setUpdateListener {
                    val etif = viewBinding.lineExpiration.getType()
                    val date = viewBinding.lineExpiration.getValue()
                    fBinder.setOrderExpiration(etif!!, date)
                }.setOnRefreshListener {
                    val etif = viewBinding.lineExpiration.getType()
                    val date = viewBinding.lineExpiration.getValue()
                    fBinder.setOrderExpiration(etif!!, date)
                }


            // The slippage range runs from 0 up to the symbol's default slippage percent for the
            // price held in orderParams at this moment. Later price changes do not recompute it
            // here. Digits allow four more places than the slippage precision.
            viewBinding.lineSlippageControl.setPrecision(symbol.slippagePrecisionToShow)
                .setLogTitle("order_edit_slippage")
                .setMinMax(
                    TTDecimal.valueOf(0),
                    symbol.getDefaultSlippagePercent((fData as FDNewStrategyObd).orderParams.value.price),
                    Symbol.DEFAULT_MIN_SLIPPAGE_IN_PERCENT_FOR_ORDER_EDIT
                )
                .setOnCheckedChangeListener { compoundButton, isChecked ->
                    fBinder.setSlippageEnabled(isChecked)
                }
                .setAdditionalChar("%")
                .setActivity(activity as AppCompatActivity)
                .setOnRefreshListener {
                    fBinder.setSlippage(viewBinding.lineSlippageControl.getValue())
                }
                .setDigits(symbol.slippagePrecisionToShow + 4)

            // Iceberg (visible volume) settings follow the same lots display rule as the volume
            // line. Refresh sends both the checked state and the value together.
            viewBinding.lineVisibleVolume.setIcebergParams(
                symbol,
                Application.isSetShowVolumeInLots()
            )
                .setAdditionalChar(if (Application.isSetShowVolumeInLots()) theString(R.string.ui_lot) else "")
                .setActivity(activity as AppCompatActivity)
                .setOnRefreshListener {
                    fBinder.setVisibleVolume(
                        viewBinding.lineVisibleVolume.isChecked(),
                        viewBinding.lineVisibleVolume.getValue()
                    )
                }
                .setOnCheckedChangeListener { compoundButton, isChecked ->
                    fBinder.setVisibleVolumeIsEnabled(isChecked)
                }

            // Long-only symbols cannot be sold, so the Sell button is disabled for them.
            viewBinding.btnSell.setEnabled(!symbol.longOnly)

            // The dialog title reads min and max back from lineVolume, so it must come after
            // setMinMax above.
            viewBinding.lineVolume.setTitle(
                getString(R.string.ui_volume),
                getTitleAmountDialog()
            )
            // Fills in prices from the latest tick and account data once the lines are configured
            // for the symbol.
            fBinder.updateByLastTick()
            fBinder.updateAccountInfo()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            changeSymbolListener = context as OnChangeSymbolListener.IChangeSymbolListener
        } catch (ignored: ClassCastException) {
        }
    }

    private fun initUI() {
        // OrderConfirm, defined below, handles the Place button.
        viewBinding.btnPlace.setOnClickListener(OrderConfirm())

        viewBinding.lineSlippageControl
            .setTitle(
                theString(R.string.ui_slippage_control_camel_case),
                theString(R.string.ui_enter_slippage, FxAppHelper.getSlippageUnit(true))
            )

        // Every edit to the comment field is forwarded to fBinder after the text changes.
        viewBinding.etComment.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    fBinder.setComment(editable.toString())
                }
            })
        // Picking a date in the datetime control forwards it to fBinder as the open date.
        viewBinding.datetime.setFragmentManager(fragmentManager)
        viewBinding.datetime.setOnRefreshListener {
            fBinder.setOpenDate(viewBinding.datetime.value)
        }
    }

    /**
     * Builds a title like "<prompt>\n0.01 - 100 <lot>", where the unit is appended only when
     * volumes are shown in lots.
     */
    private fun getTitleAmountDialog(): String {
        return getString(R.string.ui_enter_order_volume) + "\n" +
                viewBinding.lineVolume.getMinValue() + " - " +
                viewBinding.lineVolume.getMaxValue() +
                (if (Application.isSetShowVolumeInLots()) " " + getString(R.string.ui_lot) else "")
    }

    /**
     * Only these five buttons are routed to onClick.
     */
    private fun initListeners() {
        viewBinding.btnBuy.setOnClickListener(this)
        viewBinding.btnSell.setOnClickListener(this)

        viewBinding.btnLimit.setOnClickListener(this)
        viewBinding.btnStop.setOnClickListener(this)
        viewBinding.btnMarket.setOnClickListener(this)
    }

    /**
     * Account info updates refresh the display directly. The three trade-data messages do not
     * update anything themselves; they ask the connection for fresh account info.
     */
    override fun onStart() {
        super.onStart()
        handlerMgr4Frag?.registerEventHandler(
            AppMessages.MSG_ACCOUNT_INFO_RECEIVED,
            { fBinder.updateAccountInfo() })
        handlerMgr4Frag!!.registerEventHandler(
            AppMessages.MSG_TRADEDATA_REPORT_ADDED,
            { connection?.requestAccountInfo() }
        )
        handlerMgr4Frag!!.registerEventHandler(
            AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE,
            { connection?.requestAccountInfo() }
        )
        handlerMgr4Frag!!.registerEventHandler(
            AppMessages.MSG_TRADEDATA_REPORT_REMOVED,
            { connection?.requestAccountInfo() }
        )
        registerReceiver()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Mirrors onStart. The tick subscription, the tick receiver and all four event handlers are
     * removed before super.onStop.
     */
    override fun onStop() {
        this.connection?.cd?.tickDispatch?.unsubscribe(fData.symbol?.id, 1)
        unRegisterReceiver()
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, false)
        super.onStop()
    }

    // Refreshes the screen when ticks arrive for the selected symbol
    private val tickReceiver: UpdateByTicksReceiver =
        UpdateByTicksReceiver(40, object : UpdateByTicksRunnable() {
            // Ticks are ignored unless isCorrectData passes and the receiver's symbolsIDs contains
            // the selected symbol's id.
            override fun run() {
                if (isCorrectData() &&
                    symbolsIDs.contains(fData.symbol?.id)
                ) fBinder.updateByLastTick()
            }
        })

    /**
     * Registering and unregistering use the same call, which the boolean switches between true and
     * false.
     */
    private fun registerReceiver() {
        this.connection?.registerTickReceiver(tickReceiver, true)
    }

    private fun unRegisterReceiver() {
        this.connection?.registerTickReceiver(tickReceiver, false)
    }

    /**
     * Buttons are matched by identity, and any other view falls through with no action.
     */
    override fun onClick(view: View) {
        when {
            view === viewBinding.btnBuy -> fBinder.setOrdersSide(EOperationSide.BUY)
            view === viewBinding.btnSell -> fBinder.setOrdersSide(EOperationSide.SELL)
            view === viewBinding.btnLimit -> {
                fBinder.setOrdersType(EOrderType.LIMIT)
            }
            view === viewBinding.btnStop -> {
                fBinder.setOrdersType(EOrderType.STOP)
            }
            view === viewBinding.btnMarket -> fBinder.setOrdersType(EOrderType.MARKET)
        }
    }

    /**
     * LIMIT shows visible volume and price and hides slippage. STOP shows slippage and price and
     * hides visible volume. MARKET shows only slippage among the three. Any other type leaves the
     * lines unchanged.
     */
    private fun setVisibilitySlippageVisibleVolume(type: EOrderType) {
        when (type) {
            EOrderType.LIMIT -> {
                viewBinding.lineVisibleVolume.makeVisible()
                viewBinding.lineSlippageControl.makeGone()
                viewBinding.lineOrderPrice.makeVisible()
            }
            EOrderType.STOP -> {
                viewBinding.lineVisibleVolume.makeGone()
                viewBinding.lineSlippageControl.makeVisible()
                viewBinding.lineOrderPrice.makeVisible()
            }
            EOrderType.MARKET -> {
                viewBinding.lineVisibleVolume.makeGone()
                viewBinding.lineSlippageControl.makeVisible()
                viewBinding.lineOrderPrice.makeGone()
            }
            else -> {}
        }
    }

    /**
     * Joins tag, symbol id and order number. For example, tag "obd", symbol "EURUSD" and order 2
     * give "obd_EURUSD__2".
     */
    fun getPreferenceSuffix(orderNo: Int, symbolID: String): String {
        return tag + "_" + symbolID + "__" + orderNo
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ladder_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The super result is returned unchanged. show_chart opens the chart for the current symbol
     * only when SafeClickListener allows the click.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val isSafeClick = super.onOptionsItemSelected(item)
        if (SafeClickListener.isSafeClick()) when (item.itemId) {
            R.id.show_chart -> {
                logAnalyticsSelect("advanced_new_order_menu_view_ladder")
                activateChartView(fData.symbol, fragmentType)
            }
        }
        return isSafeClick
    }

    /**
     * Does nothing unless both newOrder and symbol are set. The confirmation data gets the order,
     * the date from orderParams, the symbol and this fragment's type. The screen is then
     * activated, with !isTablet as the second argument.
     */
    private fun showConfirmNewOtaStrategy() {
        if (fData.newOrder != null && fData.symbol != null) {
            val data = this.connection?.getData(FragmentType.FRAG_CONFIRMATION_STRATEGY_OBD) as FDConfirmStrategyObd

            data.setConfirmNewOrderData(
                fData.newOrder!!,
                (fData as FDNewStrategyObd).orderParams.value.date,
                fData.symbol!!, fragmentType
            )
            TTerminal.instance?.activateFragment(
                FragmentType.FRAG_CONFIRMATION_STRATEGY_OBD,
                !FxAppHelper.isTablet()
            )
        }
    }

    /**
     * co is captured once, when OrderConfirm is constructed in initUI, so a later change of
     * connection is not seen here.
     */
    inner class OrderConfirm  : OnDoubleClickTrading() {
        val co = connection
        /**
         * Read-only accounts get a toast and stop here. Otherwise, when trading is enabled,
         * AdditionalTradingSessionAlert.checkOrDo receives the private click() as its action,
         * together with whether the fragment is still added.
         */
        override fun click(v: View?) {
            co?.let {
                logAnalyticsSelect("advanced_new_strategy_ota")

                if (it.isReadOnlyAcc) {
                    it.showInvestorStateToast()
                    return
                }
                if (it.isTradeEnabled(activity)) {
                    AdditionalTradingSessionAlert.checkOrDo(
                        fData.symbol,
                        { click() },
                        null,
                        it,
                        fragMgr,
                        isAdded()
                    )

                }
            }
        }

        /**
         * co is non-null here only because click(v) calls it from inside co?.let. Trading is
         * re-checked, and after the login confirmation step, isShouldConfirm chooses between the
         * confirmation screen and sending the order directly.
         */
        private fun click() {
            val co = this.co!!

            if (co.isTradeEnabled(activity)) {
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
