/*
 * Ignores the emitted string and reads the order symbol from fdno; if one is present, applies it
 * and then processes its last tick.
 */
package quamelio.terminal.app.trading.stop_limit

import kotlinx.coroutines.flow.FlowCollector

class SymbolChangedCollector(private val base: FragNewOrderLSBase<*>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        (base.fData as FDNewOrderPending).fdno.orderSymbol?.let { symbol ->
            base.onChangeSymbol(symbol, true)
            base.processTick(symbol.lastTick)
        }
    }
}
