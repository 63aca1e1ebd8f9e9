/*
 * Collects the header state flow and, on each emission, rewrites the labelled slots of four lines:
 * lineVolume, lineOrderPrice, lineSlippageControl and lineVisibleVolume. Each slot is set by index
 * through setLine, with a label, a value and, for some slots, a callback that receives the
 * FragNumericInput. The account type and the current order parameters decide which values fill
 * which slots. They are read only inside the collector, so a change of side or order type appears
 * only after the next header state emission.
 */
package quamelio.terminal.app.trading.strategy.obd

import fxopen.mobile.trader.R
import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal.common.ui.setLine
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

// Cash accounts show the available asset balances; other accounts show point value, equity and margin.
internal suspend fun FragNewStrategyObd.observeDialogsHeader() {
    // collect suspends until the flow completes or the coroutine is cancelled, so the caller has
    // to launch this in a scope that ends with the view.
    fData.dialogsHeaderState.collect {
        // A null connection does not equal true, so it takes the non-cash branch.
        if (connection?.isCashAccountType == true) {
            // This symbol is captured once per emission for the two max-available callbacks below.
            val symbol = fData.symbol
            // When invoked, this fills the input with the X maximum, converted from quantity to
            // volume for the captured symbol.
            val observeMaxAvailableX: (FragNumericInput) -> Unit = { view ->
                view.setFullValue(fBinder.getMaxAvailableX().qtyToVolume(symbol))
            }
            val observeMaxAvailableY: (FragNumericInput) -> Unit = { view ->
                view.setFullValue(fBinder.getMaxAvailableY().qtyToVolume(symbol))
            }

            // Slot 0 gets the X callback only on SELL, and slot 1 gets the Y callback only on BUY;
            // on any other side, neither slot gets a callback.
            viewBinding.lineVolume.setLine(
                0, getString(R.string.ui_asset_available_label), it.available1,
                if (fData.orderParams.value.side == EOperationSide.SELL) observeMaxAvailableX else null
            )
            viewBinding.lineVolume.setLine(
                1, getString(R.string.ui_asset_available_label), it.available2,
                if (fData.orderParams.value.side == EOperationSide.BUY) observeMaxAvailableY else null
            )

            // Market orders put a null value in the price slot, so no price is shown; other types
            // show the emitted price.
            if (fData.orderParams.value.type == EOrderType.MARKET) {
                viewBinding.lineVolume.setLine(
                    2,
                    getString(R.string.ui_order_price_camel_case_label),
                    null,
                    null
                )
            } else {
                viewBinding.lineVolume.setLine(
                    2,
                    getString(R.string.ui_order_price_camel_case_label),
                    it.price
                )
            }

            // This line shows both balances and the volume, with no callbacks.
            viewBinding.lineOrderPrice.setLine(
                0,
                getString(R.string.ui_asset_available_label),
                it.available1
            )
            viewBinding.lineOrderPrice.setLine(
                1,
                getString(R.string.ui_asset_available_label),
                it.available2
            )
            viewBinding.lineOrderPrice.setLine(
                2,
                getString(R.string.ui_order_volume_camel_case_label),
                it.volume
            )

            // Slot 0 is the same in both branches; only slot 1 differs, null for market orders and
            // the price otherwise.
            if (fData.orderParams.value.type == EOrderType.MARKET) {
                viewBinding.lineSlippageControl.setLine(
                    0,
                    getString(R.string.ui_order_volume_camel_case_label),
                    it.volume
                )
                viewBinding.lineSlippageControl.setLine(
                    1,
                    getString(R.string.ui_order_price_camel_case_label),
                    null
                )
            } else {
                viewBinding.lineSlippageControl.setLine(
                    0,
                    getString(R.string.ui_order_volume_camel_case_label),
                    it.volume
                )
                viewBinding.lineSlippageControl.setLine(
                    1,
                    getString(R.string.ui_order_price_camel_case_label),
                    it.price
                )
            }
            // Unlike the callbacks above, this lambda reads fData.symbol when it runs rather than
            // using the captured value.
            viewBinding.lineVisibleVolume.setLine(
                0,
                getString(R.string.ui_order_volume_camel_case_label),
                it.volume,
                {
                    it.setFullValue(fBinder.maxVisibleVolume.qtyToVolume(fData.symbol))
                }
            )

        } else {
            // The non-cash layout uses four slots per line, with slot 3 holding the price or the
            // volume.
            if (fData.orderParams.value.type == EOrderType.MARKET) {
                // Slot 0 starts as an empty string, and its callback computes the point value on
                // demand.
                viewBinding.lineVolume.setLine(
                    0,
                    getString(R.string.ui_point_value_label),
                    ""
                ) {
                    // Inside the lambda, `it` is the input view, not the emitted state. The
                    // callback takes the input's current volume, converts it to quantity, passes
                    // it to getPointValue and writes the result back into slot 0.
                    it.setLineValue(0, fBinder.getPointValue(value = it.getCurrValue().volumeToQty(fData.symbol)))
                }
                viewBinding.lineVolume.setLine(
                    1,
                    getString(R.string.ui_equity_label),
                    it.equity
                )
                viewBinding.lineVolume.setLine(
                    2,
                    getString(R.string.ui_margin_label),
                    it.margin
                )
                // For market orders, the price slot is null.
                viewBinding.lineVolume.setLine(
                    3,
                    getString(R.string.ui_order_price_camel_case_label),
                    null
                )
                // This line shows the emitted pointValue instead of recomputing it from an input.
                viewBinding.lineOrderPrice.setLine(
                    0,
                    getString(R.string.ui_point_value_label),
                    it.pointValue
                )
                viewBinding.lineOrderPrice.setLine(
                    1,
                    getString(R.string.ui_equity_label),
                    it.equity
                )
                viewBinding.lineOrderPrice.setLine(
                    2,
                    getString(R.string.ui_margin_label),
                    it.margin
                )
                viewBinding.lineOrderPrice.setLine(
                    3,
                    getString(R.string.ui_order_volume_camel_case_label),
                    it.volume
                )
                // The slippage line has no point value slot, so equity and margin move down to
                // slots 0 and 1.
                viewBinding.lineSlippageControl.setLine(
                    0,
                    getString(R.string.ui_equity_label),
                    it.equity
                )
                viewBinding.lineSlippageControl.setLine(
                    1,
                    getString(R.string.ui_margin_label),
                    it.margin
                )
                viewBinding.lineSlippageControl.setLine(
                    2,
                    getString(R.string.ui_order_volume_camel_case_label),
                    it.volume
                )
                viewBinding.lineSlippageControl.setLine(
                    3,
                    getString(R.string.ui_order_price_camel_case_label),
                    null
                )
            } else {
                // This branch matches the market branch, except that slot 3 of the volume and
                // slippage lines shows the emitted price.
                viewBinding.lineVolume.setLine(
                    0,
                    getString(R.string.ui_point_value_label),
                    ""
                ) {
                    it.setLineValue(0, fBinder.getPointValue(value = it.getCurrValue().volumeToQty(fData.symbol)))
                }
                viewBinding.lineVolume.setLine(
                    1,
                    getString(R.string.ui_equity_label),
                    it.equity
                )
                viewBinding.lineVolume.setLine(
                    2,
                    getString(R.string.ui_margin_label),
                    it.margin
                )
                viewBinding.lineVolume.setLine(
                    3,
                    getString(R.string.ui_order_price_camel_case_label),
                    it.price
                )
                viewBinding.lineOrderPrice.setLine(
                    0,
                    getString(R.string.ui_point_value_label),
                    it.pointValue
                )
                viewBinding.lineOrderPrice.setLine(
                    1,
                    getString(R.string.ui_equity_label),
                    it.equity
                )
                viewBinding.lineOrderPrice.setLine(
                    2,
                    getString(R.string.ui_margin_label),
                    it.margin
                )
                viewBinding.lineOrderPrice.setLine(
                    3,
                    getString(R.string.ui_order_volume_camel_case_label),
                    it.volume
                )
                viewBinding.lineSlippageControl.setLine(
                    0,
                    getString(R.string.ui_equity_label),
                    it.equity
                )
                viewBinding.lineSlippageControl.setLine(
                    1,
                    getString(R.string.ui_margin_label),
                    it.margin
                )
                viewBinding.lineSlippageControl.setLine(
                    2,
                    getString(R.string.ui_order_volume_camel_case_label),
                    it.volume
                )
                viewBinding.lineSlippageControl.setLine(
                    3,
                    getString(R.string.ui_order_price_camel_case_label),
                    it.price
                )
            }
            // This sits outside the order type check, so it runs for both order types, the same as
            // the visible volume line in the cash branch.
            viewBinding.lineVisibleVolume.setLine(
                0,
                getString(R.string.ui_order_volume_camel_case_label),
                it.volume,
                {
                    it.setFullValue(fBinder.maxVisibleVolume.qtyToVolume(fData.symbol))
                }
            )
        }
    }
}
