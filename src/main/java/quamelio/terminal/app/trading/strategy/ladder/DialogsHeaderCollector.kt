/*
 * Fills the header rows of the total-volume line from each dialogs-header state, with a layout
 * that depends on the account type. Cash accounts get two available-asset rows, indexes 0 and 1.
 * Each row's value is clickable only for the current order side, and a click fills the input with
 * the maximum available amount converted to volume. Other accounts get four rows: point value,
 * equity, margin and ladder margin. Rows 0 and 3 are recomputed by a callback from the input's
 * current volume.
 */
package quamelio.terminal.app.trading.strategy.ladder

import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

internal class DialogsHeaderCollector(private val ladder: FragNewStrategyLadder) : FlowCollector<FDNewStrategyLadder.DialogsHeaderDataState> {
    override suspend fun emit(state: FDNewStrategyLadder.DialogsHeaderDataState) {
        // The cash layout needs both a connection and a cash account; a null connection falls
        // through to the four-row layout.
        if (ladder.connection != null && ladder.connection!!.isCashAccountType) {
            val callBackAskTradable: ((FragNumericInput) -> Unit) = { binding ->
                binding.setFullValue(ladder.fBinder.getMaxAvailableX().qtyToVolume(ladder.fData.symbol))
            }

            val callBackBidTradable: ((FragNumericInput) -> Unit) = { binding ->
                binding.setFullValue(ladder.fBinder.getMaxAvailableY().qtyToVolume(ladder.fData.symbol))
            }
            // Row 0 gets a click listener only when the order is a sell; otherwise null is passed
            // and the value stays plain. Row 1 below does the same for a buy.
            ladder.viewBinding.lineTotalVolume
                .setLine(
                    0,
                    ladder.getString(R.string.ui_asset_available_label),
                    state.available1,
                    callBackAskTradable.takeIf { ladder.fData.orderParams.value.isSell }?.let { FragNumericInput.OnLineValueClickListener(it) },
                    null,
                )

            ladder.viewBinding.lineTotalVolume
                .setLine(
                    1,
                    ladder.getString(R.string.ui_asset_available_label),
                    state.available2,
                    callBackBidTradable.takeIf { ladder.fData.orderParams.value.isBuy }?.let { FragNumericInput.OnLineValueClickListener(it) },
                    null,
                )
        } else {
            // Point value starts as an empty string; the trailing lambda writes row 0 from
            // fBinder, using the input's current value converted from volume to quantity.
            ladder.viewBinding.lineTotalVolume.setLine(
                0,
                ladder.getString(R.string.ui_point_value_label),
                "",
                null
            ) {
                it.setLineValue(0, ladder.fBinder.getPointValue(it.currValue.volumeToQty(ladder.fData.symbol)))
            }
            ladder.viewBinding.lineTotalVolume.setLine(1, ladder.getString(R.string.ui_equity_label), state.equity, null, null)
            ladder.viewBinding.lineTotalVolume.setLine(2, ladder.getString(R.string.ui_margin_label), state.margin, null, null)

            // Row 3 follows the same pattern as row 0: it starts empty, and its lambda writes the
            // order margin for the current quantity.
            ladder.viewBinding.lineTotalVolume.setLine(
                3,
                ladder.getString(R.string.ui_ladder_margin_camel_case_label),
                "",
                null
            ) {
                it.setLineValue(3, ladder.fBinder.getMarginOrder(it.currValue.volumeToQty(ladder.fData.symbol)))
            }
        }
    }
}
