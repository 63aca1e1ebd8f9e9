package quamelio.terminal.app.portfolio.strategies.list

/**
 * Observer для отслеживания списка ladders (лестниц)
 * Собирает данные из dataSource и передает их LaddersCollector
 */
class LaddersObserver(private val fragment: FragStrategySymbolList) {

    suspend fun observe() {
        // The cast throws if fData is not FDStrategiesSymbolList. collect suspends until the flow
        // ends or the coroutine is cancelled.
        val dataSource = (fragment.fData as FDStrategiesSymbolList).listLadders
        dataSource.collect(LaddersCollector(fragment))
    }
}
