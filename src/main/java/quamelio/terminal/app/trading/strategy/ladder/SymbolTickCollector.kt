/*
 * Forwards each incoming tick of the current symbol to the fragment's processTick, one tick per
 * emission.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.data.type.Tick

internal class SymbolTickCollector(private val ladder: FragNewStrategyLadder) : FlowCollector<Tick> {

    override suspend fun emit(value: Tick) {
        ladder.processTick(value)
    }

}
