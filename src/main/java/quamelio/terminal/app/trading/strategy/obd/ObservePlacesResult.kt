/*
 * Suspends while collecting place results into a collector that ignores them.
 */
package quamelio.terminal.app.trading.strategy.obd

suspend fun FragEditStrategyObd.observePlacesResult() {
    fData.placesResult.collect(PlacesResultCollector)
}
