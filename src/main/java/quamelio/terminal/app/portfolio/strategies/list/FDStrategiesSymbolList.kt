/*
 * Holds observable state for a strategies list scoped to one symbol, parallel to the asset-scoped
 * list. The grouped strategies, per-type order totals and the symbol's latest tick each sit in a
 * MutableStateFlow. Only the tab summary is read from the connection's trade data, once at
 * construction.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.MutableStateFlow
import quamelio.terminal.app.portfolio.FDWithPortfolio
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelLadder
import quamelio.terminal.app.portfolio.strategies.ModelOBD
import quamelio.terminal.app.portfolio.strategies.ModelOCO
import quamelio.terminal.app.portfolio.strategies.ModelOTA
import quamelio.terminal.app.portfolio.strategies.TabInformation
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.common.listable.IListable

class FDStrategiesSymbolList(connection: ConnectionObject?) : FDWithPortfolio(connection) {

    val spinnerDataSource: MutableStateFlow<List<IListable>> = MutableStateFlow(emptyList())
    val currentSymbol: MutableStateFlow<Symbol?> = MutableStateFlow(null)
    val listLadders: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelLadder>>> = MutableStateFlow(emptyList())
    val listOCO: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelOCO>>> = MutableStateFlow(emptyList())
    val listOTA: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelOTA>>> = MutableStateFlow(emptyList())
    val listOBD: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelOBD>>> = MutableStateFlow(emptyList())

    val totalLadderOrders = MutableStateFlow(0)
    val totalOCOOrders = MutableStateFlow(0)
    val totalOTAOrders = MutableStateFlow(0)
    val totalOBDOrders = MutableStateFlow(0)

    /**
     * Declared as a var, so the flow object itself can be replaced; collectors holding an earlier
     * reference would not see values set on a new one.
     */
    var symbolTick:MutableStateFlow<Tick?> = MutableStateFlow(null)
    var prevSymbolId:String? = null

    /**
     * Snapshot taken at construction: the total number of strategies plus the count for
     * currentSymbol, whose id is still null here. Any null along
     * connection.cd.tradeData.strategies gives TabInformation(0, 0).
     */
    val portfolioTabInformation: MutableStateFlow<TabInformation> = MutableStateFlow(
        connection?.cd?.tradeData?.strategies?.let { TabInformation(it.size, it.strategiesNumberBy(currentSymbol.value?.id)) }
            ?: TabInformation(
                0,
                0
            )
    )


    override val initSort: Int get() = 1
}
