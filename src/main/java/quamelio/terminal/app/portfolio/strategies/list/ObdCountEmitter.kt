/*
 * Shows each OBD order total as text in the OBD counter view, so 12 appears as "12".
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector

internal class ObdCountEmitter(
    private val fragment: FragStrategySymbolList,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        fragment.viewBinding.valueCounterOrderObd.text = value.toString()
    }

}
