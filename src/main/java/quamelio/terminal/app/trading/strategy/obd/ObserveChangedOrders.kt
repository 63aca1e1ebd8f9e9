/*
 * Suspends while collecting the changed-orders flow into the apply-button collector.
 */
package quamelio.terminal.app.trading.strategy.obd

suspend fun FragEditStrategyObd.observeChangedOrders() {
    fData.isChangedOrders.collect(ChangedOrdersCollector(this))
}
