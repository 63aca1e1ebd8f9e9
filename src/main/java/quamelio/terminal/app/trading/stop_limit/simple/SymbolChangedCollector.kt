/*
 * On each symbol event, reloads the shared order symbol into the fragment, applies its last tick
 * and refreshes control access.
 */
package quamelio.terminal.app.trading.stop_limit.simple

import kotlinx.coroutines.flow.FlowCollector

internal class SymbolChangedCollector(val fragment: FragNewOrderPendingSimple): FlowCollector<String> {

    override suspend fun emit(value: String) {
        // The emitted string is ignored; nothing runs while orderSymbol is null.
        fragment.fData.fdno.orderSymbol?.let { sym->
            fragment.onChangeSymbol(sym,true)
            fragment.processTick(sym.lastTick)
            fragment.fBinder.refreshControlsAccess()
        }
    }
}
