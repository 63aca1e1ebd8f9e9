/*
 * Suspends while collecting delete results, each of which triggers navigation back.
 */
package quamelio.terminal.app.trading.strategy.obd

suspend fun FragEditStrategyObd.observeDeleteResult() {
    fData.deleteResult.collect(DeleteResultCollector(this))
}
