package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each counter order response value to the placed orders dialog.
 */
internal class CounterOrderCollector(private val detail: FragNewStrategyLadderDetail) : FlowCollector<Int> {
    /**
     * Every emitted value is forwarded unchanged, so each response refreshes the placed orders
     * dialog.
     */
    override suspend fun emit (value: Int) {
        detail.updateCompletePlacedDialog(value)
    }
}
