package quamelio.terminal.app.portfolio.strategies.list

/**
 * Observer для отслеживания списка OTA стратегий
 * Собирает данные из dataSource и передает их OtaCollector
 */
class OtaObserver(private val fragment: FragStrategySymbolList) {

    suspend fun observe() {
        // The cast throws if fData is not FDStrategiesSymbolList. Suspends while the flow is
        // collected.
        val dataSource = (fragment.fData as FDStrategiesSymbolList).listOTA
        dataSource.collect(OtaCollector(fragment))
    }
}
