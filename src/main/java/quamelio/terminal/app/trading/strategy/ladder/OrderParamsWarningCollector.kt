/*
 * Shows order parameter warnings in the ladder fragment. The two price warnings go onto their
 * input lines, and the low-balance flag switches the available balance block between its error
 * look and its normal look.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.theColor

internal class OrderParamsWarningCollector(private val ladder: FragNewStrategyLadder) :
    FlowCollector<LadderOrderParamsWarnings> {

    override suspend fun emit(value: LadderOrderParamsWarnings) {
        // Both price lines are set on every emission, so each new value replaces the previous
        // warnings.
        ladder.viewBinding.lineFirstOrderPrice.setError(value.firstOrderPriceWarning)
        ladder.viewBinding.lineLastOrderPrice.setError(value.lastOrderPriceWarning)

        // Both branches set the same two properties, background and text colour. This means a
        // later emission with the flag cleared puts the normal look back.
        if (value.errorLowBalance) {
            ladder.viewBinding.llAvailableBalance.setBackgroundResource(R.drawable.bg_rounded_part_of_fragment_tt21_error)
            ladder.viewBinding.etAvailableBalance.setTextColor(theColor(R.color.tt_material_error_font))
        } else {
            ladder.viewBinding.llAvailableBalance.setBackgroundResource(R.drawable.bg_rounded_part_of_fragment_tt21)
            ladder.viewBinding.etAvailableBalance.setTextColor(theColor(R.color.tt1))
        }
    }

}
