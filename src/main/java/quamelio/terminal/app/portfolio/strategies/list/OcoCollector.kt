package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelOCO

/**
 * Replaces the OCO groups shown by the fragment with each emitted list.
 */
class OcoCollector(private val fragment: FragStrategyAssetList) : FlowCollector<List<ModelGroupSymbolStrategy<ModelOCO>>> {
    override suspend fun emit(value: List<ModelGroupSymbolStrategy<ModelOCO>>) {
        fragment.adapterGroupSymbolOOC.setItems(value)
    }
}
