/*
 * Sets up the fragment for each symbol that arrives by passing it to initFragmentBySymbol.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.data.type.Symbol

internal class SymbolCollector(private val ladder: FragNewStrategyLadder) : FlowCollector<Symbol> {

    override suspend fun emit(value: Symbol) {
        ladder.initFragmentBySymbol(value)
    }

}
