/*
 * On each symbol id emission, ignores the emitted value and passes fdno's current orderSymbol to
 * onChangeSymbol, skipping it when null.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.FlowCollector

internal class SymbolIdCollector(
    private val frag: FragNewStrategyOta,
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        with(frag) {
            // update symbol
            fData.fdno.orderSymbol?.let { onChangeSymbol(it) }
        }
    }
}
