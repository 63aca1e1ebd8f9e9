/*
 * Forwards each emitted list of OBD strategy groups, unchanged, to the fragment's OBD group
 * adapter through setItems.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelOBD

/**
 * Обработчик обновления списка OBD стратегий
 */
class ObdCollector (private val fragment: FragStrategySymbolList) : FlowCollector<List<ModelGroupSymbolStrategy<ModelOBD>>> {

    /**
     * Called once per flow emission, in the collecting coroutine's context.
     */
    override suspend fun emit(value: List<ModelGroupSymbolStrategy<ModelOBD>>) {
        fragment.adapterGroupSymbolOBD.setItems(value)
    }
}
