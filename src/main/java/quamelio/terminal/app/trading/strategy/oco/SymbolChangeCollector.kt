/*
 * Ignores the emitted id and, on each emission, reloads the fragment's symbol before refreshing
 * its dialogs.
 */
package quamelio.terminal.app.trading.strategy.oco

import kotlinx.coroutines.flow.FlowCollector

internal class SymbolChangeCollector(
    private val fragment: FragNewStrategyOCO
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        fragment.reloadSymbol()
        fragment.fBinder.updateAllDialogs()
    }
}
