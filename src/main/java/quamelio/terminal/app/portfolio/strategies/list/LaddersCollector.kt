package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelLadder

/**
 * Collector для обновления списка ladders (лестниц) в адаптере
 * Обеспечивает типобезопасное отображение элементов ModelLadder в группах
 */
class LaddersCollector(private val fragment: FragStrategySymbolList) : FlowCollector<List<ModelGroupSymbolStrategy<ModelLadder>>> {

    /**
     * Each emission hands the whole group list to the ladder adapter, so the latest emitted list
     * is what gets displayed.
     */
    override suspend fun emit(value: List<ModelGroupSymbolStrategy<ModelLadder>>) {
        fragment.adapterGroupSymbolLadders.setItems(value)
    }
}
