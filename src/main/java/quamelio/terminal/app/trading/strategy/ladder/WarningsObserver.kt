package quamelio.terminal.app.trading.strategy.ladder

/**
 * A class that observes warnings and updates the UI based on the incoming data.
 *
 * The `observe()` method collects warnings from the `FDNewStrategyLadderDetail` object
 * and passes them to the `WarningsCollector` for processing.
 */
internal class WarningsObserver(private val detail: FragNewStrategyLadderDetail) {
    /**
     * Throws ClassCastException unless fData is FDNewStrategyLadderDetail. Returns only when the
     * flow completes or the coroutine is cancelled.
     */
    suspend fun observe () {
        (detail.fData as FDNewStrategyLadderDetail).warningsList.collect(
            WarningsCollector(detail)
        )
    }
}
