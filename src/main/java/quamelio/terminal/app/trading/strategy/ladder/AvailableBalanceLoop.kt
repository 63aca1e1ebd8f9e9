/*
 * Starts collection of the ladder data's available balance flow into an AvailableBalanceCollector.
 * start suspends for as long as that flow is collected.
 */
package quamelio.terminal.app.trading.strategy.ladder

internal class AvailableBalanceLoop(private val ladder: FragNewStrategyLadder) {

    suspend fun start() {
        (ladder.fData as FDNewStrategyLadder).availableBalance.collect(AvailableBalanceCollector(ladder))
    }

}
