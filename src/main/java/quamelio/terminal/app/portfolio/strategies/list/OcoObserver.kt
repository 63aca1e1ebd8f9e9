package quamelio.terminal.app.portfolio.strategies.list

/**
 * Suspends until listOCO completes, so call it from its own coroutine.
 * Observer для отслеживания списка OCO стратегий
 * Собирает данные из dataSource и передает их OcoCollector
 */
class OcoObserver(private val fragment: FragStrategySymbolList) {

    suspend fun observe() {
        // The cast throws if fData is not FDStrategiesSymbolList. Suspends while the flow is
        // collected.
        val dataSource = (fragment.fData as FDStrategiesSymbolList).listOCO
        dataSource.collect(OcoCollector(fragment))
    }
}
