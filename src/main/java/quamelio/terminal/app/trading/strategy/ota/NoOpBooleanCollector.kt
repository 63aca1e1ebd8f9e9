/*
 * Accepts Boolean emissions and discards them, so a flag flow can be collected without any
 * reaction.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.FlowCollector

internal object NoOpBooleanCollector : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // no-op
    }
}
