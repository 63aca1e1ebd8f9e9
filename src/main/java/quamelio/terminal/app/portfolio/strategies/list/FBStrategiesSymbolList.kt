/*
 * Binds the strategy symbol list window to its data holder. It fills the symbol spinner from
 * symbols that have strategies, plus the portfolio's active symbol, and rebuilds four per-type
 * strategy groups for the current symbol. init fills the spinner once. update and updateTick
 * rebuild the groups on the main dispatcher, dropping any rebuild still pending. setSelectedSymbol
 * writes the chosen symbol into this window's data and into the portfolio's data.
 */
package quamelio.terminal.app.portfolio.strategies.list

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelLadder
import quamelio.terminal.app.portfolio.strategies.ModelOBD
import quamelio.terminal.app.portfolio.strategies.ModelOCO
import quamelio.terminal.app.portfolio.strategies.ModelOTA
import quamelio.terminal.app.portfolio.strategies.TabInformation
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyLadders
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyOBD
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyOCO
import quamelio.terminal.app.portfolio.strategies.toModelGroupSymbolStrategyOTA
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick

class FBStrategiesSymbolList(fragment: FragStrategySymbolList) : WindowBinder<FragStrategySymbolList, FDStrategiesSymbolList>(
    fragment
) {
    override fun init(savedInstanceState: Bundle?) {
        updateSpinner()
    }

    private fun updateSpinner() {
        val symbolList = ArrayList<Symbol>()
        // With no connection the list stays empty, and the spinner receives an empty list.
        connection?.let { connection ->
            connection.cd.tradeData.getStrategySymbolIDs().forEach {
                val symbol = connection.cd.symbolsProvider.getSymbolByID(connection.cd, it)
                // Strategy symbol IDs whose lookup returns null are skipped.
                symbol?.let { symbolList.add(it) }
            }
            (connection.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio?)?.activeSymbol?.let {activeSymbol ->
                if( symbolList.contains(activeSymbol).not() )
                    symbolList.add(activeSymbol)
            }
        }
        fData.spinnerDataSource.value = if (symbolList.isEmpty()) emptyList() else symbolList

    }

     override fun update(){
       updateListStrategies()
    }

    private fun updateListStrategies() {

        // Drop any pending update by restarting the scope
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {
            connection?.let { connection ->
                val allStrategies = connection.cd.tradeData.strategies
                val selectedStrategies = allStrategies.strategiesBy(fData.currentSymbol.value?.id)

                val ladderList = ArrayList<ModelGroupSymbolStrategy<ModelLadder>>()
                val ocoList = ArrayList<ModelGroupSymbolStrategy<ModelOCO>>()
                val otaList = ArrayList<ModelGroupSymbolStrategy<ModelOTA>>()
                val obdList = ArrayList<ModelGroupSymbolStrategy<ModelOBD>>()

                // Each type is sorted newest first by the numeric orderId of its first report, so
                // "10" comes before "9", which a string sort would reverse. Every strategy here
                // needs a non-null firstReport with a numeric orderId, or the coroutine throws.
                selectedStrategies.filter { it.isLadder }.sortedByDescending { it.firstReport!!.orderId.toLong() }.let { ladders ->
                    if (ladders.isNotEmpty()) {
                        // Each type list holds at most one group for the selected symbol, so the
                        // later sort by symbolName never reorders anything.
                        ladderList.add(0, ladders.toModelGroupSymbolStrategyLadders())
                    }
                }
                selectedStrategies.filter { it.isOCO }.sortedByDescending { it.firstReport!!.orderId.toLong() }.let { ocos ->
                    if (ocos.isNotEmpty()) {
                        ocoList.add(0, ocos.toModelGroupSymbolStrategyOCO(connection))
                    }
                }
                selectedStrategies.filter { it.isOTA }.sortedByDescending { it.firstReport!!.orderId.toLong() }.let { otas ->
                    if (otas.isNotEmpty()) {
                        otaList.add(0, otas.toModelGroupSymbolStrategyOTA())
                    }
                }
                selectedStrategies.filter { it.isOBD }.sortedByDescending { it.firstReport!!.orderId.toLong() }.let { obds ->
                    if (obds.isNotEmpty()) {
                        obdList.add(0, obds.toModelGroupSymbolStrategyOBD())
                    }
                }

                // The lists are published only after all four are built, so every tab shows the
                // same snapshot.
                fData.listLadders.value = ladderList.sortedBy { group -> group.symbolName }
                fData.listOCO.value = ocoList.sortedBy { group -> group.symbolName }
                fData.listOTA.value = otaList.sortedBy { group -> group.symbolName }
                fData.listOBD.value = obdList.sortedBy { group -> group.symbolName }

                // Order counters are summed per type and feed both the per-tab totals and the
                // portfolio tab total.
                val ladderOrders = ladderList.sumOf { it.counterOrders }
                val ocoOrders = ocoList.sumOf { it.counterOrders }
                val otaOrders = otaList.sumOf { it.counterOrders }
                val obdOrders = obdList.sumOf { it.counterOrders }

                fData.totalLadderOrders.value = ladderOrders
                fData.totalOCOOrders.value = ocoOrders
                fData.totalOTAOrders.value = otaOrders
                fData.totalOBDOrders.value = obdOrders
                // The strategy count covers every symbol's strategies, while the order count
                // covers only the selected symbol.
                fData.portfolioTabInformation.value = TabInformation(connection.cd.tradeData.strategies.size, ocoOrders + ladderOrders + otaOrders + obdOrders)
            }
        }
    }

    fun updateTick(listSymbolsTick: HashSet<String>) {
        // Ticks for other symbols are ignored. With no current symbol the ID is null, the set
        // cannot contain it, and nothing happens.
        if (listSymbolsTick.contains(fData.currentSymbol.value?.id)) {
            updateListStrategies()

            // Publishes a Tick built from the symbol's last tick, or null when it has none.
            fData.symbolTick.value = fData.currentSymbol.value?.lastTick?.let { Tick(it) }
        }
    }

    fun setSelectedSymbol(newSymbolID: String) {
        connection?.let { connection ->
            val newSymbol = connection.cd.symbolsProvider.getSymbolByID(connection.cd, newSymbolID)
            // If the ID is unknown the lookup can return null, and that null is stored in both
            // places.
            fData.currentSymbol.value = newSymbol
            (connection.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio?)?.let { it.activeSymbol = newSymbol }
        }
    }
}
