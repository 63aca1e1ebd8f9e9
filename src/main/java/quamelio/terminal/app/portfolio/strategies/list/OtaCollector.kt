package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelOTA

/**
 * Replaces the OTA groups shown by the fragment with each emitted list.
 * Collector для обновления списка OTA стратегий в адаптере
 * Обеспечивает типобезопасное отображение элементов ModelOTA в группах
 */
class OtaCollector(private val fragment: FragStrategySymbolList) : FlowCollector<List<ModelGroupSymbolStrategy<ModelOTA>>> {

    /**
     * Each emission hands the whole OTA group list to the adapter, so the latest emitted list is
     * what gets displayed.
     */
    override suspend fun emit(value: List<ModelGroupSymbolStrategy<ModelOTA>>) {
        fragment.adapterGroupSymbolOTA.setItems(value)
    }
}
