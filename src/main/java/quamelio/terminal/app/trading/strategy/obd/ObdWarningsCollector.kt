/*
 * Puts each warning from ObdOrderParamsWarnings on its input line through setError: the first
 * order price warning on lineOrderPrice and the first visible volume warning on lineVisibleVolume.
 */
package quamelio.terminal.app.trading.strategy.obd

import kotlinx.coroutines.flow.FlowCollector

internal class ObdWarningsCollector(private val fragment: FragNewStrategyObd) :
   FlowCollector<ObdOrderParamsWarnings> {
    override suspend fun emit(value: ObdOrderParamsWarnings) {

        fragment.viewBinding.lineOrderPrice.setError(value.firstOrderPriceWarning)
        fragment.viewBinding.lineVisibleVolume.setError(
            value.firstVisibleVolumeWarning)
    }

}
