/*
 * Collects the order validity flag into a ValidOrderCollector that toggles the place button.
 */
package quamelio.terminal.app.trading.strategy.ota

internal suspend fun collectValidOrder(frag: FragNewStrategyOta) {
    val validOrder = (frag.fData as FDNewStrategyOta).isValidOrder
    validOrder.collect(ValidOrderCollector(frag))
}
