/*
 * On every emitted Long, whose value is ignored, casts the base's binder and refreshes all its
 * dialogs.
 */
package quamelio.terminal.app.trading.stop_limit

import kotlinx.coroutines.flow.FlowCollector

class DialogChangeEventsCollector(private val base: FragNewOrderLSBase<*>) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        (base.fBinder as FBNewOrderLSBase).updateAllDialogs()
    }
}
