/*
 * Collects the ladder data's symbol tick flow into a SymbolTickCollector. Null ticks are filtered
 * out first, so processTick only receives real ticks.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.filterNotNull

internal class SymbolTickLoop(private val ladder: FragNewStrategyLadder) {
    
    suspend fun start() {
        (ladder.fData as FDNewStrategyLadder).symbolTick.filterNotNull().collect(SymbolTickCollector(ladder))
    }
}
