/*
 * Collects listOBD from the fragment's data, cast to FDStrategiesSymbolList, into ObdCollector.
 */
package quamelio.terminal.app.portfolio.strategies.list

internal class ObdListCollector(
    private val fragment: FragStrategySymbolList,
) {

    suspend fun collect() {
        (fragment.fData as FDStrategiesSymbolList)
            .listOBD.collect(ObdCollector(fragment))
    }

}
