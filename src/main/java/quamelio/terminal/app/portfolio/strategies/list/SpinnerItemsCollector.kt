/*
 * Loads each emitted list of listable items into the symbol spinner, then enables the spinner.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal5.common.listable.IListable

/**
 * Обработчик данных для адаптера spinner
 */
class SpinnerItemsCollector(private val fragment: FragStrategySymbolList) : FlowCollector<List<IListable>> {

    override suspend fun emit(value: List<IListable>) {
        // Copies value into a new ArrayList; when symbolSpinner is null, nothing happens.
        fragment.symbolSpinner?.createListableAdapter(ArrayList<IListable>(value))
        fragment.symbolSpinner?.setEnabled(true)
    }
}
