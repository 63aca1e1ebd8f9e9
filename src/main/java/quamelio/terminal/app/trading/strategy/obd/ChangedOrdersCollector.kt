/*
 * Enables the apply button only when orders have changed and the current error list is empty.
 */
package quamelio.terminal.app.trading.strategy.obd

import kotlinx.coroutines.flow.FlowCollector

class ChangedOrdersCollector(private val fragment: FragEditStrategyObd) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.viewBinding.btnApply.isEnabled = value && fragment.fData.errorsMessages.value.second.isEmpty()
    }
}
