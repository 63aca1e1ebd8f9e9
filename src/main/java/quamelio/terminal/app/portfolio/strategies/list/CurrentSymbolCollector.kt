/*
 * Collects currentSymbol from the fragment's data, cast to FDStrategiesSymbolList, and feeds every
 * value to CurrentSymbolEmitter while suspended.
 */
package quamelio.terminal.app.portfolio.strategies.list

internal class CurrentSymbolCollector(
    private val fragment: FragStrategySymbolList,
) {

    suspend fun collect() {
        (fragment.fData as FDStrategiesSymbolList)
            .currentSymbol.collect(CurrentSymbolEmitter(fragment))
    }

}
