package quamelio.terminal.app.trading.strategy.ota

suspend fun FragNewStrategyOta.observeNewOrderSymbol() {

    // Suspends until the flow completes; each emission re-applies the stored order symbol.
    fData.fdno.newOrederSymbolIdState.collect {

        onChangeSymbol(fData.fdno.orderSymbol)
    }
}
