package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelOCO

/**
 * Replaces the OCO groups shown by the fragment with each emitted list.
 * Collector для обновления списка OCO стратегий в адаптере
 * Обеспечивает типобезопасное отображение элементов ModelOCO в группах
 */
class OcoCollector(private val fragment: FragStrategySymbolList) : FlowCollector<List<ModelGroupSymbolStrategy<ModelOCO>>> {

    /**
     * Each emission hands the whole OCO group list to adapterGroupSymbolOOC, so the latest list is
     * what gets displayed.
     */
    override suspend fun emit(value: List<ModelGroupSymbolStrategy<ModelOCO>>) {
        fragment.adapterGroupSymbolOOC.setItems(value)
    }
}
