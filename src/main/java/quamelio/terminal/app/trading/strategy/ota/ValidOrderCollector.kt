/*
 * Enables the place button while the latest validity emission is true and disables it on false.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.FlowCollector

internal class ValidOrderCollector(
    private val frag: FragNewStrategyOta,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        with(frag) {
            // update valid status
            viewBinding.btnPlace.isEnabled = value
        }
    }
}
