/*
 * Passes every changed-orders value to the collector and suspends without ever returning normally.
 */
package quamelio.terminal.app.trading.strategy.ota

suspend fun FragEditStrategyOta.observeChangedOrders(): Nothing = (fData as FDEditStrategyOta).isChangedOrders.collect(
    ChangedOrdersCollector(this)
)
