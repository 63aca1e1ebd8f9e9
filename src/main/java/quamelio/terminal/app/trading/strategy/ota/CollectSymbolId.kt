/*
 * Collects the symbol id state of fdno into a SymbolIdCollector, with no cast of fData.
 */
package quamelio.terminal.app.trading.strategy.ota

internal suspend fun collectSymbolId(frag: FragNewStrategyOta) {
    val newOrederSymbolIdState = frag.fData.fdno.newOrederSymbolIdState
    newOrederSymbolIdState.collect(SymbolIdCollector(frag))
}
