package quamelio.terminal.app.trading.strategy.obd

import kotlinx.coroutines.flow.FlowCollector

/**
 * It holds no state, so a single shared instance serves every observer.
 */
internal object ObdPlacesResultCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Place results are only consumed, nothing is done with them here
    }
}
