/*
 * Rebuilds the strategy brief for the ladder, OCO, OTA and OBD types from the connection's trade
 * data, and publishes the per-symbol groups and order totals into fData. Both update() and
 * updateTick() lead to updateListStrategies(), which cancels any rebuild still running and
 * launches a new one. updateTick() triggers a rebuild only for symbols the brief already tracks.
 * The tracked symbol set, fData.strategiesSymbolIds, is shared between the two paths and replaced
 * on each rebuild while the tick subscriptions are moved to the new set.
 */
package quamelio.terminal.app.portfolio.strategies.brief

import android.os.Bundle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelLadder
import quamelio.terminal.app.portfolio.strategies.ModelOBD
import quamelio.terminal.app.portfolio.strategies.ModelOCO
import quamelio.terminal.app.portfolio.strategies.ModelOTA
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyLadders
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyOBD
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyOCO
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyOTA
import quamelio.terminal.common.provider.type.WindowBinder

class FBStrategiesBriefN(fragment: FragStrategyBrief) : WindowBinder<FragStrategyBrief, FDStrategiesBriefN>(fragment) {
    override fun init(savedInstanceState: Bundle?) {
    }
    override fun update() {
        updateListStrategies()
    }
    
    var updateStrategiesList: Job? = null
    private fun updateListStrategies() {
        // drop a running update and start over on a fresh scope
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            // A cancelled Job cannot start new coroutines, so a new supervisor Job and scope are
            // built before launching. Otherwise the launch below would be cancelled at once.
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }
        ttCoroutineScopeFB.launch {
            // When there is no connection the coroutine does nothing, and the previously published
            // lists and totals stay as they were.
            connection?.let { connection ->
                val symbolsForStrategies = connection.cd.tradeData.getStrategySymbolIDs()
                val ladderList = arrayListOf<ModelGroupSymbolStrategy<ModelLadder>>()
                val ocoList = arrayListOf<ModelGroupSymbolStrategy<ModelOCO>>()
                val otaList = arrayListOf<ModelGroupSymbolStrategy<ModelOTA>>()
                val obdList = arrayListOf<ModelGroupSymbolStrategy<ModelOBD>>()
                var ladderOrders = 0
                var ocoOrders = 0
                var otaOrders = 0
                var obdOrders = 0
                // Ticks are subscribed for the new symbol set before the old set is unsubscribed.
                // The stored set is then replaced. All of this happens under the lock on that same
                // set object.
                synchronized(fData.strategiesSymbolIds) {
                    connection.cd.tickDispatch.subscribe(
                        symbolsForStrategies,
                        1
                    )
                    connection.cd.tickDispatch.unsubscribe(
                        fData.strategiesSymbolIds,
                        1
                    )
                    fData.strategiesSymbolIds.clear()
                    fData.strategiesSymbolIds.addAll(symbolsForStrategies)
                }
                // a group already shown for the symbol is kept even when it has no strategies left
                symbolsForStrategies.forEach { symbolId ->
                    val listStrategies = connection.cd.tradeData.strategies.strategiesBy(symbolId)
                    // Each strategy type is filtered out of the symbol's strategies and sorted
                    // newest first by the order ID of its first report. For example, IDs 5, 9 and
                    // 7 become 9, 7, 5. A strategy with a null firstReport throws here.
                    listStrategies
                        .filter { m -> m.isLadder }
                        .sortedByDescending { order -> order.firstReport!!.orderId }
                        .apply {
                            // The count looks at the groups already published for this type. A
                            // null LiveData value counts as 0, so on the first rebuild only
                            // symbols that have strategies get a group.
                            if (isNotEmpty() || (fData.listLadders.value?.count { s -> s.symbolId == symbolId } ?: 0) > 0) {
                                ladderList.add(toModelGroupSymbolStrategyLadders())
                            }
                        }
                    listStrategies
                        .filter { m -> m.isOCO }
                        .sortedByDescending { order -> order.firstReport!!.orderId }
                        .apply {
                            if (isNotEmpty() || (fData.listOCO.value?.count { s -> s.symbolId == symbolId } ?: 0) > 0) {
                                // OCO is the only conversion here that needs the connection.
                                ocoList.add(toModelGroupSymbolStrategyOCO(connection))
                            }
                        }
                    listStrategies
                        .filter { m -> m.isOTA }
                        .sortedByDescending { order -> order.firstReport!!.orderId }
                        .apply {
                            if (isNotEmpty() || (fData.listOTA.value?.count { s -> s.symbolId == symbolId } ?: 0) > 0) {
                                otaList.add(toModelGroupSymbolStrategyOTA())
                            }
                        }
                    listStrategies
                        .filter { m -> m.isOBD }
                        .sortedByDescending { order -> order.firstReport!!.orderId }
                        .apply {
                            if (isNotEmpty() || (fData.listOBD.value?.count { s -> s.symbolId == symbolId } ?: 0) > 0) {
                                obdList.add(toModelGroupSymbolStrategyOBD())
                            }
                        }
                }
                // Groups are published sorted by symbol name, so the display order does not follow
                // the order of the symbol IDs.
                fData.listLadders.value = ladderList.sortedBy { it.symbolName }
                fData.listOCO.value = ocoList.sortedBy { it.symbolName }
                fData.listOTA.value = otaList.sortedBy { it.symbolName }
                fData.listOBD.value = obdList.sortedBy { it.symbolName }
                // Each total adds up counterOrders over all groups of that type. For example,
                // ladder groups with 2 and 3 orders give a ladder total of 5.
                ladderList.forEach { list ->
                    ladderOrders += list.counterOrders
                }
                ocoList.forEach { list ->
                    ocoOrders += list.counterOrders
                }
                otaList.forEach { list ->
                    otaOrders += list.counterOrders
                }
                obdList.forEach { list ->
                    obdOrders += list.counterOrders
                }
                fData.totalLadderOrders.value = ladderOrders
                fData.totalOCOOrders.value = ocoOrders
                fData.totalOTAOrders.value = otaOrders
                fData.totalOBDOrders.value = obdOrders
                // The overall counter is the sum of the four type totals. For example, 5 + 1 + 0 +
                // 2 gives 8.
                fData.counterStrategies.value = ladderOrders + ocoOrders + otaOrders + obdOrders
            }
        }
    }
    
    /**
     * Starts a rebuild only if at least one of the given symbols is in the tracked set. An empty
     * list, or a list with no tracked symbol, leaves everything unchanged.
     */
    fun updateTick(listSymbolsNeedUpdate: List<String>) {
        val symbols: HashSet<String> = fData.strategiesSymbolIds
        var found = false
        for (symbol in listSymbolsNeedUpdate) {
            if (symbols.contains(symbol))
                found = true
        }
        if (found)
            updateListStrategies()
    }
}
