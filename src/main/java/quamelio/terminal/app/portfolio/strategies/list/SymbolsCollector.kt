/*
 * Treats each listSymbols emission only as a trigger to resubscribe symbols; the list's contents
 * are ignored.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector

class SymbolsCollector(private val fragment: FragStrategyAssetList) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        fragment.subscribeSymbols()
    }
}
