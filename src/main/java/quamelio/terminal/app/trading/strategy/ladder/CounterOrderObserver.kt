package quamelio.terminal.app.trading.strategy.ladder

/**
 * Collects counter order responses from the `FDNewStrategyLadderDetail` object
 * and passes them to the `CounterOrderCollector`.
 */
internal class CounterOrderObserver(private val detail:FragNewStrategyLadderDetail) {
    /**
     * The cast throws if fData is another type. Suspends until the flow ends or the caller is
     * cancelled.
     */
    suspend fun observe () {
        (detail.fData as FDNewStrategyLadderDetail).counterOrderResponse.collect(
            CounterOrderCollector(detail)
        )
    }
}
