/*
 * Screen for composing a ladder of orders on one symbol: side, limit or stop, first and last
 * price, total volume, how volume and price step across orders, the number of orders and
 * expiration. Each input writes its value into fData.orderParams through a refresh listener, and
 * fBinder turns those values into derived data and calls such as makeOrder. The loops and
 * collectors started in initObservers run against this fragment while its view is started or
 * resumed. A symbol change goes through onChangeSymbol, which swaps the tick subscription and
 * reruns initFragmentBySymbol to rebuild the precision, bounds and listeners of every input. The
 * tick receiver and account-event handlers live between onStart and onStop, the tick subscription
 * is dropped in onPause, and placing the ladder resets the detail screen's data before opening it.
 */
package quamelio.terminal.app.trading.strategy.ladder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fxopen.mobile.trader.R
import kotlinx.coroutines.launch
import dradanex.quamelio.terminal.databinding.FNewStrategyLadderBinding
import quamelio.terminal.Application
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.AlertSpinner
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.toTTDecimal
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.util.binding.viewBindingFragment

/**
 * Fragment holding the ladder inputs. Its data object (FDNewStrategyLadder) owns orderParams and
 * the symbol, its binder (FBNewStrategyLadder) does the work behind each input, and the fragment
 * handles its own button clicks as the View.OnClickListener.
 */
class FragNewStrategyLadder:
    TTFragment<FDNewStrategyLadder, FBNewStrategyLadder>(),
    View.OnClickListener {

    /**
     * Bound through viewBindingFragment from the view that onCreateView inflates; every method
     * below reads and writes the inputs through it.
     */
    val viewBinding: FNewStrategyLadderBinding by viewBindingFragment(FNewStrategyLadderBinding::bind)
    /**
     * Toolbar spinner taken from TTerminal in initHolder; it stays null when TTerminal.instance or
     * its toolbarSpinner is null.
     */
    var spinner: AlertSpinner? = null

    override fun createBinder() = FBNewStrategyLadder(this)

    override val fragmentType get() = FragmentType.FRAG_NEW_STRATEGY_LADDER

    /**
     * Receives tick updates from the moment registerReceiver runs in onStart until
     * unRegisterReceiver runs in onStop.
     */
    private val tickReceiver = UpdateByTicksReceiver(
        40,
        object : UpdateByTicksRunnable() {
            override fun run() {
                // Refreshes only when the data check passes and the symbol ids held by the
                // runnable include the current symbol; with no symbol set, the lookup is for a
                // null id.
                if (isCorrectData()) {
                    val symbol = fData.symbol
                    if (symbolsIDs.contains(symbol?.id))
                        fBinder.updateByLastTick()
                }
            }
        }
    )

    /**
     * Every object subclass of the sealed PriceStepType, ordered by listableId; mapNotNull drops
     * any non-object subclass. initByParams selects by index in this list, so the adapter in
     * initUI is built from this same list.
     */
    private val listPriceStepType: List<PriceStepType> =
        PriceStepType::class.sealedSubclasses.mapNotNull { it.objectInstance }
            .sortedBy { it.listableId }

    /**
     * Same construction for VolumeStep; positions here are what initByParams passes to
     * setSelection.
     */
    private val listVolumeStep: List<VolumeStep> =
        VolumeStep::class.sealedSubclasses.mapNotNull { it.objectInstance }
            .sortedBy { it.listableId }

    /**
     * Choices from 2 up to the preference maxNumberOrdersOfLadder, read once when the fragment is
     * created. With a max of 5 the titles are "2", "3", "4", "5"; a max below 2 gives an empty
     * list. initUI parses the titles back to Int.
     */
    private val listNumberOfOrders: List<ListableItem> = let {
        val list = mutableListOf<ListableItem>()
        for (i in 2..GlobalPreferenceManager.maxNumberOrdersOfLadder.value) {
            list.add(ListableItem(i.toString()))
        }
        list.toList()
    }

    /**
     * Also hands the spinner this fragment's manager; requireFragmentManager throws if the
     * fragment is not attached to one.
     */
    override fun initHolder(view: View) {
        spinner = TTerminal.instance?.toolbarSpinner?.let {
            it.manager = requireFragmentManager()
            it
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_new_strategy_ladder, container, false)
    }

    /**
     * The observers are launched first, but their repeatOnLifecycle blocks wait until the view
     * reaches STARTED or RESUMED. As a result, the adapters and click listeners from initListeners
     * and initUI exist before any collector runs.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        setHasOptionsMenu(true)
        initObservers()
        initListeners()
        initUI()
    }

    /**
     * When the symbol differs, the old symbol's tick subscription is dropped before setupNewSymbol
     * replaces it, because unsubscribeTicks reads fData.symbol. A non-null symbol is then
     * subscribed and the inputs rebuilt even if it equals the current one. A null symbol leaves
     * nothing subscribed and the inputs as they were.
     */
    fun onChangeSymbol(newSymbol: Symbol?) {
        if (fData.symbol != newSymbol) {
            unsubscribeTicks()
            connection?.cd?.tickDispatch?.unsubscribe(fData.symbol?.id, 1)
            fData.setupNewSymbol(newSymbol)
        }
        newSymbol?.let {
            subscribeTicks()
            initFragmentBySymbol(it)
            fBinder.updateSpinner()
        }
    }

    private fun initObservers() {
        // The order parameter, symbol and tick loops collect only while the view is resumed, the
        // balance, locked, error and header collectors while it is started. Each one is cancelled
        // when its state is left and restarted when it is entered again.
        getViewLifecycleOwner().lifecycleScope.launch {
            getViewLifecycleOwner().repeatOnLifecycle(Lifecycle.State.RESUMED) {
                OrderSymbolIdLoop(this@FragNewStrategyLadder).start()
            }
        }
        getViewLifecycleOwner().lifecycleScope.launch {
            getViewLifecycleOwner().repeatOnLifecycle(Lifecycle.State.RESUMED) {
                OrderParamsLoop(this@FragNewStrategyLadder).start()
            }
        }
        getViewLifecycleOwner().lifecycleScope.launch {
            getViewLifecycleOwner().repeatOnLifecycle(Lifecycle.State.RESUMED) {
                OrderParamsWarningLoop(this@FragNewStrategyLadder).start()
            }
        }
        getViewLifecycleOwner().lifecycleScope.launch {
            getViewLifecycleOwner().repeatOnLifecycle(Lifecycle.State.RESUMED) {
                SymbolLoop(this@FragNewStrategyLadder).start()
            }
        }
        getViewLifecycleOwner().lifecycleScope.launch {
            getViewLifecycleOwner().repeatOnLifecycle(Lifecycle.State.RESUMED) {
                SymbolTickLoop(this@FragNewStrategyLadder).start()
            }
        }
        getViewLifecycleOwner().lifecycleScope.launch {
            getViewLifecycleOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                AvailableBalanceLoop(this@FragNewStrategyLadder).start()
            }
        }
        getViewLifecycleOwner().lifecycleScope.launch {
            getViewLifecycleOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                (fData as FDNewStrategyLadder).orderLocked.collect(LockedCollector(this@FragNewStrategyLadder))
            }
        }
        getViewLifecycleOwner().lifecycleScope.launch {
            getViewLifecycleOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectErrorsMessages()
            }
        }
        getViewLifecycleOwner().lifecycleScope.launch {
            getViewLifecycleOwner().repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectDialogsHeaderState()
            }
        }
    }

    /**
     * Writes a full set of order parameters into the inputs, then asks the binder for an order.
     * Volumes in params are quantities and are turned into the symbol's display volume.
     */
    internal fun initByParams(params: LadderOrderParams) {
        if (params.isBuy)
            viewBinding.btnBuy.isChecked = true
        else
            viewBinding.btnSell.isChecked = true
        if (params.isLimit)
            viewBinding.btnLimit.isChecked = true
        else
            viewBinding.btnStop.isChecked = true

        viewBinding.lineFirstOrderPrice.setValue(params.firstOrderPrice)
        viewBinding.lineLastOrderPrice.setValue(params.lastOrderPrice)
        viewBinding.lineTotalVolume.setValue(
            params.totalVolume.qtyToVolume(fData.symbol))

        viewBinding.lineVolumeScaledSize.isEnabled = params.volumeScaledSizeIsEnabled
        // For the arithmetic steps the scaled size is a volume, so it is converted like the total
        // volume; for the other steps it is a plain factor and is shown unchanged. In both cases
        // only a different value is written to the field.
        when(params.volumeStep) {
            VolumeStep.ArithmeticProgression,
            VolumeStep.InvertedArithmeticProgression -> {
                val volumeScaledSize = params.volumeScaledSize.qtyToVolume(fData.symbol)
                if (volumeScaledSize != viewBinding.lineVolumeScaledSize.value)
                    viewBinding.lineVolumeScaledSize.setValue(volumeScaledSize)
            }
            else -> {
                val volumeScaledSize = params.volumeScaledSize
                if (volumeScaledSize != viewBinding.lineVolumeScaledSize.value)
                    viewBinding.lineVolumeScaledSize.setValue(volumeScaledSize)
            }
        }

        // The expiry date is applied only for GOOD_TILL_DATE and only when params carry one;
        // otherwise the field keeps its value. checkTime runs afterwards for every type.
        viewBinding.lineExpiration.type = params.timeInForce
        if (params.timeInForce == ETimeInForce.GOOD_TILL_DATE)
            params.expireTime?.let { viewBinding.lineExpiration.value = it }
        viewBinding.lineExpiration.checkTime()

        // Selections go by position in the lists built above. indexOf yields -1 when no entry
        // equals the value; for numberOrders this happens when no item equals one built from its
        // decimal string.
        viewBinding.linePriceStepType.setSelection(
            listPriceStepType.indexOf(params.priceStepType))
        viewBinding.lineVolumeStep.setSelection(
            listVolumeStep.indexOf(params.volumeStep))
        viewBinding.lineNumberOfOrders.setSelection(
            listNumberOfOrders.indexOf(ListableItem(params.numberOrders.toString())))

        fBinder.makeOrder()
    }

    /**
     * Only a non-null tick triggers an update, and the values come from the current symbol rather
     * than from the tick: bid fills the sell price, ask fills the buy price.
     */
    internal fun processTick(tick: Tick?) {
        tick?.let {
            fData.symbol?.setBidValueView(viewBinding.sellPrice)
            fData.symbol?.setAskValueView(viewBinding.buyPrice)
        }
    }

    /**
     * Rebuilds every input for a symbol: precision, bounds and refresh listeners. Each refresh
     * listener copies one field's value into fData.orderParams with copy, so the other parameters
     * stay as they were.
     */
    internal fun initFragmentBySymbol(newSymbol: Symbol) {
        if (fData.symbol != newSymbol)
            fData.setupNewSymbol(newSymbol)
        fData.symbol?.let { symbol ->
            if (!fData.isInitialized) {
                fBinder.initFirstParams()
                fData.isInitialized = true
            }

            // price step for the order price inputs
            val multiplier = FxAppHelper.DEF_TRADE_PRICE_STEP
                .divide(symbol.multiplier,
                    symbol.precision + 2)

            // The step is DEF_TRADE_PRICE_STEP divided by symbol.multiplier, with symbol.precision
            // + 2 passed as the division's precision argument (7 for a 5-digit symbol). Both price
            // lines use this step with zero as the minimum.
            viewBinding.lineFirstOrderPrice
                .setPrecision(symbol.precision)
                .setMinMax(TTDecimal.ZERO, null, multiplier)
                .setActivity(activity as AppCompatActivity?)
                .setOnRefreshListener {
                    fData.orderParams.value =
                        fData.orderParams.value.copy(
                            firstOrderPrice = viewBinding.lineFirstOrderPrice.value
                        )
                }

            viewBinding.lineLastOrderPrice
                .setPrecision(symbol.precision)
                .setMinMax(TTDecimal.ZERO, null, multiplier)
                .setActivity(activity as AppCompatActivity?)
                .setOnRefreshListener {
                    fData.orderParams.value =
                        fData.orderParams.value.copy(
                            lastOrderPrice = viewBinding.lineLastOrderPrice.value
                        )
                }

            // Total volume runs from twice the symbol's minimum trade quantity to twenty times its
            // maximum, both converted to display volume. With a minimum of 1000 and a maximum of
            // 100000, the quantity range is 2000 to 2000000. The listener converts back, so
            // orderParams keeps quantities.
            viewBinding.lineTotalVolume
                .setVolumeParams(symbol, Application.isSetShowVolumeInLots())
                .setMinMax(
                    symbol.minTradeVolQty.multiply(2.toTTDecimal()).qtyToVolume(symbol),
                    symbol.maxTradeVolQty.multiply(20.toTTDecimal()).qtyToVolume(symbol)
                )
                .setActivity(activity as AppCompatActivity?)
                .setOnRefreshListener {
                    fData.orderParams.value =
                        fData.orderParams.value.copy(
                            totalVolume = viewBinding.lineTotalVolume.value.volumeToQty(symbol)
                        )
                }

            // Configures the scaled-size field for the volume step currently held in orderParams.
            setScaledParamsByScaledType(
                fData.orderParams.value.volumeStep
            )

            // IOC is switched off as an expiration choice for the ladder.
            viewBinding.lineExpiration.setEnableIOC(false)
            viewBinding.lineExpiration
                .setActivity(activity as AppCompatActivity?)
                .setUpdateListener {
                    val type = viewBinding.lineExpiration.type
                    val value = viewBinding.lineExpiration.value
                    fData.orderParams.value =
                        fData.orderParams.value.copy(
                            expireTime = if (type == ETimeInForce.GOOD_TILL_DATE) value else null,
                            timeInForce = type
                        )
                }
                .setOnRefreshListener {
                    // Like the update listener, this one keeps expireTime only for GOOD_TILL_DATE
                    // and stores the new type.
                    val type = viewBinding.lineExpiration.type
                    val value = viewBinding.lineExpiration.value
                    fData.orderParams.value =
                        fData.orderParams.value.copy(
                            expireTime = if (type == ETimeInForce.GOOD_TILL_DATE) value else null,
                            timeInForce = type
                        )
                }

            // Long-only symbols cannot be sold here, so the sell button is disabled.
            viewBinding.btnSell.isEnabled = !symbol.longOnly

            // Once all inputs are configured, prices are refreshed from the last tick and the
            // account data is updated.
            fBinder.updateByLastTick()
            fBinder.updateAccountInfo()
        }
    }

    /**
     * Reconfigures the scaled-size field for a volume step and returns at once when no symbol is
     * set. Geometric steps take a factor with two decimals, minimum 1, step 0.01 and start value
     * 1. Arithmetic steps take a volume from one trade step up to the maximum trade volume,
     * starting at one trade step. Each refresh listener forwards the value only while orderParams
     * still holds the step it was built for.
     */
    fun setScaledParamsByScaledType(volumeStep: VolumeStep) {
        val symbol = fData.symbol ?: return

        val scaledFactorMin = TTDecimal.ONE
        val scaledFactorMax: TTDecimal? = null
        val scaledFactorValue: TTDecimal = TTDecimal.ONE
        val defScaledFactorStep: TTDecimal = TTDecimal.valueOf(0.01)

        when (volumeStep) {
            // markers that scaledFactor is not needed
            VolumeStep.Equal -> {
                // Equal shows zero with precision 0, sets no refresh listener and does not call
                // resetParams.
                viewBinding.lineVolumeScaledSize
                    .setPrecision(0)
                    .setValue(TTDecimal.ZERO)
                    .setActivity(activity as AppCompatActivity?)
            }
            VolumeStep.GeometricProgression,
            VolumeStep.InvertedGeometricProgression -> {
                viewBinding.lineVolumeScaledSize
                    .resetParams()
                    .setPrecision(2)
                    .setMinMax(scaledFactorMin, scaledFactorMax, defScaledFactorStep)
                    .setValue(scaledFactorValue)
                    .setActivity(activity as AppCompatActivity?)
                    .setOnRefreshListener {
                        if (fData.orderParams.value
                                .volumeStep == volumeStep)
                            fBinder.setVolumeScaleSize( viewBinding.lineVolumeScaledSize.value )
                    }
            }
            VolumeStep.ArithmeticProgression,
            VolumeStep.InvertedArithmeticProgression -> {
                // With a trade step of 1000 and a maximum of 1000000 in quantity, the field allows
                // 1000 to 1000000 converted to display volume and starts at 1000.
                val scaledIsLotMin = symbol.tradeVolStepQty.qtyToVolume(symbol)
                val scaledIsLotMax = symbol.maxTradeVolQty.qtyToVolume(symbol)
                val scaledIsLotValue = symbol.tradeVolStepQty.qtyToVolume(symbol)

                viewBinding.lineVolumeScaledSize
                    .setVolumeParams(symbol, Application.isSetShowVolumeInLots())
                    .setMinMax(scaledIsLotMin, scaledIsLotMax)
                    .setValue(scaledIsLotValue)
                    .setActivity(activity as AppCompatActivity?)
                    .setOnRefreshListener {
                        if (fData.orderParams.value
                                .volumeStep == volumeStep)
                            fBinder.setVolumeScaleSize( viewBinding.lineVolumeScaledSize.value )
                    }
            }
        }
    }

    //---call from onViewCreatedEx()----------------------------------------------------------------
    private fun initUI() {
        // The balance block is shown only for cash accounts; a null connection hides it.
        viewBinding.containerBalance.visibility =
            if (connection?.isCashAccountType == true) View.VISIBLE else View.GONE

        viewBinding.lineTotalVolume.setTitle(
            theString(R.string.ui_ladder_total_volume),
            theString(R.string.ui_ladder_total_volume)
        )

        viewBinding.lineFirstOrderPrice.setTitle(
            theString(R.string.ui_ladder_first_price_camel_case),
            theString(R.string.ui_ladder_first_price_camel_case)
        )

        viewBinding.lineLastOrderPrice.setTitle(
            theString(R.string.ui_ladder_last_price_camel_case),
            theString(R.string.ui_ladder_last_price_camel_case)
        )

        // Each list line gets its adapter from the same list that initByParams uses for selection
        // by index. Picking an item casts it back and passes it to the binder; cancel does
        // nothing.
        viewBinding.linePriceStepType
            .createListableAdapter(ArrayList<IListable>(listPriceStepType))
        viewBinding.linePriceStepType.setItemSelectedListener(object :
            AlertList.OnListObjectClickListener {
            override fun done(anObject: Any?, position: Int) {
                fBinder.setPriceStepType(anObject as PriceStepType)
            }
            override fun cancel() {}
        })

        viewBinding.lineVolumeStep
            .createListableAdapter(ArrayList<IListable>(listVolumeStep))
        viewBinding.lineVolumeStep.setItemSelectedListener(object :
            AlertList.OnListObjectClickListener {
            override fun done(anObject: Any?, position: Int) {
                fBinder.setVolumeStep(anObject as VolumeStep)
            }
            override fun cancel() {}
        })

        viewBinding.lineNumberOfOrders
            .createListableAdapter(ArrayList<IListable>(listNumberOfOrders))
        viewBinding.lineNumberOfOrders.setItemSelectedListener(object :
            AlertList.OnListObjectClickListener {
            override fun done(anObject: Any?, position: Int) {
                // Titles were built from Ints in listNumberOfOrders, so parsing them back yields
                // the chosen count.
                fBinder.setNumberOfOrders((anObject as IListable).listableTitle.toInt())
            }
            override fun cancel() {}
        })
    }

    /**
     * All five buttons share onClick, which tells them apart by view id.
     */
    private fun initListeners() {
        viewBinding.btnBuy.setOnClickListener(this)
        viewBinding.btnSell.setOnClickListener(this)
        viewBinding.btnLimit.setOnClickListener(this)
        viewBinding.btnStop.setOnClickListener(this)
        viewBinding.btnPlaceLadder.setOnClickListener(this)
    }

    /**
     * Account info is refreshed when it arrives, and any added, removed or obsolete trade report
     * asks the connection for new account info. These handlers and the tick receiver are removed
     * again in onStop.
     */
    override fun onStart() {
        super.onStart()

        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED) {
            fBinder.updateAccountInfo()
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) {
            connection?.requestAccountInfo()
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE) {
            connection?.requestAccountInfo()
        }
        handlerMgr4Frag!!.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) {
            connection?.requestAccountInfo()
        }

        registerReceiver()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only the tick subscription is dropped here; the receiver stays registered until onStop, and
     * subscribeTicks is called only from onChangeSymbol.
     */
    override fun onPause() {
        unsubscribeTicks()

        super.onPause()
    }

    override fun onStop() {
        unRegisterReceiver()

        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_ACCOUNT_INFO_RECEIVED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REMOVED_OBSOLETE, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, false)

        super.onStop()
    }

    /**
     * The boolean chooses between registering (true) and unregistering (false), as this pair of
     * methods shows.
     */
    private fun registerReceiver() {
        connection?.registerTickReceiver(tickReceiver, true)
    }

    private fun unRegisterReceiver() {
        connection?.registerTickReceiver(tickReceiver, false)
    }

    /**
     * Both calls act on the current fData.symbol, so they must run before the symbol is replaced;
     * with no symbol, a null id is passed.
     */
    private fun subscribeTicks() {
        connection?.cd?.tickDispatch?.subscribe(fData.symbol?.id, 1)
    }

    private fun unsubscribeTicks() {
        connection?.cd?.tickDispatch?.unsubscribe(fData.symbol?.id, 1)
    }

    /**
     * Buy/sell and limit/stop only forward the choice to the binder. Placing the ladder first
     * checks that trading is enabled, then resets the detail screen's data with setNewOrder before
     * opening it, with this screen passed as the second fragment type.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            viewBinding.btnBuy.id -> fBinder.setOrdersIsBuy(true)
            viewBinding.btnSell.id -> fBinder.setOrdersIsBuy(false)
            viewBinding.btnLimit.id -> fBinder.setOrdersIsLimit(true)
            viewBinding.btnStop.id -> fBinder.setOrdersIsLimit(false)
            viewBinding.btnPlaceLadder.id -> {
                if (connection?.isTradeEnabled(activity) == true) {
                    (connection?.getData(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL)
                            as FDNewStrategyLadderDetail)
                        .setNewOrder()
                    activateFragment(
                        FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL,
                        FragmentType.FRAG_NEW_STRATEGY_LADDER, true
                    )
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ladder_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The super result is returned in every case. The chart opens only when isSafeClick reports
     * true: the analytics event is logged first, then the chart is opened with the current symbol,
     * which may be null, and this screen's type.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val toReturn = super.onOptionsItemSelected(item)
        if (SafeClickListener.isSafeClick()) {
            when (item.itemId) {
                R.id.show_chart -> {
                    logAnalyticsSelect("advanced_new_order_menu_view_ladder")
                    activateChartView(fData.symbol, FragmentType.FRAG_NEW_STRATEGY_LADDER)
                }
                else -> {}
            }
        }
        return toReturn
    }
}
