/*
 * Passes each non-null currentAsset value to an AssetSelectionCollector; observe suspends while
 * that flow keeps emitting.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.filterNotNull

class AssetSelectionObserver(private val fragment: FragStrategyAssetList) {
    suspend fun observe() {
        (fragment.fData as FDStrategiesAssetList).currentAsset.filterNotNull().collect(
            AssetSelectionCollector(fragment)
        )
    }
}
