package quamelio.terminal.app.trading.market

import kotlinx.coroutines.flow.FlowCollector

internal class DialogChangeEventsCollector constructor(private val market: FragNewOrderMarket) : FlowCollector<Long> {
    /**
     * The emitted value is ignored; every emission refreshes all dialogs.
     */
    override suspend fun emit(value: Long) {
        market.fBinder.updateAllDialogs()
    }
}
