/*
 * Shows order parameter warnings as errors on the price and visible-volume lines of both order
 * forms.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.FlowCollector

internal class OrderParamsWarningsCollector(val fragment: FragNewStrategyOta) :
    FlowCollector<OtaOrderParamsWarnings> {

    /**
     * Every emission sets all four lines, so each value replaces the previous warnings as a whole.
     */
    override suspend fun emit(value: OtaOrderParamsWarnings) {
        fragment.viewBinding.orderFirst.lineOrderPrice.setError(value.firstOrderPriceWarning)
        fragment.viewBinding.orderSecond.lineOrderPrice.setError(value.secondOrderPriceWarning)

        fragment.viewBinding.orderFirst.lineVisibleVolume.setError(value.firstVisibleVolumeWarning)
        fragment.viewBinding.orderSecond.lineVisibleVolume.setError(value.secondVisibleVolumeWarning)
    }
}
