/*
 * Collects fData.orderParamsWarning, passing each value to OrderParamsWarningsCollector.
 */
package quamelio.terminal.app.trading.strategy.ota

internal suspend fun FragNewStrategyOta.collectOrderParamsWarnings() {
    fData.orderParamsWarning.collect(OrderParamsWarningsCollector(this))
}
