/*
 * Collects totalOBDOrders from the fragment's data, cast to FDStrategiesSymbolList, into
 * ObdCountEmitter.
 */
package quamelio.terminal.app.portfolio.strategies.list

internal class ObdCountCollector(
    private val fragment: FragStrategySymbolList,
) {

    suspend fun collect() {
        (fragment.fData as FDStrategiesSymbolList)
            .totalOBDOrders.collect(ObdCountEmitter(fragment))
    }

}
