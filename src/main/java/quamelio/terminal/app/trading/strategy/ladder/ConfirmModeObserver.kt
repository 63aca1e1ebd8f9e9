/*
 * Casts the detail's fData to FDNewStrategyLadderDetail and sends each isConfirmMode value to a
 * new ConfirmModeCollector, suspending while it collects.
 */
package quamelio.terminal.app.trading.strategy.ladder

internal class ConfirmModeObserver(private val detail: FragNewStrategyLadderDetail) {
    suspend fun observe () {
        (detail.fData as FDNewStrategyLadderDetail).isConfirmMode.collect(
            ConfirmModeCollector(detail)
        )
    }
}
