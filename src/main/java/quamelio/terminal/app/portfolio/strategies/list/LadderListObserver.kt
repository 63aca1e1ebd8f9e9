/*
 * Collects listLadders into a LadderListCollector, suspending the caller until that flow
 * completes.
 */
package quamelio.terminal.app.portfolio.strategies.list

class LadderListObserver(private val fragment: FragStrategyAssetList) {
    suspend fun observe() {
        (fragment.fData as FDStrategiesAssetList).listLadders.collect(LadderListCollector(fragment))
    }
}
