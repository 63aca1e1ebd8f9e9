/*
 * Suspends while forwarding each new-order symbol id emission to a SymbolChangeCollector.
 */
package quamelio.terminal.app.trading.strategy.oco

internal suspend fun subscribeOnSymbolChanged(fragment: FragNewStrategyOCO) {
    fragment.fData.fdno.newOrederSymbolIdState.collect(SymbolChangeCollector(fragment))
}
