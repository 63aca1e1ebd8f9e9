/*
 * Binds the shared FDStrategiesSymbolList data to the four strategy recyclers, their counters, the
 * bid/ask board and a toolbar spinner owned by the terminal. getInstance seeds the current symbol
 * and tab counts before the fragment is fetched. onViewCreatedEx starts one collector per flow,
 * each built from this fragment, and initUI attaches the adapters and the spinner listener. A
 * spinner pick calls fBinder.setSelectedSymbol. While started, the tick receiver and three
 * trade-data handlers ask the binder to update. onStop removes them and releases the tick
 * subscription of the symbol kept in fData.prevSymbolId. The adapters are internal, so other code
 * of the module, such as the collector classes, can reach them.
 */
package quamelio.terminal.app.portfolio.strategies.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import dradanex.quamelio.terminal.R
import dradanex.quamelio.terminal.databinding.FragPortfolioSymbolListBinding
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.strategies.TabInformation
import quamelio.terminal.app.portfolio.strategies.edit.FDStrategyOcoEdit
import quamelio.terminal.app.portfolio.strategies.listGroupSymbolLadders
import quamelio.terminal.app.portfolio.strategies.listGroupSymbolOBD
import quamelio.terminal.app.portfolio.strategies.listGroupSymbolOCO
import quamelio.terminal.app.portfolio.strategies.listGroupSymbolOTA
import quamelio.terminal.app.trading.strategy.ladder.FDNewStrategyLadderDetail
import quamelio.terminal.app.trading.strategy.obd.FDEditStrategyObd
import quamelio.terminal.app.trading.strategy.ota.FDEditStrategyOta
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.alert.AlertSpinner
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.isLandscapeOrientation

/**
 * Strategies of the portfolio's active symbol: ladders, OCO, OTA and OBD groups with their order
 * counts, under the symbol's bid and ask. The symbol is picked in the toolbar spinner, which lists
 * the symbols that have strategies. The asset variant of this screen is FragStrategyAssetList.
 */
class FragStrategySymbolList : TTFragment<FDStrategiesSymbolList, FBStrategiesSymbolList>() {

    override val fragmentType get() = FragmentType.FRAG_PORTFOLIO_STRATEGIES_SYMBOL_LIST

    /**
     * The cast throws when _vb is null or holds another binding, so use this only after
     * onCreateView has set it.
     */
    val viewBinding: FragPortfolioSymbolListBinding get() = _vb as FragPortfolioSymbolListBinding
    /**
     * Set by initHolder to one of the terminal's toolbar spinners. It is null when there is no
     * terminal instance, and every use below is null-safe.
     */
    var symbolSpinner: AlertSpinner? = null

    override fun initHolder(view: View) {
        // Landscape phones use the portfolio toolbar spinner; tablets and portrait use the main
        // toolbar spinner. Either may be null if no terminal instance exists.
        symbolSpinner = if (isLandscapeOrientation() && !FxAppHelper.isTablet()) TTerminal.instance?.toolbarPortfolioSpinner
        else TTerminal.instance?.toolbarSpinner
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _vb = FragPortfolioSymbolListBinding.inflate(inflater, container, false)
        return _vb!!.root
    }

    override fun createBinder() = FBStrategiesSymbolList(this)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        setHasOptionsMenu(true)
        // initObservers may run before initUI. The collectors wait until the view reaches STARTED,
        // which comes after initUI has attached the adapters and the spinner listener.
        initObservers()
        initUI()
    }

    private fun initObservers() {
        // Each flow is collected while the view is at least STARTED, so no view is touched after
        // onDestroyView; a restart collects the current values again.
        whileStarted { SpinnerItemsObserver(this).observe() }
        whileStarted { CurrentSymbolCollector(this).collect() }
        whileStarted { LaddersObserver(this).observe() }
        whileStarted { OcoObserver(this).observe() }
        whileStarted { OtaObserver(this).observe() }
        whileStarted { ObdListCollector(this).collect() }
        whileStarted { LadderCountCollector(this).collect() }
        whileStarted { OcoCountCollector(this).collect() }
        whileStarted { OtaCountCollector(this).collect() }
        whileStarted { ObdCountCollector(this).collect() }
        whileStarted { TickObserver(this).observe() }
        whileStarted { TabInfoObserver(this).observe() }
    }

    private fun whileStarted(block: suspend () -> Unit) {
        // The coroutine belongs to the view lifecycle and is cancelled with the view. The block is
        // cancelled below STARTED and started again on each return to it, so each collector may
        // run many times over one view.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { block() } }
    }

    private fun initUI() {
        // Adapters are created lazily on first access, here, with the connection of that moment.
        // They survive view re-creation because they belong to the fragment, not the view.
        viewBinding.recyclerLadders.adapter = adapterGroupSymbolLadders
        // Item animators are off, so the tick-driven resubmits redraw rows in place.
        viewBinding.recyclerLadders.itemAnimator = null
        viewBinding.recyclerOco.adapter = adapterGroupSymbolOOC
        viewBinding.recyclerOco.itemAnimator = null
        viewBinding.recyclerOta.adapter = adapterGroupSymbolOTA
        viewBinding.recyclerOta.itemAnimator = null
        viewBinding.recyclerObd.adapter = adapterGroupSymbolOBD
        viewBinding.recyclerObd.itemAnimator = null
        fragMgr?.let { symbolSpinner?.setManager(it) }
        symbolSpinner?.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
            // Dismissing the list leaves the current symbol as it was.
            override fun cancel() {}
            // A pick selects the symbol by the item's listable id. A null item or null id does
            // nothing, while a non-null item that is not IListable throws a ClassCastException.
            override fun done(item: Any?, position: Int) {
                (item as IListable?)?.listableId?.let { fBinder.setSelectedSymbol(it) }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Registered on each start and removed in onStop, so updates arrive only while started.
        // All three trade-data events trigger the same full update.
        connection?.registerTickReceiver(tickReceiver, true)
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { fBinder.update() }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED) { fBinder.update() }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { fBinder.update() }
    }

    override fun onStop() {
        // The receiver and handlers go first, so they are gone before the symbol's subscription is
        // released and before super.onStop.
        connection?.registerTickReceiver(tickReceiver, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, true)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED, true)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, true)
        // The symbol's ticks were subscribed by CurrentSymbolEmitter; forgetting prevSymbolId here
        // keeps the next start from releasing them a second time.
        fData.prevSymbolId?.let { connection?.cd?.tickDispatch?.unsubscribe(it, 1) }
        fData.prevSymbolId = null
        super.onStop()
    }

    ////region list adapter
    internal val adapterGroupSymbolLadders by lazy { MultiBindingAdapter(listGroupSymbolLadders(::showLadderOrder, connection)) }
    /**
     * The strategy id goes into the shared ladder-detail data before the screen is activated, so
     * it opens on that strategy. The cast throws if the connection is null or holds another data
     * type.
     */
    private fun showLadderOrder(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL) as FDNewStrategyLadderDetail).setEditData(strategyId, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL, !FxAppHelper.isTablet())
    }

    internal val adapterGroupSymbolOOC by lazy { MultiBindingAdapter(listGroupSymbolOCO(::showOcoEditOrder, connection)) }
    private fun showOcoEditOrder(strategyId: Long) {
        // The lookup may give null for an id no longer in the trade data; setData receives it as
        // it is.
        val s = connection?.cd?.tradeData?.strategies?.strategyBy(strategyId)
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY) as FDStrategyOcoEdit).setData(s, true, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY, !FxAppHelper.isTablet())
    }

    internal val adapterGroupSymbolOTA by lazy { MultiBindingAdapter(listGroupSymbolOTA(::showOtaEditStrategy, connection)) }
    /**
     * Same order as the other edit screens: data first, then activation.
     */
    private fun showOtaEditStrategy(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY_OTA) as FDEditStrategyOta).setEditData(strategyId, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY_OTA, !FxAppHelper.isTablet())
    }

    internal val adapterGroupSymbolOBD by lazy { MultiBindingAdapter(listGroupSymbolOBD(::showObdEditStrategy, connection)) }
    private fun showObdEditStrategy(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY_OBD) as FDEditStrategyObd).setEditData(strategyId, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY_OBD, !FxAppHelper.isTablet())
    }
    ////endregion

    // Refreshes the lists and the bid/ask when the selected symbol ticked
    var tickReceiver: UpdateByTicksReceiver = UpdateByTicksReceiver(8, object : UpdateByTicksRunnable() {
        override fun run() {
            // Skips the update when no symbol ticked. The receiver's symbolsIDs goes to updateTick
            // as it is, without a copy.
            if (symbolsIDs.isNotEmpty()) fBinder.updateTick(symbolsIDs)
        }
    })

    companion object {
        // Prepares the shared fragment data before the fragment is fetched, so the view sees the
        // symbol on its first collect.
        fun getInstance(connection: ConnectionObject, symbol: Symbol): FragStrategySymbolList {
            // The cast throws if the connection holds another data type for this fragment type.
            val fData = connection.getData(FragmentType.FRAG_PORTFOLIO_STRATEGIES_SYMBOL_LIST) as FDStrategiesSymbolList
            fData.currentSymbol.value = symbol
            val strategies = connection.cd.tradeData.strategies
            // The tab information gets the count of all strategies and the count that
            // strategiesNumberBy returns for this symbol's id.
            fData.portfolioTabInformation.value = TabInformation(strategies.size, strategies.strategiesNumberBy(symbol.id))
            // The cast throws if the provider returns a fragment of another class.
            return FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_STRATEGIES_SYMBOL_LIST) as FragStrategySymbolList
        }
    }
}
