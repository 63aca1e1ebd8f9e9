package quamelio.terminal.app.trading.strategy.ladder

internal class SymbolTickLoop(private val ladder: FragNewStrategyLadder) {
    
    /**
     * Throws ClassCastException unless fData is an FDNewStrategyLadder.
     */
    suspend fun start() {
        (ladder.fData as FDNewStrategyLadder).symbolTick.collect(SymbolTickCollector(ladder))
    }
}
