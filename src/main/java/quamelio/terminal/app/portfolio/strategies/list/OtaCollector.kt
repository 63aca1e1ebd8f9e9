package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelOTA

/**
 * Replaces the OTA groups shown by the fragment with each emitted list.
 */
class OtaCollector(private val fragment: FragStrategyAssetList) : FlowCollector<List<ModelGroupSymbolStrategy<ModelOTA>>> {
    override suspend fun emit(value: List<ModelGroupSymbolStrategy<ModelOTA>>) {
        fragment.adapterGroupSymbolOTA.setItems(value)
    }
}
