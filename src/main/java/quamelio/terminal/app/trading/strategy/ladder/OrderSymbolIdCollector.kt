/*
 * Tells the fragment to change symbol each time the order symbol id flow emits.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

internal class OrderSymbolIdCollector(private val ladder: FragNewStrategyLadder) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // The emitted id is only a trigger. The symbol passed on is read from fdno.orderSymbol at
        // the moment of emission.
        ladder.onChangeSymbol(ladder.fData.fdno.orderSymbol)
    }

}
