/*
 * Keeps the OTA edit screen's Apply button in step with the changed-orders flag.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.FlowCollector

class ChangedOrdersCollector(private val fragment: FragEditStrategyOta) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Errors still block Apply, even when orders have changed.
        fragment.viewBinding.btnApply.isEnabled =
            value && (fragment.fData as FDEditStrategyOta).errorsMessages.value.second.isEmpty()
    }
}
