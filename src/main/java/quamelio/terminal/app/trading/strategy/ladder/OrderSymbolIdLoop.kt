/*
 * Collects fdno's order symbol id state into an OrderSymbolIdCollector. Unlike the other loops, it
 * does not cast fData.
 */
package quamelio.terminal.app.trading.strategy.ladder

internal class OrderSymbolIdLoop(private val ladder: FragNewStrategyLadder) {

    suspend fun start() {
        ladder.fData.fdno.newOrederSymbolIdState.collect(OrderSymbolIdCollector(ladder))
    }

}
