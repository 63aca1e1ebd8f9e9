/*
 * Collects the ladder's order parameter warning flow into an OrderParamsWarningCollector. start
 * suspends while the flow is collected.
 */
package quamelio.terminal.app.trading.strategy.ladder

internal class OrderParamsWarningLoop(private val ladder: FragNewStrategyLadder) {

    suspend fun start() {
        (ladder.fData as FDNewStrategyLadder).orderParamsWarning.collect(OrderParamsWarningCollector(ladder))
    }

}
