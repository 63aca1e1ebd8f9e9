/*
 * Fills the info lines in the header of each numeric-input dialog on the strategy edit screen
 * whenever a new header state is emitted. Each emission rewrites the lines by index for the
 * volume, order price, slippage and visible-volume headers of both legs. Values come from the
 * state and labels from string resources. Cash accounts get available, price and locked lines, and
 * other accounts get point value, equity, margin and order-margin lines. Some lines carry lambdas
 * that either fill the input with a maximum or recompute that line from the input's current value
 * through fBinder.
 */
package quamelio.terminal.app.trading.strategy.ota

import fxopen.mobile.trader.R
import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

/**
 * As an extension it reaches fData, fBinder, viewBinding, connection and getString through the
 * receiver; collect returns only when the flow completes or the coroutine is cancelled, so this
 * needs its own coroutine.
 */
suspend fun FragEditStrategyOta.collectDialogsHeaderState() {
    // orderParams is read once per emission, so a change of side or second order type shows in the
    // headers only after the next header state arrives.
    fData.dialogsHeaderState.collect {
        // Copied to a local so the null check below can smart-cast it, which a member property may
        // not allow.
        val connection = connection
        // Cash accounts show available assets and locked amounts; other accounts show equity and margin
        if (connection != null && connection.isCashAccountType) {
            val symbol = fData.symbol
            val onFirstLine1Click: ((FragNumericInput)->Unit)? = if (fData.orderParams.value.firstSide == EOperationSide.SELL) { { inp -> inp.setFullValue(fBinder.maxAvailableX.qtyToVolume(symbol)) } } else null
            val onFirstLine2Click: ((FragNumericInput)->Unit)? = if (fData.orderParams.value.firstSide == EOperationSide.BUY) { { inp -> inp.setFullValue(fBinder.maxAvailableY.qtyToVolume(symbol)) } } else null

            viewBinding.firstLineVolume.setLine(0, getString(R.string.ui_asset_available_label), it.firstAvailable1, onFirstLine1Click, null)
            viewBinding.firstLineVolume.setLine(1, getString(R.string.ui_asset_available_label), it.firstAvailable2, onFirstLine2Click, null)
            viewBinding.firstLineVolume.setLine(2, getString(R.string.ui_order_price_camel_case_label), it.firstPrice, null, null)
            viewBinding.firstLineVolume.setLine(3, getString(R.string.ui_order_locked_camel_case_label), it.firstLocked, null) { input ->
                val formatted = fData.lockingAssetFirst?.getFormatted(fBinder.getOrderLockedFirst(input.currValue.volumeToQty(symbol)), true)
                input.setLineValue(3, formatted)
            }

            viewBinding.firstLineOrderPrice.setLine(0, getString(R.string.ui_asset_available_label), it.firstAvailable1, null, null)
            viewBinding.firstLineOrderPrice.setLine(1, getString(R.string.ui_asset_available_label), it.firstAvailable2, null, null)
            viewBinding.firstLineOrderPrice.setLine(2, getString(R.string.ui_order_volume_camel_case_label), it.volume, null, null)
            // Here the input is a price, so currValue is passed unconverted as the price argument
            // instead of going through volumeToQty.
            viewBinding.firstLineOrderPrice.setLine(3, getString(R.string.ui_order_locked_camel_case_label), it.firstLocked, null) { input ->
                val formatted = fData.lockingAssetFirst?.getFormatted(fBinder.getOrderLockedFirst(price = input.currValue), true)
                input.setLineValue(3, formatted)
            }

            // The slippage header shows only volume and price, with no asset or locked lines.
            viewBinding.firstLineSlippageControl.setLine(0, getString(R.string.ui_order_volume_camel_case_label), it.volume, null, null)
            viewBinding.firstLineSlippageControl.setLine(1, getString(R.string.ui_order_price_camel_case_label), it.firstPrice, null, null)

            // Uses fData.symbol read when the action runs, not the local symbol captured above.
            viewBinding.firstLineVisibleVolume.setLine(0, getString(R.string.ui_order_volume_camel_case_label), it.volume, { i -> i.setFullValue(fBinder.maxVisibleVolume.qtyToVolume(fData.symbol)) }, null)

            viewBinding.secondLineOrderPrice.setLine(0, getString(R.string.ui_asset_available_label), it.secondAvailable1, null, null)
            viewBinding.secondLineOrderPrice.setLine(1, getString(R.string.ui_asset_available_label), it.secondAvailable2, null, null)
            viewBinding.secondLineOrderPrice.setLine(2, getString(R.string.ui_order_volume_camel_case_label), it.volume, null, null)
            // Both branches set the same volume line; only the price line differs, with MARKET
            // getting a null value and other types getting secondPrice.
            if (fData.orderParams.value.secondType == EOrderType.MARKET) {
                viewBinding.secondLineSlippageControl.setLine(0, getString(R.string.ui_order_volume_camel_case_label), it.volume, null, null)
                viewBinding.secondLineSlippageControl.setLine(1, getString(R.string.ui_order_price_camel_case_label), null, null, null)
            } else {
                viewBinding.secondLineSlippageControl.setLine(0, getString(R.string.ui_order_volume_camel_case_label), it.volume, null, null)
                viewBinding.secondLineSlippageControl.setLine(1, getString(R.string.ui_order_price_camel_case_label), it.secondPrice, null, null)
            }

            viewBinding.secondLineVisibleVolume.setLine(0, getString(R.string.ui_order_volume_camel_case_label), it.volume, { i -> i.setFullValue(fBinder.maxVisibleVolume.qtyToVolume(fData.symbol)) }, null)
        } else {
            // Point value starts as an empty string and is filled by the lambda from the typed
            // volume, while the order price header further down shows it.pointValue from the
            // state.
            viewBinding.firstLineVolume.setLine(0, getString(R.string.ui_point_value_label), "", null) { input -> input.setLineValue(0, fBinder.getPointValue(input.currValue.volumeToQty(fData.symbol))) }
            viewBinding.firstLineVolume.setLine(1, getString(R.string.ui_equity_label), it.equity, null, null)
            viewBinding.firstLineVolume.setLine(2, getString(R.string.ui_margin_label), it.margin, null, null)
            viewBinding.firstLineVolume.setLine(3, getString(R.string.ui_order_price_camel_case_label), it.firstPrice, null, null)
            // Order margin is recomputed from the typed volume converted to a quantity, replacing
            // the state's marginOrder at index 4.
            viewBinding.firstLineVolume.setLine(4, getString(R.string.ui_order_margin_camel_case_label), it.marginOrder, null) { input -> input.setLineValue(4, fBinder.getMarginOrder(input.currValue.volumeToQty(fData.symbol))) }

            // Unlike the cash branch, no line in this header recomputes from the typed price.
            viewBinding.firstLineOrderPrice.setLine(0, getString(R.string.ui_point_value_label), it.pointValue, null, null)
            viewBinding.firstLineOrderPrice.setLine(1, getString(R.string.ui_equity_label), it.equity, null, null)
            viewBinding.firstLineOrderPrice.setLine(2, getString(R.string.ui_margin_label), it.margin, null, null)
            viewBinding.firstLineOrderPrice.setLine(3, getString(R.string.ui_order_volume_camel_case_label), it.volume, null, null)
            viewBinding.firstLineOrderPrice.setLine(4, getString(R.string.ui_order_margin_camel_case_label), it.marginOrder, null, null)

            viewBinding.firstLineSlippageControl.setLine(0, getString(R.string.ui_equity_label), it.equity, null, null)
            viewBinding.firstLineSlippageControl.setLine(1, getString(R.string.ui_margin_label), it.margin, null, null)
            viewBinding.firstLineSlippageControl.setLine(2, getString(R.string.ui_order_volume_camel_case_label), it.volume, null, null)
            viewBinding.firstLineSlippageControl.setLine(3, getString(R.string.ui_order_price_camel_case_label), it.firstPrice, null, null)

            viewBinding.firstLineVisibleVolume.setLine(0, getString(R.string.ui_order_volume_camel_case_label), it.volume, { i -> i.setFullValue(fBinder.maxVisibleVolume.qtyToVolume(fData.symbol)) }, null)

            // The second-leg price header has four lines and no order margin line, unlike the
            // first leg's five.
            viewBinding.secondLineOrderPrice.setLine(0, getString(R.string.ui_point_value_label), it.pointValue, null, null)
            viewBinding.secondLineOrderPrice.setLine(1, getString(R.string.ui_equity_label), it.equity, null, null)
            viewBinding.secondLineOrderPrice.setLine(2, getString(R.string.ui_margin_label), it.margin, null, null)
            viewBinding.secondLineOrderPrice.setLine(3, getString(R.string.ui_order_volume_camel_case_label), it.volume, null, null)
            // Same MARKET rule as the cash branch, applied at index 3 after equity, margin and
            // volume.
            if (fData.orderParams.value.secondType == EOrderType.MARKET) {
                viewBinding.secondLineSlippageControl.setLine(0, getString(R.string.ui_equity_label), it.equity, null, null)
                viewBinding.secondLineSlippageControl.setLine(1, getString(R.string.ui_margin_label), it.margin, null, null)
                viewBinding.secondLineSlippageControl.setLine(2, getString(R.string.ui_order_volume_camel_case_label), it.volume, null, null)
                viewBinding.secondLineSlippageControl.setLine(3, getString(R.string.ui_order_price_camel_case_label), null, null, null)
            } else {
                viewBinding.secondLineSlippageControl.setLine(0, getString(R.string.ui_equity_label), it.equity, null, null)
                viewBinding.secondLineSlippageControl.setLine(1, getString(R.string.ui_margin_label), it.margin, null, null)
                viewBinding.secondLineSlippageControl.setLine(2, getString(R.string.ui_order_volume_camel_case_label), it.volume, null, null)
                viewBinding.secondLineSlippageControl.setLine(3, getString(R.string.ui_order_price_camel_case_label), it.secondPrice, null, null)
            }

            // Identical to the first leg's visible-volume line: the action fills the input with
            // maxVisibleVolume converted to a volume.
            viewBinding.secondLineVisibleVolume.setLine(0, getString(R.string.ui_order_volume_camel_case_label), it.volume, { i -> i.setFullValue(fBinder.maxVisibleVolume.qtyToVolume(fData.symbol)) }, null)
        }
    }

}
