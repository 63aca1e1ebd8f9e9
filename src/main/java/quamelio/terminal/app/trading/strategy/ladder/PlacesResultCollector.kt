/*
 * On every emitted placement result, true or false, calls the fragment's onBackPressed.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

class PlacesResultCollector(
    private val detail: FragNewStrategyLadderDetail,
) : FlowCollector<Boolean> {



    override suspend fun emit(value: Boolean) { detail.onBackPressed() }


}
