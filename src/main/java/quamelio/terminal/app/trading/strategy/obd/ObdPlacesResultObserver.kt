/*
 * Collects placesResult into ObdPlacesResultCollector, which discards each Boolean, so results are
 * only consumed.
 */
package quamelio.terminal.app.trading.strategy.obd

internal class ObdPlacesResultObserver(private val fragment: FragNewStrategyObd) {
    suspend fun observe() {
        (fragment.fData as FDNewStrategyObd).placesResult.collect(ObdPlacesResultCollector)
    }
}
