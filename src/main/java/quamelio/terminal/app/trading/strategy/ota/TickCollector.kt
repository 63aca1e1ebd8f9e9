/*
 * Redraws the sell and buy price views from the fragment's symbol whenever a non-null tick
 * arrives.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.data.type.Tick

class TickCollector(private val fragment: FragNewStrategyOta) : FlowCollector<Tick?> {
    override suspend fun emit(value: Tick?) {
        value?.let {
            // The tick's own fields are not read. Bid feeds the sell view and ask feeds the buy
            // view, and neither view is touched while fData.symbol is null.
            fragment.fData.symbol?.setBidValueView(fragment.viewBinding.sellPrice)
            fragment.fData.symbol?.setAskValueView(fragment.viewBinding.buyPrice)
        }
    }
}
