/*
 * Suspends while collecting order parameters, rendering each set into the form.
 */
package quamelio.terminal.app.trading.strategy.obd

suspend fun FragEditStrategyObd.observeOrderParams() {
    fData.orderParams.collect(OrderParamsCollector(this))
}
