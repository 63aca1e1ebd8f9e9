package quamelio.terminal.app.trading.market

import kotlinx.coroutines.flow.FlowCollector

internal class SymbolChangedCollector constructor(private val market: FragNewOrderMarket) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // The emitted string is ignored and a null symbol does nothing; the symbol is switched
        // before its last tick is applied.
        val symbol = market.fData.fdno.orderSymbol
        if (symbol != null) {
            market.onChangeSymbol(symbol, true)
            market.processTick(symbol.lastTick)
            market.fBinder.refreshVWAP()
            market.fBinder.refreshAccess()
        }
    }
}
