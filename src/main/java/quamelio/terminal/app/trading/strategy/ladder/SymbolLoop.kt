/*
 * Collects the ladder data's symbol flow into a SymbolCollector. filterNotNull drops null values,
 * so the fragment is set up only for a real symbol.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.filterNotNull

internal class SymbolLoop(private val ladder: FragNewStrategyLadder) {
    
    suspend fun start() {
        (ladder.fData as FDNewStrategyLadder)._symbol.filterNotNull().collect(SymbolCollector(ladder))
    }
    
}
