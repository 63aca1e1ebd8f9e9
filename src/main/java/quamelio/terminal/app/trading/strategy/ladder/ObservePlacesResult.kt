/*
 * Suspends while collecting fData's placesResult, cast to FDNewStrategyLadderDetail, into
 * PlacesResultCollector.
 */
package quamelio.terminal.app.trading.strategy.ladder

suspend fun FragNewStrategyLadderDetail.observePlacesResult() {
    (fData as FDNewStrategyLadderDetail).placesResult.collect(
        PlacesResultCollector(this)
    )
}
