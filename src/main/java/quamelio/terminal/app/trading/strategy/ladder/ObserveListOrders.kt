/*
 * Suspends while collecting fData's listOrders, cast to FDNewStrategyLadderDetail, into
 * ListOrdersCollector.
 */
package quamelio.terminal.app.trading.strategy.ladder

suspend fun FragNewStrategyLadderDetail.observeListOrders() {
    (fData as FDNewStrategyLadderDetail).listOrders.collect(
        ListOrdersCollector(this)
    )
}
