/*
 * Keeps a strategies-by-asset screen's data holder in step with the connection's trade data. On
 * init it fills the spinner's source with the known assets. Each update rebuilds, in a main-thread
 * coroutine, the set of symbols that have strategies for the current asset, moves tick
 * subscriptions to that set, and groups each symbol's strategies into ladder, OCO, OTA and OBD
 * lists sorted by symbol name, with order totals and tab information. updateTick reruns that
 * rebuild only when a ticked symbol is among the shown symbols. setSelectedAsset changes the
 * current asset and the portfolio's active asset name without rebuilding.
 */
package quamelio.terminal.app.portfolio.strategies.list

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import quamelio.terminal.app.portfolio.strategies.ModelLadder
import quamelio.terminal.app.portfolio.strategies.ModelOBD
import quamelio.terminal.app.portfolio.strategies.ModelOCO
import quamelio.terminal.app.portfolio.strategies.ModelOTA
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.TabInformation
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyLadders
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyOBD
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyOCO
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyOTA
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.data.type.Strategy

class FBStrategiesAssetList(fragment: FragStrategyAssetList): WindowBinder<FragStrategyAssetList, FDStrategiesAssetList>(fragment) {

    override fun init(savedInstanceState: Bundle?) {

        updateSpinner()
    }

    private fun updateSpinner() {

        connection?.let {

            var listAssets = it.cd.tradeData.strategies.assets.toMutableList()

            // A current asset missing from the known assets is put first so the spinner can still
            // show it, e.g. assets [A, B] with current C give [C, A, B].
            if(fData.currentAsset.value != null && !listAssets.contains(fData.currentAsset.value!!)) {

                listAssets.add(0, fData.currentAsset.value!!)
            }

            fData.spinnerDataSource.value = listAssets
        }
    }

    override fun update() {

        updateListStrategies()
    }

    private fun updateListStrategies() {

        // If the last job is still active, both it and its scope are cancelled and replaced, so a
        // rebuild launched earlier but not yet run is dropped in favour of this one.
        if(ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {

            connection?.let {

                var listStrategiesFilter = ArrayList<Strategy>()
                var listStrategies = it.cd.tradeData.strategies.strategiesByAsset(fData.currentAsset.value?.name)

                listStrategiesFilter.addAll(listStrategies)

                // Only strategies with a first report count, and the set keeps each symbol id once
                // even when several strategies share it.
                var listSymbolIdsStrategies = listStrategies.mapNotNull { it.firstReport?.symbolId }.toSet()
                fData.listSymbols.value = listSymbolIdsStrategies.toList()

                var currentListLadders = ArrayList<ModelGroupSymbolStrategy<ModelLadder>>()
                var currentListOCO = ArrayList<ModelGroupSymbolStrategy<ModelOCO>>()
                var currentListOTA = ArrayList<ModelGroupSymbolStrategy<ModelOTA>>()
                var currentListOBD = ArrayList<ModelGroupSymbolStrategy<ModelOBD>>()

                var totalOBD = 0
                var totalOTA = 0
                var totalOCO = 0
                var totalLadders = 0

                synchronized(fData.strategiesSymbolIds) {

                    // The new set is subscribed before the old one is unsubscribed, and the stored
                    // set is swapped under the same lock.
                    it.cd.tickDispatch.subscribe(listSymbolIdsStrategies, +1)
                    it.cd.tickDispatch.unsubscribe(fData.strategiesSymbolIds, +1)
                    fData.strategiesSymbolIds.clear()
                    fData.strategiesSymbolIds.addAll(listSymbolIdsStrategies)
                }

                for (symbolName in listSymbolIdsStrategies) {

                    var strategyBySymbol = it.cd.tradeData.strategies.strategiesBy(symbolName)

                    // An empty group is only kept for a symbol that is already shown
                    var sortedLadders = strategyBySymbol.filter { it.isLadder }.sortedByDescending { it.firstReport!!.orderId }
                    // Example: symbol X with no ladders is skipped when listLadders has no X
                    // group, but gets an empty group when listLadders already has one for X.
                    if(sortedLadders.isNullOrEmpty() && fData.listLadders.value.count { it.symbolId == symbolName } == 0) {
                        //ignored
                    } else {
                        currentListLadders.add(sortedLadders.toModelGroupSymbolStrategyLadders())
                    }

                    var sortedOCO = strategyBySymbol.filter { it.isOCO }.sortedByDescending { it.firstReport!!.orderId }
                    if(sortedOCO.isNullOrEmpty() && fData.listOCO.value.count { it.symbolId == symbolName } == 0) {
                        //ignored
                    } else {
                        // Unlike the other three conversions, the OCO one also receives the
                        // connection.
                        currentListOCO.add(sortedOCO.toModelGroupSymbolStrategyOCO(it))
                    }

                    var sortedOTA = strategyBySymbol.filter { it.isOTA }.sortedByDescending { it.firstReport!!.orderId }
                    if(sortedOTA.isNullOrEmpty() && fData.listOTA.value.count { it.symbolId == symbolName } == 0) {
                        //ignored
                    } else {
                        currentListOTA.add(sortedOTA.toModelGroupSymbolStrategyOTA())
                    }

                    var sortedOBD = strategyBySymbol.filter { it.isOBD }.sortedByDescending { it.firstReport!!.orderId }
                    if(sortedOBD.isNullOrEmpty() && fData.listOBD.value.count { it.symbolId == symbolName } == 0) {
                        //ignored
                    } else {
                        currentListOBD.add(sortedOBD.toModelGroupSymbolStrategyOBD())
                    }
                }

                //set strategies

                fData.listLadders.value = currentListLadders.sortedBy { it.symbolName }
                // Sorting by symbol name keeps the lists' order independent of the set's iteration
                // order.
                fData.listOCO.value = currentListOCO.sortedBy { it.symbolName }
                fData.listOTA.value = currentListOTA.sortedBy { it.symbolName }
                fData.listOBD.value = currentListOBD.sortedBy { it.symbolName }

                //get info portfolio

                for(item in currentListLadders) {

                    // Kept empty groups add their counterOrders too.
                    totalLadders += item.counterOrders
                }

                for(item in currentListOCO) {

                    totalOCO += item.counterOrders
                }

                for(item in currentListOTA) {

                    totalOTA += item.counterOrders
                }

                for(item in currentListOBD) {

                    totalOBD += item.counterOrders
                }

                //set details

                fData.totalLadderOrders.value = totalLadders
                fData.totalOCOOrders.value = totalOCO
                fData.totalOTAOrders.value = totalOTA
                fData.totalOBDOrders.value = totalOBD

                // The first value is the size of the whole strategies container, not of
                // listStrategies for this asset, e.g. 10 strategies overall with group totals 3 +
                // 2 + 0 + 1 give TabInformation(10, 6).
                fData.portfolioTabInformation.value = TabInformation(it.cd.tradeData.strategies.size, totalLadders + totalOCO + totalOTA + totalOBD)
            }
        }
    }

    fun updateTick(listSymbolsTick: HashSet<String>) {

        var hasUpdate = false

        // The loop only flags a match, so many matching ticks still cause one rebuild, e.g. ticks
        // {X, Y} with shown symbols [X, Y] rebuild once.
        listSymbolsTick.forEach { tick ->

            if(fData.listSymbols.value.contains(tick)) {

                hasUpdate = true
            }
        }

        if(hasUpdate) {

            updateListStrategies()
        }
    }

    /**
     * Neither the spinner nor the strategy lists are refreshed here, and activeAssetName follows
     * the asset just stored, so it is null when currentAsset ends up null.
     */
    fun setSelectedAsset(newAssetId: String) {

        connection?.let {

            fData.currentAsset.value = it.cd.ttAssets.get(newAssetId)
            fData.fDataPortfolio.activeAssetName = fData.currentAsset.value?.name
        }
    }
}
