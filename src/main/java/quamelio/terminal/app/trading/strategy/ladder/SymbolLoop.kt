package quamelio.terminal.app.trading.strategy.ladder

internal class SymbolLoop(private val ladder: FragNewStrategyLadder) {
    
    /**
     * Suspends until cancelled or completed; fData must be an FDNewStrategyLadder.
     */
    suspend fun start() {
        (ladder.fData as FDNewStrategyLadder)._symbol.collect(SymbolCollector(ladder))
    }
    
}
