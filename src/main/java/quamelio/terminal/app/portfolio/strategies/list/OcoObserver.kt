package quamelio.terminal.app.portfolio.strategies.list

/**
 * Suspends until listOCO completes, so call it from its own coroutine.
 */
class OcoObserver(private val fragment: FragStrategyAssetList) {
    suspend fun observe() {
        (fragment.fData as FDStrategiesAssetList).listOCO.collect(OcoCollector(fragment))
    }
}
