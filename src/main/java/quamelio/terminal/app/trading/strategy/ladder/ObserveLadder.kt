/*
 * Suspends while collecting fData's ladder, cast to FDNewStrategyLadderDetail, into
 * LadderStrategyCollector.
 */
package quamelio.terminal.app.trading.strategy.ladder

suspend fun FragNewStrategyLadderDetail.observeLadder() {
    (fData as FDNewStrategyLadderDetail).ladder.collect(
        LadderStrategyCollector(this)
    )
}
