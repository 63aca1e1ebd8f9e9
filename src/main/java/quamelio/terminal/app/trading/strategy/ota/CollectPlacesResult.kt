package quamelio.terminal.app.trading.strategy.ota

/**
 * Suspends while placesResult emits; each value goes to NoOpBooleanCollector.
 */
internal suspend fun FragNewStrategyOta.collectPlacesResult() {
    fData.placesResult.collect(NoOpBooleanCollector)
}
