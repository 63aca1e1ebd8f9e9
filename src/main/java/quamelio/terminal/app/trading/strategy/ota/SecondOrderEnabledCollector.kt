/*
 * Reacts to the second-order enabled flag: on true, it adds the second order through fBinder,
 * turns its header indicator right, shows its full footer and hides the mini footer.
 */
package quamelio.terminal.app.trading.strategy.ota

import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal5.helper.makeGone
import quamelio.terminal5.helper.makeVisible

internal class SecondOrderEnabledCollector(
    private val frag: FragNewStrategyOta,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        with(frag) {
            // A false value changes nothing, so turning the second order off is not undone here.
            if (value) {
                // add second order
                fBinder.addSecondOrder()
                viewBinding.headerIndicatorOrderSecond.setImageResource(R.drawable.ic_arrow_material_right)
                viewBinding.footerSecond.makeVisible()
                viewBinding.footerMiniSecondOrder.makeGone()
            }
        }
    }
}
