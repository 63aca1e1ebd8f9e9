/*
 * Ignores the emitted value and rereads orderSymbol from fdno, passing that to the fragment's
 * onChangeSymbol.
 */
package quamelio.terminal.app.trading.strategy.obd

import kotlinx.coroutines.flow.FlowCollector

internal class ObdSymbolCollector(private val fragment: FragNewStrategyObd):FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        fragment.onChangeSymbol(fragment.fData.fdno.orderSymbol)
    }
}
