/*
 * Refreshes the fragment's line-volume and at-price dialogs whenever the collected flow emits.
 */
package quamelio.terminal.app.trading.stop_limit.simple

import kotlinx.coroutines.flow.FlowCollector

internal class DialogChangeEventsCollector(val fragment: FragNewOrderPendingSimple): FlowCollector<Long> {

    /**
     * The emitted Long is ignored; only the arrival of an event matters.
     */
    override suspend fun emit(value: Long) {
        fragment.fBinder.updateLineVolumeDialog()
        fragment.fBinder.updateAtPriceDialog()
    }
}
