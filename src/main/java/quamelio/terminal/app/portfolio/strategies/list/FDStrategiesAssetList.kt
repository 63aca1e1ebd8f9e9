/*
 * Holds observable state for a strategies list scoped to one asset. Lists, the chosen asset and
 * per-type order totals each sit in a MutableStateFlow that writers replace and collectors
 * observe. Only the tab summary reads the connection's trade data, and it does so once at
 * construction.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.MutableStateFlow
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.FDWithPortfolio
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelLadder
import quamelio.terminal.app.portfolio.strategies.ModelOBD
import quamelio.terminal.app.portfolio.strategies.ModelOCO
import quamelio.terminal.app.portfolio.strategies.ModelOTA
import quamelio.terminal.app.portfolio.strategies.TabInformation
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Asset
import quamelio.terminal5.common.listable.IListable

class FDStrategiesAssetList(connection: ConnectionObject?) : FDWithPortfolio(connection) {

    val spinnerDataSource: MutableStateFlow<List<IListable>> = MutableStateFlow(emptyList())
    /**
     * Declared above portfolioTabInformation because that initializer reads it; if moved lower, it
     * would not yet be set there.
     */
    val currentAsset: MutableStateFlow<Asset?> = MutableStateFlow(null)
    val listSymbols: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    val listLadders: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelLadder>>> = MutableStateFlow(emptyList())
    val listOCO: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelOCO>>> = MutableStateFlow(emptyList())
    val listOTA: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelOTA>>> = MutableStateFlow(emptyList())
    val listOBD: MutableStateFlow<List<ModelGroupSymbolStrategy<ModelOBD>>> = MutableStateFlow(emptyList())

    val totalLadderOrders = MutableStateFlow(0)
    val totalOCOOrders = MutableStateFlow(0)
    val totalOTAOrders = MutableStateFlow(0)
    val totalOBDOrders = MutableStateFlow(0)


    /**
     * A plain set rather than a flow, so duplicate ids collapse and changes notify no collector.
     */
    val strategiesSymbolIds: HashSet<String> = hashSetOf()

    /**
     * Snapshot taken at construction: the total number of strategies plus the count for
     * currentAsset, whose name is still null here. A null anywhere along
     * connection.cd.tradeData.strategies gives TabInformation(0, 0).
     */
    val portfolioTabInformation: MutableStateFlow<TabInformation> =
        MutableStateFlow(
            connection?.cd?.tradeData?.strategies?.let { TabInformation(it.size, it.strategiesNumberByAsset(currentAsset.value?.name)) }
                ?: TabInformation(0,0)
        )

    /**
     * Resolved on each read; the cast to non-null FDPortfolio throws if connectionO is null or
     * holds some other type of data.
     */
    val fDataPortfolio: FDPortfolio get() = connectionO?.getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
    override val initSort: Int get() = 1
}
