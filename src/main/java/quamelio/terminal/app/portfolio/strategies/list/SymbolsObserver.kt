/*
 * Collects listSymbols into a SymbolsCollector, suspending the caller until that flow completes.
 */
package quamelio.terminal.app.portfolio.strategies.list

class SymbolsObserver(private val fragment: FragStrategyAssetList) {
    suspend fun observe() {
        (fragment.fData as FDStrategiesAssetList).listSymbols.collect(SymbolsCollector(fragment))
    }
}
