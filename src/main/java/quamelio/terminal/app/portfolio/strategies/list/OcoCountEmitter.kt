/*
 * Shows each OCO order total as text in the OCO counter view, so 0 appears as "0".
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector

internal class OcoCountEmitter(
    private val fragment: FragStrategySymbolList,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        fragment.viewBinding.valueCounterOrderOco.text = value.toString()
    }

}
