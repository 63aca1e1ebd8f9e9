/*
 * Shows the strategies of one asset in four recycler lists: ladder, OCO, OTA and OBD. Tapping a
 * row opens the edit screen for that strategy type. getInstance writes the chosen asset and the
 * tab counts into the shared fragment data, then returns the fragment from the provider. While the
 * view is at least STARTED, coroutines collect the data flows into the adapters and views.
 * onResume and onPause add and remove the tick receiver and three trade-data handlers, each of
 * which calls fBinder.update(). onStop drops the tick subscription for the symbols in listSymbols.
 */
package quamelio.terminal.app.portfolio.strategies.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter
import dradanex.quamelio.terminal.databinding.FragPortfolioAssetListBinding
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
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.util.binding.emptyVbCallback
import quamelio.terminal5.util.binding.viewBindingFragmentWithCallbacks

class FragStrategyAssetList : TTFragment<FDStrategiesAssetList, FBStrategiesAssetList>() {

    override val fragmentType get() = FragmentType.FRAG_PORTFOLIO_STRATEGIES_ASSET_LIST

    /**
     * The binding is bound to the existing view through requireView, so it can only be used after
     * onCreateView has returned the root.
     */
    val viewBinding: FragPortfolioAssetListBinding by viewBindingFragmentWithCallbacks({ FragPortfolioAssetListBinding.bind(it.requireView()) }, emptyVbCallback())
    /**
     * Stays null when no TTerminal instance exists, and every spinner call below is skipped in
     * that case.
     */
    var symbolSpinner: AlertSpinner? = null

    override fun initHolder(view: View) {
        // On phones in landscape the portfolio toolbar spinner is used. Tablets, and phones in
        // portrait, use the general toolbar spinner.
        symbolSpinner = if (isLandscapeOrientation() && !FxAppHelper.isTablet()) TTerminal.instance?.toolbarPortfolioSpinner
        else TTerminal.instance?.toolbarSpinner
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater, not the passed inflater, and does not
        // attach to the container. The binding delegate later binds to this root.
        return FragPortfolioAssetListBinding.inflate(layoutInflater).root
    }

    override fun createBinder() = FBStrategiesAssetList(this)
    /**
     * The options menu is turned on before the observers and views are set up. The adapters used
     * by both steps are lazy, so whichever step touches an adapter first creates it.
     */
    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        setHasOptionsMenu(true)
        initObservers()
        initUI()
    }

    private fun initObservers() {
        // Each collector runs in its own coroutine. It is cancelled when the view drops below
        // STARTED and starts again from scratch when the view returns to STARTED.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { AssetSelectionObserver(this@FragStrategyAssetList).observe() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { SpinnerDataObserver(this@FragStrategyAssetList).observe() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { SymbolsObserver(this@FragStrategyAssetList).observe() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { LadderListObserver(this@FragStrategyAssetList).observe() } }
        // The OCO list is collected inline and replaces all items in adapterGroupSymbolOOC on
        // every emission.
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { fData.listOCO.collect { adapterGroupSymbolOOC.setItems(it) } } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeListOTA() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeListOBD() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeTotalLadderOrders() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeTotalOCOOrders() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeTotalOTAOrders() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeTotalOBDOrders() } }
        viewLifecycleOwner.lifecycleScope.launch { viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observePortfolioTabInformation() } }
    }

    private fun initUI() {
        // Without a fragment manager the method returns early, so no adapters are attached and the
        // spinner gets no listener.
        if (fragMgr == null) return
        viewBinding.recyclerLadders.adapter = adapterGroupSymbolLadders
        // Item animators are cleared on all four lists, so item changes are applied without change
        // animations.
        viewBinding.recyclerLadders.itemAnimator = null
        viewBinding.recyclerOco.adapter = adapterGroupSymbolOOC
        viewBinding.recyclerOco.itemAnimator = null
        viewBinding.recyclerOta.adapter = adapterGroupSymbolOTA
        viewBinding.recyclerOta.itemAnimator = null
        viewBinding.recyclerObd.adapter = adapterGroupSymbolOBD
        viewBinding.recyclerObd.itemAnimator = null
        // The non-null assertion relies on the fragMgr check at the top of this method.
        symbolSpinner?.setManager(fragMgr!!)
        symbolSpinner?.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
            override fun cancel() {}
            // The item is cast to IListable. A null item or a null listableId leaves the selected
            // asset unchanged.
            override fun done(item: Any?, index: Int) {
                (item as IListable?)?.listableId?.let { fBinder.setSelectedAsset(it) }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        subscribeHandlers()
    }

    /**
     * Registration here is undone in onPause. Any of the three trade-data messages triggers a full
     * fBinder.update(), not a partial refresh.
     */
    private fun subscribeHandlers() {
        connection?.registerTickReceiver(tickReceiver, true)
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED) { fBinder.update() }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED) { fBinder.update() }
        handlerMgr4Frag?.registerEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED) { fBinder.update() }

    }

    /**
     * The subscription uses the current value of listSymbols with argument 1. unsubscribeSymbols
     * reads the same list value and argument at onStop.
     */
    internal fun subscribeSymbols() {
        connection?.cd?.tickDispatch?.subscribe(fData.listSymbols.value, 1)
    }

    /**
     * Handlers are removed before super.onPause(), so no update is dispatched to this fragment
     * while it pauses.
     */
    override fun onPause() {
        unsubscribeHandlers()
        super.onPause()
    }

    private fun unsubscribeHandlers() {
        connection?.registerTickReceiver(tickReceiver, false)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_ADDED, true)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_STRATEGY_CHANGED, true)
        handlerMgr4Frag?.unregisterEventHandler(AppMessages.MSG_TRADEDATA_REPORT_REMOVED, true)
    }

    private fun unsubscribeSymbols() {
        connection?.cd?.tickDispatch?.unsubscribe(fData.listSymbols.value, 1)
    }

    /**
     * The symbol tick subscription is released in onStop, not in onPause, so it outlives a pause
     * until the fragment stops.
     */
    override fun onStop() {
        unsubscribeSymbols()
        super.onStop()
    }

    ////region list adapter
    internal val adapterGroupSymbolLadders by lazy { MultiBindingAdapter(listGroupSymbolLadders(::showLadderOrder, connection)) }
    /**
     * Stores the strategy id and FRAG_PORTFOLIO as the origin in the ladder detail data, then
     * activates that fragment. The second argument is true only on phones.
     */
    private fun showLadderOrder(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL) as FDNewStrategyLadderDetail).setEditData(strategyId, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_NEW_STRATEGY_LADDER_DETAIL, !FxAppHelper.isTablet())
    }

    internal val adapterGroupSymbolOOC by lazy { MultiBindingAdapter(listGroupSymbolOCO(::showOcoEditOrder, connection)) }
    /**
     * Looks up the strategy object by id. If no strategy matches, s is null and is passed on
     * unchanged to the OCO edit data, together with the true flag.
     */
    private fun showOcoEditOrder(strategyId: Long) {
        val s = connection?.cd?.tradeData?.strategies?.strategyBy(strategyId)
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY) as FDStrategyOcoEdit).setData(s, true, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY, !FxAppHelper.isTablet())
    }

    internal val adapterGroupSymbolOTA by lazy { MultiBindingAdapter(listGroupSymbolOTA(::showOtaEditStrategy, connection)) }
    /**
     * Same pattern as the ladder case: only the id and the FRAG_PORTFOLIO origin are handed to the
     * OTA edit data.
     */
    private fun showOtaEditStrategy(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY_OTA) as FDEditStrategyOta).setEditData(strategyId, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY_OTA, !FxAppHelper.isTablet())
    }

    internal val adapterGroupSymbolOBD by lazy { MultiBindingAdapter(listGroupSymbolOBD(::showObdEditStrategy, connection)) }
    /**
     * The OBD edit screen is filled the same way, by id and origin, and activated with the
     * phone-only flag.
     */
    private fun showObdEditStrategy(strategyId: Long) {
        (connection?.getData(FragmentType.FRAG_EDIT_STRATEGY_OBD) as FDEditStrategyObd).setEditData(strategyId, FragmentType.FRAG_PORTFOLIO)
        TTerminal.instance?.activateFragment(FragmentType.FRAG_EDIT_STRATEGY_OBD, !FxAppHelper.isTablet())
    }
    ////endregion


    // Refreshes the lists for the symbols that received ticks
    var tickReceiver: UpdateByTicksReceiver = UpdateByTicksReceiver(8, object : UpdateByTicksRunnable() {
        // symbolsIDs is filled by UpdateByTicksRunnable. Only a non-empty set reaches
        // fBinder.updateTick, so a run with no ticked symbols does nothing.
        override fun run() {
            if (symbolsIDs.isNotEmpty()) fBinder.updateTick(symbolsIDs)
        }
    })

    companion object {
        // currentAsset is set to ttAssets[assetName], which becomes null if the map has no entry
        // for that name. TabInformation holds the total strategy count and the count for this
        // asset, and both are 0 when strategies is null. For example, with 5 strategies of which 2
        // are on the asset, the result is TabInformation(5, 2). The fragment comes from
        // FragmentProvider rather than a constructor, so the shared data has to be set before it
        // is returned.
        fun getInstance(connection: ConnectionObject, assetName: String): FragStrategyAssetList {
            val fData = connection.getData(FragmentType.FRAG_PORTFOLIO_STRATEGIES_ASSET_LIST) as FDStrategiesAssetList
            fData.currentAsset.value = connection.cd.ttAssets[assetName]
            val strategies = connection.cd.tradeData.strategies
            val managerBotSize = strategies?.size ?: 0
            val bySymbolSize = strategies?.strategiesNumberByAsset(assetName) ?: 0
            fData.portfolioTabInformation.value = TabInformation(managerBotSize, bySymbolSize)
            return FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_STRATEGIES_ASSET_LIST) as FragStrategyAssetList
        }
    }
}
