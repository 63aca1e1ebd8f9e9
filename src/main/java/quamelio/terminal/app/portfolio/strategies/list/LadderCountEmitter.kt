/*
 * Shows each ladder order total as text in the ladder counter view, so 3 appears as "3".
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector

internal class LadderCountEmitter(
    private val fragment: FragStrategySymbolList,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        fragment.viewBinding.valueCounterOrderLadder.text = value.toString()
    }

}
