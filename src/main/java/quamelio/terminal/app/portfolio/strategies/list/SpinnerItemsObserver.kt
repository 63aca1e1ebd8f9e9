/*
 * Collects the fragment data's spinner flow into a SpinnerItemsCollector, suspending until that
 * flow completes.
 */
package quamelio.terminal.app.portfolio.strategies.list

/**
 * Обработчик получения данных для спиннера
 */
class SpinnerItemsObserver(private val fragment: FragStrategySymbolList) {

    suspend fun observe() {
        val dataSource = (fragment.fData as FDStrategiesSymbolList).spinnerDataSource
        dataSource.collect(SpinnerItemsCollector(fragment))
    }
}
