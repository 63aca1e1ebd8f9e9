/*
 * Collects totalLadderOrders from the fragment's data, after casting it to FDStrategiesSymbolList,
 * into LadderCountEmitter.
 */
package quamelio.terminal.app.portfolio.strategies.list

internal class LadderCountCollector(
    private val fragment: FragStrategySymbolList,
) {

    suspend fun collect() {
        (fragment.fData as FDStrategiesSymbolList)
            .totalLadderOrders
            .collect(LadderCountEmitter(fragment))
    }

}
