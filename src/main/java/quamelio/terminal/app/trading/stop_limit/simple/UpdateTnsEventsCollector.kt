/*
 * Makes the fragment's pager controller update its TnS view on every emission, whatever the value.
 */
package quamelio.terminal.app.trading.stop_limit.simple

import kotlinx.coroutines.flow.FlowCollector

internal class UpdateTnsEventsCollector(val fragment: FragNewOrderPendingSimple): FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        fragment.symbolIDataPagerController.updateTnS()
    }
}
