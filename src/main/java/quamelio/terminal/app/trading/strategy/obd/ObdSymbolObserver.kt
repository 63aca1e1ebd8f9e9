/*
 * Collects fdno's newOrederSymbolIdState through ObdSymbolCollector, without casting fData.
 */
package quamelio.terminal.app.trading.strategy.obd

internal class ObdSymbolObserver(private val fragment: FragNewStrategyObd) {

    suspend fun observe(){
        fragment.fData.fdno.newOrederSymbolIdState.collect(ObdSymbolCollector(fragment))
    }
}
