/*
 * On every delete result, whatever its value, the collector navigates back through the fragment's
 * back-press handling.
 */
package quamelio.terminal.app.trading.strategy.obd

import kotlinx.coroutines.flow.FlowCollector

class DeleteResultCollector(private val fragment: FragEditStrategyObd) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.onBackPressed()
    }
}
