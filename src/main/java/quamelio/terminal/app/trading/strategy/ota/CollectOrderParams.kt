/*
 * Feeds every OtaOrderParams emission to an OrderParamsCollector that refills the order form.
 */
package quamelio.terminal.app.trading.strategy.ota

internal suspend fun collectOrderParams(frag: FragNewStrategyOta) {
    val orderParams = (frag.fData as FDNewStrategyOta).orderParams
    orderParams.collect(OrderParamsCollector(frag))
}
