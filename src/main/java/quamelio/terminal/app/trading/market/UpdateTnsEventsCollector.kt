package quamelio.terminal.app.trading.market

import kotlinx.coroutines.flow.FlowCollector

internal class UpdateTnsEventsCollector constructor(private val market: FragNewOrderMarket) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // The emitted value is ignored; every emission triggers a TnS update.
        market.symbolIDataPagerController.updateTnS()
    }
}
