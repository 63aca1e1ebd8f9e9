package quamelio.terminal.app.trading.strategy.ladder

/**
 * A class that observes errors and updates the UI based on the incoming data.
 *
 * The `observe()` method collects errors from the `FDNewStrategyLadderDetail` object
 * and passes them to the `ErrorsCollector` for processing.
 */
internal class ErrorsObserver(private val detail: FragNewStrategyLadderDetail) {
    /**
     * The cast to FDNewStrategyLadderDetail throws for any other type. Suspends while errorsList
     * is collected.
     */
    suspend fun observe () {
        (detail.fData as FDNewStrategyLadderDetail).errorsList.collect(
            ErrorsCollector(detail)
        )
    }
}
