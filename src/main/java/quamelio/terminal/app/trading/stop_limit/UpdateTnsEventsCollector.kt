/*
 * For every emitted Long, whose value is ignored, refreshes the pager controller's time-and-sales
 * view.
 */
package quamelio.terminal.app.trading.stop_limit

import kotlinx.coroutines.flow.FlowCollector

class UpdateTnsEventsCollector(private val base: FragNewOrderLSBase<*>) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        base.symbolIDataPagerController.updateTnS()
    }
}
