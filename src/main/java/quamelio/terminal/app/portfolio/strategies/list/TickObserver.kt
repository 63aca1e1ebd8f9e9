/*
 * Collects the symbol tick flow from the fragment data into a TickCollector, suspending until that
 * flow completes.
 */
package quamelio.terminal.app.portfolio.strategies.list

/**
 * Обработчик получения тиков
 */
class TickObserver(private val fragment: FragStrategySymbolList) {

    suspend fun observe() {
        val dataSource = (fragment.fData as FDStrategiesSymbolList).symbolTick
        dataSource.collect(TickCollector(fragment))
    }
}
