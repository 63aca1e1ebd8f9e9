/*
 * Reacts to a change of current symbol by moving the tick subscription, selecting the spinner row
 * and refreshing the fragment binder.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.listable.IListable

internal class CurrentSymbolEmitter(
    private val fragment: FragStrategySymbolList,
) : FlowCollector<Symbol?> {

    override suspend fun emit(value: Symbol?) {
        // The old symbol is unsubscribed first, so ticks for a symbol no longer shown stop before
        // the new one starts.
        if (fragment.fData.prevSymbolId != null) {
            fragment.connection?.cd?.tickDispatch?.unsubscribe(
                fragment.fData.prevSymbolId, 1
            )
        }

        // Stores the id read from currentSymbol's state, not from value, so the next emission
        // knows what to unsubscribe.
        fragment.fData.prevSymbolId = fragment.fData.currentSymbol.value?.id

        fragment.connection?.cd?.tickDispatch?.subscribe(
            fragment.fData.currentSymbol.value?.id, 1
        )

        val spItems: List<IListable> =
            fragment.fData.spinnerDataSource.value
        // A null symbol and a symbol missing from the spinner list both give -1, which the next
        // call turns into row 0.
        val selectedItem = if (value == null) -1 else spItems.indexOf(value as IListable)

        fragment.symbolSpinner?.setSelection(
            if (selectedItem == -1) 0
            else selectedItem
        )

        // Runs last so the binder sees the new selection.
        fragment.fBinder.update()
    }

}
