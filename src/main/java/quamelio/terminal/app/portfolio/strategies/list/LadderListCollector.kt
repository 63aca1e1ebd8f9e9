/*
 * Pushes each emitted list of ladder groups into the fragment's ladder adapter, replacing what it
 * shows.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.app.portfolio.strategies.ModelGroupSymbolStrategy
import quamelio.terminal.app.portfolio.strategies.ModelLadder

class LadderListCollector(private val fragment: FragStrategyAssetList) : FlowCollector<List<ModelGroupSymbolStrategy<ModelLadder>>> {
    override suspend fun emit(value: List<ModelGroupSymbolStrategy<ModelLadder>>) {
        // Each emission hands over the whole list, including an empty one, with no filtering here.
        fragment.adapterGroupSymbolLadders.setItems(value)
    }
}
