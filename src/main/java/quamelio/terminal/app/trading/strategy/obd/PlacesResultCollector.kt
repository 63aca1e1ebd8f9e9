/*
 * Receives place results and does nothing with any emitted value.
 */
package quamelio.terminal.app.trading.strategy.obd

import kotlinx.coroutines.flow.FlowCollector

object PlacesResultCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {}
}
