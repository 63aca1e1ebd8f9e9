/*
 * Passes each emitted set of ladder order parameters unchanged to the fragment's initByParams.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

internal class OrderParamsCollector(private val ladder: FragNewStrategyLadder) :
    FlowCollector<LadderOrderParams> {

    override suspend fun emit(value: LadderOrderParams) {
        ladder.initByParams(value)

    }

}
