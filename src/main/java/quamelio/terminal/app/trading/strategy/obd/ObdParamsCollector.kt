/*
 * Passes each emitted ObdOrderParams value unchanged to the fragment's initByParams, with no other
 * handling.
 */
package quamelio.terminal.app.trading.strategy.obd

import kotlinx.coroutines.flow.FlowCollector

internal class ObdParamsCollector(private val fragment: FragNewStrategyObd) : FlowCollector<ObdOrderParams> {
    override suspend fun emit(value: ObdOrderParams) {
        fragment.initByParams(value)
    }

}
