/*
 * Passes each emitted list of ladder order items to the fragment's bindingAdapter through
 * setItems, which runs inside the fragment's scope.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

class ListOrdersCollector(
    private val detail: FragNewStrategyLadderDetail,
) : FlowCollector<List<RVItemLadderOrder>> {



    override suspend fun emit(list: List<RVItemLadderOrder>) {
        with(detail) {
            bindingAdapter.setItems(list)
        }
    }


}
