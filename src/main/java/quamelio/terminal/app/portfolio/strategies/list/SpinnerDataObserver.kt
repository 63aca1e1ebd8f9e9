/*
 * Collects spinnerDataSource into a SpinnerDataCollector, suspending until that flow completes.
 */
package quamelio.terminal.app.portfolio.strategies.list

class SpinnerDataObserver(private val fragment: FragStrategyAssetList) {
    suspend fun observe() {
        (fragment.fData as FDStrategiesAssetList).spinnerDataSource.collect(SpinnerDataCollector(fragment))
    }
}
