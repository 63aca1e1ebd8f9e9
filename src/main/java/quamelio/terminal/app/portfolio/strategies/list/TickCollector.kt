/*
 * On each non-null tick, binds the current symbol's bid to the sell price view and its ask to the
 * buy price view.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.data.type.Tick

/**
 * Обработчик получения тиков
 */
class TickCollector(private val fragment: FragStrategySymbolList) : FlowCollector<Tick?> {

    override suspend fun emit(value: Tick?) {
        // Only the tick's arrival is used, not its contents; a null tick or a null current symbol
        // changes nothing.
        value?.let {
            // Обновляем цены через привязки к переданным TextView
            (fragment.fData as FDStrategiesSymbolList).currentSymbol.value?.setBidValueView(fragment.viewBinding.sellPrice)
            (fragment.fData as FDStrategiesSymbolList).currentSymbol.value?.setAskValueView(fragment.viewBinding.buyPrice)
        }
    }
}
