/*
 * Collects the delete result flow and, on every emitted value, true or false, calls the fragment's
 * onBackPressed.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

class DeleteResultCollector(
    private val detail: FragNewStrategyLadderDetail,
) : FlowCollector<Boolean> {



    override suspend fun emit(value: Boolean) { detail.onBackPressed() }


}
