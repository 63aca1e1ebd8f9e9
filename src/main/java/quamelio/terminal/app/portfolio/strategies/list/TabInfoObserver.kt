/*
 * Collects the portfolio tab information flow from the fragment data into a TabInfoCollector,
 * suspending until that flow completes.
 */
package quamelio.terminal.app.portfolio.strategies.list

/**
 * Обработчик информации о вкладке
 */
class TabInfoObserver(private val fragment: FragStrategySymbolList) {

    suspend fun observe() {
        val dataSource = (fragment.fData as FDStrategiesSymbolList).portfolioTabInformation
        dataSource.collect(TabInfoCollector(fragment))
    }
}
