/*
 * Collects the second-order enabled flag into SecondOrderEnabledCollector, suspending until the
 * flow ends or is cancelled.
 */
package quamelio.terminal.app.trading.strategy.ota

internal suspend fun collectSecondOrderEnabled(frag: FragNewStrategyOta) {
    val enabledSecondOrder = (frag.fData as FDNewStrategyOta).isEnabledSecondOrder
    enabledSecondOrder.collect(SecondOrderEnabledCollector(frag))
}
