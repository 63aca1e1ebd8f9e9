/*
 * Keeps the header lines of four numeric-input dialogs (volume, order price, visible volume and
 * slippage control) in step with fData.dialogsHeaderState. Each emitted state rewrites every line
 * through setLine. Labels and values are chosen by two checks: whether the connection is a cash
 * account, and whether the current order type is MARKET. Order side and type are read from
 * fData.orderParams at each emission, so a change to them shows only once the next header state
 * arrives. Click handlers fill a dialog from fBinder limits, converting quantities to volumes for
 * fData.symbol.
 */
package quamelio.terminal.app.trading.strategy.obd

import fxopen.mobile.trader.R

import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

/**
 * Suspends while collecting, so callers launch it in its own coroutine; each emission overwrites
 * the lines set by the previous one.
 */
internal suspend fun FragEditStrategyObd.collectDialogsHeaderState() {
    fData.dialogsHeaderState.collect {state ->
        // Cash accounts show asset balances; other accounts show point value, equity and margin
        if( connection?.isCashAccountType == true) {
            val symbol = fData.symbol
            // Only a SELL order gets a handler on the first available line: tapping it fills the
            // box with fBinder.getMaxAvailableX() converted from quantity to volume. For BUY it
            // stays null, and the line gets no listener.
            val lowAB: Function1<FragNumericInput, Unit>? = if( fData.orderParams.value.side == EOperationSide.SELL)
                { f: FragNumericInput -> f.setFullValue(fBinder.getMaxAvailableX().qtyToVolume(symbol)) }
            else null
            // Mirror of lowAB: only BUY orders can fill the box from getMaxAvailableY().
            val highAB: Function1<FragNumericInput, Unit>? = if( fData.orderParams.value.side == EOperationSide.BUY)
                { f: FragNumericInput -> f.setFullValue(fBinder.getMaxAvailableY().qtyToVolume(symbol)) }
            else null
            // The nullable lambdas are wrapped into OnLineValueClickListener only when present, so
            // a null handler passes a null listener.
            viewBinding.firstLineVolume.setLine( 0, getString(R.string.ui_asset_available_label),
                state.available1, lowAB?.let{ function -> FragNumericInput.OnLineValueClickListener{ input -> function(input) } }, null)
            viewBinding.firstLineVolume.setLine( 1, getString(R.string.ui_asset_available_label),
                state.available2, highAB?.let{ function -> FragNumericInput.OnLineValueClickListener{ input -> function(input) } }, null)
            // MARKET orders show the price label with a null value instead of state.price.
            if( fData.orderParams.value.type == EOrderType.MARKET ) {
                viewBinding.firstLineVolume.setLine(2, getString(R.string.ui_order_price_camel_case_label),
                    null, null, null)
            } else {
                viewBinding.firstLineVolume.setLine(2, getString(R.string.ui_order_price_camel_case_label),
                    state.price, null, null)
            }
            viewBinding.firstLineOrderPrice.setLine(0, getString(R.string.ui_asset_available_label),
                state.available1, null, null)
            viewBinding.firstLineOrderPrice.setLine(1, getString(R.string.ui_asset_available_label),
                state.available2, null, null)
            viewBinding.firstLineOrderPrice.setLine(2, getString(R.string.ui_order_volume_camel_case_label),
                state.volume, null, null)
            viewBinding.firstLineVisibleVolume.setLine( 0, getString(R.string.ui_order_volume_camel_case_label),
                state.volume, null, null)
            if( fData.orderParams.value.type == EOrderType.MARKET ) {
                viewBinding.firstLineSlippageControl.setLine(0, getString(R.string.ui_order_volume_camel_case_label),
                    state.volume, null, null)
                viewBinding.firstLineSlippageControl.setLine(1, getString(R.string.ui_order_price_camel_case_label),
                    null, null, null)
            } else {
                viewBinding.firstLineSlippageControl.setLine(0, getString(R.string.ui_order_volume_camel_case_label),
                    state.volume, null, null)
                viewBinding.firstLineSlippageControl.setLine(1, getString(R.string.ui_order_price_camel_case_label),
                    state.price, null, null)
            }
            viewBinding.firstLineVisibleVolume.setLine(0, getString(R.string.ui_order_volume_camel_case_label),
                state.volume,
                { numericBox -> numericBox!!.setFullValue(fBinder.maxVisibleVolume.qtyToVolume(fData.symbol)) },
                null
            )
        } else {
            if( fData.orderParams.value.type == EOrderType.MARKET ) {
                // The point-value line starts as an empty string. The trailing callback recomputes
                // it with fBinder.getPointValue from the box's current volume, converted to
                // quantity, so the shown value depends on the box's content rather than on
                // state.pointValue.
                viewBinding.firstLineVolume.setLine( 0, getString(R.string.ui_point_value_label)
                    , "", null
                ) { numericBox ->
                    numericBox!!.setLineValue(0, fBinder.getPointValue(numericBox.currValue.volumeToQty(fData.symbol)))
                }
                viewBinding.firstLineVolume.setLine( 1, getString(R.string.ui_equity_label),
                    state.equity, null, null)
                viewBinding.firstLineVolume.setLine( 2, getString(R.string.ui_margin_label),
                    state.margin, null, null)
                viewBinding.firstLineVolume.setLine( 3, getString(R.string.ui_order_price_camel_case_label),
                    null, null, null)
            } else {
                viewBinding.firstLineVolume.setLine( 0, getString(R.string.ui_point_value_label)
                    , "", null
                ) { numericBox ->
                    numericBox!!.setLineValue(0, fBinder.getPointValue(numericBox.currValue.volumeToQty(fData.symbol)))
                }
                viewBinding.firstLineVolume.setLine( 1, getString(R.string.ui_equity_label),
                    state.equity, null, null)
                viewBinding.firstLineVolume.setLine( 2, getString(R.string.ui_margin_label),
                    state.margin, null, null)
                viewBinding.firstLineVolume.setLine( 3, getString(R.string.ui_order_price_camel_case_label),
                    state.price, null, null)
            }

            // Unlike the volume dialog, the order-price header takes state.pointValue as emitted
            // rather than computing it from the box.
            viewBinding.firstLineOrderPrice.setLine( 0,
                getString(R.string.ui_point_value_label), state.pointValue, null, null)
            viewBinding.firstLineOrderPrice.setLine( 1, getString(R.string.ui_equity_label),
                state.equity, null, null)
            viewBinding.firstLineOrderPrice.setLine( 2, getString(R.string.ui_margin_label),
                state.margin, null, null)
            viewBinding.firstLineOrderPrice.setLine( 3, getString(R.string.ui_order_volume_camel_case_label),
                state.volume, null, null)

            // Same MARKET rule as the volume header: the price line keeps its label but gets null.
            if( fData.orderParams.value.type == EOrderType.MARKET ) {
                viewBinding.firstLineSlippageControl.setLine(0, getString(R.string.ui_equity_label),
                    state.equity, null, null)
                viewBinding.firstLineSlippageControl.setLine(1, getString(R.string.ui_margin_label),
                    state.margin, null, null)
                viewBinding.firstLineSlippageControl.setLine(2, getString(R.string.ui_order_volume_camel_case_label),
                    state.volume, null, null)
                viewBinding.firstLineSlippageControl.setLine(3, getString(R.string.ui_order_price_camel_case_label),
                    null, null, null)
            } else {
                viewBinding.firstLineSlippageControl.setLine(0, getString(R.string.ui_equity_label),
                    state.equity, null, null)
                viewBinding.firstLineSlippageControl.setLine(1, getString(R.string.ui_margin_label),
                    state.margin, null, null)
                viewBinding.firstLineSlippageControl.setLine(2, getString(R.string.ui_order_volume_camel_case_label),
                    state.volume, null, null)
                viewBinding.firstLineSlippageControl.setLine(3, getString(R.string.ui_order_price_camel_case_label),
                    state.price, null, null)
            }
            // Visible volume shows the same line in both account types, with the same
            // max-visible-volume fill handler.
            viewBinding.firstLineVisibleVolume.setLine(0, getString(R.string.ui_order_volume_camel_case_label),
                state.volume,
                { c -> c!!.setFullValue(fBinder.maxVisibleVolume.qtyToVolume(fData.symbol)) },
                null)
        }
    }
}
