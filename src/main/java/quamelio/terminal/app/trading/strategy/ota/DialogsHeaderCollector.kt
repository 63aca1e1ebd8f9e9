/*
 * Turns each dialogs header state into the info lines attached to the numeric inputs of both
 * orders on the OTA strategy form. On every emission, emit picks one of two layouts by account
 * type. The cash layout shows available assets, prices and locked amounts. Every other case shows
 * point value, equity, margin and order margin. Each setLine call takes a slot index, a label, a
 * value from the state, an optional click listener and an optional block that recomputes the line
 * from the input's current value through fBinder. Order side and second order type are read from
 * fData.orderParams at emission time, so a change to them reaches these lines only on the next
 * emission.
 */
package quamelio.terminal.app.trading.strategy.ota

import fxopen.mobile.trader.R

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.common.dialog.numeric.FragNumericInput
import quamelio.terminal.common.ui.setLine
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

/**
 * Keeps the fragment for the collector's lifetime; every fData, fBinder and viewBinding lookup
 * goes through it, whether during emit or later when a listener or block runs.
 */
class DialogsHeaderCollector(private val fragment: FragNewStrategyOta) :
    FlowCollector<DialogsHeaderDataState> {
    /**
     * Calls setLine again for every line on each emission, passing fresh values, listeners and
     * blocks built from the current state and order parameters.
     */
    override suspend fun emit(value: DialogsHeaderDataState) {
        // Comparing with true sends both a null connection and a non-cash account to the else
        // branch.
        if (fragment.connection?.isCashAccountType == true) {
            // Captured once per emission; the cash-branch actions and blocks below keep this
            // symbol even if fData.symbol changes before they run, until the next emission builds
            // new ones.
            val symbol = fragment.fData.symbol
            // Fill-to-available actions are offered only for the asset the first order spends
            val availableBlock1: ((FragNumericInput) -> Unit)? = { input: FragNumericInput ->
                input.setFullValue(fragment.fBinder.getMaxAvailableX().qtyToVolume(symbol))
            }.takeIf {
                (fragment.fData.orderParams.value as OtaOrderParams).firstSide == EOperationSide.SELL
            }
            // takeIf checks firstSide now, not when the action runs: SELL keeps the block built
            // from getMaxAvailableX and drops this one, BUY does the reverse. The cast assumes
            // orderParams holds OtaOrderParams.
            val availableBlock2: ((FragNumericInput) -> Unit)? = { input: FragNumericInput ->
                input.setFullValue(fragment.fBinder.getMaxAvailableY().qtyToVolume(symbol))
            }.takeIf {
                (fragment.fData.orderParams.value as OtaOrderParams).firstSide == EOperationSide.BUY
            }

            //first
            fragment.viewBinding.orderFirst.lineVolume.setLine(
                0,
                fragment.getString(R.string.ui_asset_available_label),
                value.firstAvailable1,
                availableBlock1?.let { block -> FragNumericInput.OnLineValueClickListener { block(it) } },
                block = null
            )
            // As at slot 0, the nullable function is wrapped in an OnLineValueClickListener only
            // when it is non-null; otherwise a null listener is passed, so this second available
            // line gets a fill action only when the first order buys.
            fragment.viewBinding.orderFirst.lineVolume.setLine(
                1,
                fragment.getString(R.string.ui_asset_available_label),
                value.firstAvailable2,
                availableBlock2?.let { block -> FragNumericInput.OnLineValueClickListener { block(it) } },
                block = null
            )
            // Slot 2 takes the state's first order price as is and has no block, so it is not
            // recomputed from the typed volume.
            fragment.viewBinding.orderFirst.lineVolume.setLine(
                2,
                fragment.getString(R.string.ui_order_price_camel_case_label),
                value.firstPrice,
                listener = null,
                block = null
            )
            // The block reads the input's current value as a volume, converts it to quantity with
            // the captured symbol and writes the formatted locked amount back into slot 3, so the
            // setLineValue index must match this slot. A null lockingAssetFirst yields a null line
            // value.
            fragment.viewBinding.orderFirst.lineVolume.setLine(
                3,
                fragment.getString(R.string.ui_order_locked_camel_case_label),
                value.firstLocked,
                listener = null,
                block = {
                    it.setLineValue(
                        3,
                        fragment.fData.lockingAssetFirst?.getFormatted(
                            fragment.fBinder.getOrderLockedFirst(it.currValue.volumeToQty(symbol)),
                            true
                        )
                    )
                }
            )
            // The price input repeats the available lines at slots 0 and 1 and the locked line at
            // slot 3, but shows volume instead of price at slot 2; neither available line here
            // gets a fill action.
            fragment.viewBinding.orderFirst.lineOrderPrice.setLine(
                0,
                fragment.getString(R.string.ui_asset_available_label),
                value.firstAvailable1,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineOrderPrice.setLine(
                1,
                fragment.getString(R.string.ui_asset_available_label),
                value.firstAvailable2,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineOrderPrice.setLine(
                2,
                fragment.getString(R.string.ui_order_volume_camel_case_label),
                value.volume,
                listener = null,
                block = null
            )
            // Here currValue goes to getOrderLockedFirst as the price argument, without volume
            // conversion, so the locked amount follows the typed price rather than the typed
            // volume.
            fragment.viewBinding.orderFirst.lineOrderPrice.setLine(
                3,
                fragment.getString(R.string.ui_order_locked_camel_case_label),
                value.firstLocked,
                listener = null,
                block = {
                    it.setLineValue(
                        3,
                        fragment.fData.lockingAssetFirst?.getFormatted(
                            fragment.fBinder.getOrderLockedFirst(price = it.currValue),
                            true
                        )
                    )
                }
            )
            // In the cash layout the first order's slippage control gets only two lines: volume at
            // slot 0 and the first order price at slot 1.
            fragment.viewBinding.orderFirst.lineSlippageControl.setLine(
                0,
                fragment.getString(R.string.ui_order_volume_camel_case_label),
                value.volume,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineSlippageControl.setLine(
                1,
                fragment.getString(R.string.ui_order_price_camel_case_label),
                value.firstPrice,
                listener = null,
                block = null
            )
            // Unlike the available actions, this listener reads maxVisibleVolume and fData.symbol
            // when it runs rather than at emission, then converts the quantity with qtyToVolume
            // before filling the input.
            fragment.viewBinding.orderFirst.lineVisibleVolume.setLine(
                0,
                fragment.getString(R.string.ui_order_volume_camel_case_label),
                value.volume,
                listener = FragNumericInput.OnLineValueClickListener {
                    it.setFullValue(fragment.fBinder.maxVisibleVolume.qtyToVolume(fragment.fData.symbol))
                },
                block = null
            )


            //second
            fragment.viewBinding.orderSecond.lineOrderPrice.setLine(
                0,
                fragment.getString(R.string.ui_asset_available_label),
                value.secondAvailable1,
                listener = null,
                block = null
            )

            // In the cash layout the second order's price input gets only three lines: both
            // available amounts and volume, with no locked line and no blocks.
            fragment.viewBinding.orderSecond.lineOrderPrice.setLine(
                1,
                fragment.getString(R.string.ui_asset_available_label),
                value.secondAvailable2,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderSecond.lineOrderPrice.setLine(
                2,
                fragment.getString(R.string.ui_order_volume_camel_case_label),
                value.volume,
                listener = null,
                block = null
            )


            // Volume at slot 0 is the same in both arms, so only the value at slot 1 depends on
            // whether the second order is MARKET. The cast again assumes OtaOrderParams.
            if ((fragment.fData.orderParams.value as OtaOrderParams).secondType == EOrderType.MARKET) {
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    0,
                    fragment.getString(R.string.ui_order_volume_camel_case_label),
                    value.volume,
                    listener = null,
                    block = null
                )

                // A market second order gets null at the price slot instead of value.secondPrice.
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    1,
                    fragment.getString(R.string.ui_order_price_camel_case_label),
                    null,
                    listener = null,
                    block = null
                )
            } else {
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    0,
                    fragment.getString(R.string.ui_order_volume_camel_case_label),
                    value.volume,
                    listener = null,
                    block = null
                )
                // Every non-market second order type shows value.secondPrice at slot 1.
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    1,
                    fragment.getString(R.string.ui_order_price_camel_case_label),
                    value.secondPrice,
                    listener = null,
                    block = null
                )
            }
            // Uses the same fBinder.maxVisibleVolume as the first order's visible-volume line,
            // read when the listener runs.
            fragment.viewBinding.orderSecond.lineVisibleVolume.setLine(
                0,
                fragment.getString(R.string.ui_order_volume_camel_case_label),
                value.volume,
                listener = FragNumericInput.OnLineValueClickListener {
                    it.setFullValue(fragment.fBinder.maxVisibleVolume.qtyToVolume(fragment.fData.symbol))
                },
                block = null
            )
        } else {
            //first
            fragment.viewBinding.orderFirst.lineVolume.setLine(
                0,
                fragment.getString(R.string.ui_point_value_label),
                "",
                listener = null,
                block = {
                    it.setLineValue(
                        0,
                        fragment.fBinder.getPointValue(
                            it.currValue.volumeToQty(fragment.fData.symbol)
                        )
                    )
                }
            )
            // Slot 0 above does not use value.pointValue; its block computes point value from the
            // typed volume through getPointValue with fData.symbol. Slots 1 to 4 follow with
            // equity, margin, price and order margin.
            fragment.viewBinding.orderFirst.lineVolume.setLine(
                1,
                fragment.getString(R.string.ui_equity_label),
                value.equity,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineVolume.setLine(
                2,
                fragment.getString(R.string.ui_margin_label),
                value.margin,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineVolume.setLine(
                3,
                fragment.getString(R.string.ui_order_price_camel_case_label),
                value.firstPrice,
                listener = null,
                block = null
            )
            // Order margin is recomputed from the typed volume, converted with fData.symbol read
            // when the block runs, not the symbol captured in the cash branch. The index passed to
            // setLineValue must stay 4 to match this slot.
            fragment.viewBinding.orderFirst.lineVolume.setLine(
                4,
                fragment.getString(R.string.ui_order_margin_camel_case_label),
                value.marginOrder,
                listener = null,
                block = {
                    it.setLineValue(
                        4,
                        fragment.fBinder.getMarginOrder(it.currValue.volumeToQty(fragment.fData.symbol))
                    )
                }
            )
            // The price input in this layout gets five lines and no blocks: state point value,
            // equity, margin, volume and order margin, so none of them is recomputed from the
            // typed price.
            fragment.viewBinding.orderFirst.lineOrderPrice.setLine(
                0,
                fragment.getString(R.string.ui_point_value_label),
                value.pointValue,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineOrderPrice.setLine(
                1,
                fragment.getString(R.string.ui_equity_label),
                value.equity,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineOrderPrice.setLine(
                2,
                fragment.getString(R.string.ui_margin_label),
                value.margin,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineOrderPrice.setLine(
                3,
                fragment.getString(R.string.ui_order_volume_camel_case_label),
                value.volume,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineOrderPrice.setLine(
                4,
                fragment.getString(R.string.ui_order_margin_camel_case_label),
                value.marginOrder,
                listener = null,
                block = null
            )

            // The first order's slippage control gets four lines here: equity and margin ahead of
            // volume and price, against two lines in the cash layout.
            fragment.viewBinding.orderFirst.lineSlippageControl.setLine(
                0,
                fragment.getString(R.string.ui_equity_label),
                value.equity,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineSlippageControl.setLine(
                1,
                fragment.getString(R.string.ui_margin_label),
                value.margin,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineSlippageControl.setLine(
                2,
                fragment.getString(R.string.ui_order_volume_camel_case_label),
                value.volume,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderFirst.lineSlippageControl.setLine(
                3,
                fragment.getString(R.string.ui_order_price_camel_case_label),
                value.firstPrice,
                listener = null,
                block = null
            )

            // Same fill action as in the cash branch; maxVisibleVolume and fData.symbol are read
            // when the listener runs.
            fragment.viewBinding.orderFirst.lineVisibleVolume.setLine(
                0,
                fragment.getString(R.string.ui_order_volume_camel_case_label),
                value.volume,
                listener = FragNumericInput.OnLineValueClickListener {
                    it.setFullValue(fragment.fBinder.maxVisibleVolume.qtyToVolume(fragment.fData.symbol))
                },
                block = null
            )

            //second
            fragment.viewBinding.orderSecond.lineOrderPrice.setLine(
                0,
                fragment.getString(R.string.ui_point_value_label),
                value.pointValue,
                listener = null,
                block = null
            )
            // The second order's price input fills slots 0 to 3 like the first order's but ends
            // before order margin, so it has no slot 4.
            fragment.viewBinding.orderSecond.lineOrderPrice.setLine(
                1,
                fragment.getString(R.string.ui_equity_label),
                value.equity,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderSecond.lineOrderPrice.setLine(
                2,
                fragment.getString(R.string.ui_margin_label),
                value.margin,
                listener = null,
                block = null
            )
            fragment.viewBinding.orderSecond.lineOrderPrice.setLine(
                3,
                fragment.getString(R.string.ui_order_volume_camel_case_label),
                value.volume,
                listener = null,
                block = null
            )

            // Slots 0 to 2 match in both arms; only slot 3 switches between null and
            // value.secondPrice. The cast assumes OtaOrderParams.
            if ((fragment.fData.orderParams.value as OtaOrderParams).secondType == EOrderType.MARKET) {
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    0,
                    fragment.getString(R.string.ui_equity_label),
                    value.equity,
                    listener = null,
                    block = null
                )
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    1,
                    fragment.getString(R.string.ui_margin_label),
                    value.margin,
                    listener = null,
                    block = null
                )
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    2,
                    fragment.getString(R.string.ui_order_volume_camel_case_label),
                    value.volume,
                    listener = null,
                    block = null
                )
                // A market second order gets null at the price slot here.
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    3,
                    fragment.getString(R.string.ui_order_price_camel_case_label),
                    null,
                    listener = null,
                    block = null
                )
            } else {
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    0,
                    fragment.getString(R.string.ui_equity_label),
                    value.equity,
                    listener = null,
                    block = null
                )
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    1,
                    fragment.getString(R.string.ui_margin_label),
                    value.margin,
                    listener = null,
                    block = null
                )
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    2,
                    fragment.getString(R.string.ui_order_volume_camel_case_label),
                    value.volume,
                    listener = null,
                    block = null
                )
                // Non-market second orders show value.secondPrice at slot 3.
                fragment.viewBinding.orderSecond.lineSlippageControl.setLine(
                    3,
                    fragment.getString(R.string.ui_order_price_camel_case_label),
                    value.secondPrice,
                    listener = null,
                    block = null
                )
            }
            // Last line set on each emission; its listener reads maxVisibleVolume and fData.symbol
            // only when it runs.
            fragment.viewBinding.orderSecond.lineVisibleVolume.setLine(
                0,
                fragment.getString(R.string.ui_order_volume_camel_case_label),
                value.volume,
                listener = FragNumericInput.OnLineValueClickListener {
                    it.setFullValue(fragment.fBinder.maxVisibleVolume.qtyToVolume(fragment.fData.symbol))
                },
                block = null
            )
        }
    }
}
