/*
 * Passes each symbol tick to a TickCollector that redraws the bid and ask prices.
 */
package quamelio.terminal.app.trading.strategy.ota

suspend fun FragNewStrategyOta.collectSymbolTick() {
    fData.symbolTick.collect(TickCollector(this))
}
