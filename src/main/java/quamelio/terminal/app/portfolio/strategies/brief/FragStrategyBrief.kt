/*
 * Shows the strategies of all symbols in four recycler sections with counters, fed from the shared
 * FDStrategiesBriefN data through its binder FBStrategiesBriefN. Changes flow one way. While the
 * fragment is started, a tick receiver and three trade-data event handlers ask the binder to
 * update. Coroutines started with the view collect the flows of fData into the adapters, the
 * counters and the portfolio's tab title. onStop undoes the registrations and releases the
 * symbols' tick subscriptions. A tap on a row first puts the strategy id into the edit screen's
 * shared data and only then activates that screen.
 */
package quamelio.terminal.app.portfolio.strategies.brief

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
import quamelio.terminal.app.portfolio.FragPortfolio
import quamelio.terminal.app.portfolio.strategies.edit.FDStrategyOcoEdit
import quamelio.terminal.app.portfolio.strategies.listGroupSymbolLadders
import quamelio.terminal.app.portfolio.strategies.listGroupSymbolOBD
import quamelio.terminal.app.portfolio.strategies.listGroupSymbolOCO
import quamelio.terminal.app.portfolio.strategies.listGroupSymbolOTA
import quamelio.terminal.app.trading.strategy.ladder.FDNewStrategyLadderDetail
import quamelio.terminal.app.trading.strategy.obd.FDEditStrategyObd
import quamelio.terminal.app.trading.strategy.ota.FDEditStrategyOta
import quamelio.terminal.common.TTFragment
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.barrier.UpdateByTicksRunnable

/**
 * Strategies of every symbol that has any, grouped by symbol under the ladder, OCO, OTA and OBD
 * sections with their counts. It is the portfolio's strategies page when no symbol or asset
 * filter applies, and it shares the sections layout of the per-symbol list, without that list's
 * bid/ask board.
 */
class FragStrategyBrief : TTFragment<FDStrategiesBriefN, FBStrategiesBriefN>() {

    override val fragmentType get() = FragmentType.FRAG_PORTFOLIO_STRATEGIES_BRIEF_N

    /**
     * The cast throws when _vb is null or holds another binding, so use this only after
     * onCreateView has set it.
     */
    val viewBinding: FragPortfolioSymbolListBinding get() = _vb as FragPortfolioSymbolListBinding

    /**
     * There are no views to look up here; every view is reached through viewBinding.
     */
    override fun initHolder(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, because the fragment manager adds the returned root to
        // the container itself.
        _vb = FragPortfolioSymbolListBinding.inflate(inflater, container, false)
        return _vb!!.root
    }

    override fun createBinder() = FBStrategiesBriefN(this)

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The shared layout's single-symbol tick board has nothing to show on a page that spans
        // all symbols.
        viewBinding.containerTickBoard.visibility = View.GONE
        // Each adapter is built lazily on first access, here, with the connection of that moment.
        // It then lives as long as the fragment, so a re-created view gets the same adapter and
        // its items back.
        viewBinding.recyclerLadders.adapter = adapterLadders
        // Item animators are off, so the tick-driven resubmits redraw rows in place.
        viewBinding.recyclerLadders.itemAnimator = null
        viewBinding.recyclerOco.adapter = adapterOco
        viewBinding.recyclerOco.itemAnimator = null
        viewBinding.recyclerOta.adapter = adapterOta
        viewBinding.recyclerOta.itemAnimator = null
        viewBinding.recyclerObd.adapter = adapterObd
        viewBinding.recyclerObd.itemAnimator = null
        initObservers()
    }

    private fun initObservers() {
        // Collected while the view is at least STARTED; a null list shows as empty.
        whileStarted { fData.listLadders.collect { adapterLadders.setItems(it ?: emptyList()) } }
        whileStarted { fData.listOCO.collect { adapterOco.setItems(it ?: emptyList()) } }
        whileStarted { fData.listOTA.collect { adapterOta.setItems(it ?: emptyList()) } }
        whileStarted { fData.listOBD.collect { adapterObd.setItems(it ?: emptyList()) } }
        whileStarted { fData.totalLadderOrders.collect { viewBinding.valueCounterOrderLadder.text = it.toString() } }
        whileStarted { fData.totalOCOOrders.collect { viewBinding.valueCounterOrderOco.text = it.toString() } }
        whileStarted { fData.totalOTAOrders.collect { viewBinding.valueCounterOrderOta.text = it.toString() } }
        whileStarted { fData.totalOBDOrders.collect { viewBinding.valueCounterOrderObd.text = it.toString() } }
        // The strategies tab shows the count of all listed strategies. A parent other than the
        // portfolio throws; no parent skips the title.
        whileStarted { fData.counterStrategies.collect { (parentFragment as FragPortfolio?)?.setTitleTab(2, it) } }
    }

    /**
     * Launches in the view's lifecycle scope, so the coroutine ends with the view.
     * repeatOnLifecycle runs block each time the view reaches STARTED and cancels it when the view
     * drops below that. So every collector stops in onStop and collects the current values again
     * on the next start. Call this only while a view exists, since viewLifecycleOwner throws
     * otherwise.
     */
    private fun whileStarted(block: suspend () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { block() } }
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start and matched in onStop, so the receiver and handlers are live
        // only while started. Each of the three trade-data events triggers the same full update.
        connection?.registerTickReceiver(tickReceiver, true)
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { fBinder.update() }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED) { fBinder.update() }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { fBinder.update() }
    }

    override fun onStop() {
        // The receiver and handlers are removed first, before the subscriptions they work with are
        // released and before super.onStop.
        connection?.registerTickReceiver(tickReceiver, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, true)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED, true)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, true)
        // The binder subscribed these symbols on its last update; they are released under the
        // same lock it swaps them with, and the next update subscribes them again.
        synchronized(fData.strategiesSymbolIds) {
            connection?.cd?.tickDispatch?.unsubscribe(fData.strategiesSymbolIds, 1)
            fData.strategiesSymbolIds.clear()
        }
        super.onStop()
    }

    ////region list adapter
    private val adapterLadders by lazy { MultiBindingAdapter(listGroupSymbolLadders(::showLadderOrder, connection)) }
    /**
     * Hands the strategy id to the shared ladder-detail data, with the portfolio as the calling
     * screen, before activating that screen, so it opens on this strategy. The cast throws if the
     * connection is null or holds another data type. isTablet decides the second activateFragment
     * argument.
     */
    private fun showLadderOrder(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL) as FDNewStrategyLadderDetail).setEditData(strategyId, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL, !FxAppHelper.isTablet())
    }

    private val adapterOco by lazy { MultiBindingAdapter(listGroupSymbolOCO(::showOcoEditOrder, connection)) }
    private fun showOcoEditOrder(strategyId: Long) {
        // The lookup may give null when the id is no longer in the trade data; setData receives
        // that value as it is.
        val s = connection?.cd?.tradeData?.strategies?.strategyBy(strategyId)
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY) as FDStrategyOcoEdit).setData(s, true, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY, !FxAppHelper.isTablet())
    }

    private val adapterOta by lazy { MultiBindingAdapter(listGroupSymbolOTA(::showOtaEditStrategy, connection)) }
    /**
     * Same order as the ladder case: set the edit data first, then activate the OTA edit screen.
     */
    private fun showOtaEditStrategy(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY_OTA) as FDEditStrategyOta).setEditData(strategyId, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY_OTA, !FxAppHelper.isTablet())
    }

    private val adapterObd by lazy { MultiBindingAdapter(listGroupSymbolOBD(::showObdEditStrategy, connection)) }
    private fun showObdEditStrategy(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY_OBD) as FDEditStrategyObd).setEditData(strategyId, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY_OBD, !FxAppHelper.isTablet())
    }
    ////endregion

    // Rebuilds the groups when any listed symbol ticked
    var tickReceiver: UpdateByTicksReceiver = UpdateByTicksReceiver(8, object : UpdateByTicksRunnable() {
        // An empty symbolsIDs skips the update. toList hands the binder a fresh list rather than
        // the receiver's own collection.
        override fun run() {
            if (symbolsIDs.isNotEmpty()) fBinder.updateTick(symbolsIDs.toList())
        }
    })

    companion object {
        // Each call makes a new fragment without arguments; its state comes from the connection's
        // shared data.
        fun getInstance() = FragStrategyBrief()
    }
}
