package quamelio.terminal.app.portfolio.strategies.list

/**
 * Suspends until currentAsset completes, so call it from its own coroutine.
 */
class AssetSelectionObserver(private val fragment: FragStrategyAssetList) {
    suspend fun observe() {
        (fragment.fData as FDStrategiesAssetList).currentAsset.collect(
            AssetSelectionCollector(fragment)
        )
    }
}
