/*
 * Copies each emitted OtaOrderParams into the two order panels of the fragment's view binding. It
 * sets sides, types, prices, volumes, expiration, slippage, visible volume and comments. Then it
 * refreshes the mini headers and the slippage and visible-volume visibility for each order type.
 * The last step calls fBinder.makeOrder, so that call always sees every field already updated.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal5.helper.qtyToVolume

internal class OrderParamsCollector(
    private val frag: FragNewStrategyOta,
) : FlowCollector<OtaOrderParams> {

    override suspend fun emit(value: OtaOrderParams) {
        with(frag) {
            val params = value
            // sides/types
            when (params.firstSide) {
                EOperationSide.BUY -> viewBinding.orderFirst.btnBuy.setChecked(true)
                EOperationSide.SELL -> viewBinding.orderFirst.btnSell.setChecked(true)
            }
            // The first order has no market branch, so MARKET or any other type leaves its type
            // buttons as they were.
            when (params.firstType) {
                EOrderType.LIMIT -> viewBinding.orderFirst.btnLimit.setChecked(true)
                EOrderType.STOP -> viewBinding.orderFirst.btnStop.setChecked(true)
                else -> Unit
            }
            when (params.secondSide) {
                EOperationSide.BUY -> viewBinding.orderSecond.btnBuy.setChecked(true)
                EOperationSide.SELL -> viewBinding.orderSecond.btnSell.setChecked(true)
            }
            // Unlike the first order, the second order also maps MARKET to its own button.
            when (params.secondType) {
                EOrderType.LIMIT -> viewBinding.orderSecond.btnLimit.setChecked(true)
                EOrderType.STOP -> viewBinding.orderSecond.btnStop.setChecked(true)
                EOrderType.MARKET -> viewBinding.orderSecond.btnMarket.setChecked(true)
                else -> Unit
            }

            // prices
            viewBinding.orderFirst.lineOrderPrice.setValue(params.firstPrice)
            viewBinding.orderSecond.lineOrderPrice.setValue(params.secondPrice)

            // volumes
            viewBinding.orderFirst.lineVolume.setValue(params.volume.qtyToVolume(fData.symbol))
            viewBinding.orderSecond.lineVolume.setValue(params.volume.qtyToVolume(fData.symbol))

            // expiration
            viewBinding.orderFirst.lineExpiration.setType(params.firstTimeInForce)
            // A date is pushed only for GOOD_TILL_DATE with a non-null expire time; otherwise the
            // line keeps its previous date. checkTime still runs in every case.
            if (params.firstTimeInForce == ETimeInForce.GOOD_TILL_DATE && (params.firstExpireTime != null)) {
                viewBinding.orderFirst.lineExpiration.setValue(params.firstExpireTime)
            }
            viewBinding.orderFirst.lineExpiration.checkTime()

            // slippage
            viewBinding.orderFirst.lineSlippageControl.setChecked(params.firstSlippageIsEnabled)
            viewBinding.orderFirst.lineSlippageControl.setValue(params.firstSlippagePercent)
            viewBinding.orderSecond.lineSlippageControl.setChecked(params.secondSlippageIsEnabled)
            viewBinding.orderSecond.lineSlippageControl.setValue(params.secondSlippagePercent)

            // visible volume
            viewBinding.orderFirst.lineVisibleVolume.setChecked(params.firstVisibleVolumeIsEnabled)
            viewBinding.orderFirst.lineVisibleVolume.setValue(params.firstVisibleVolume.qtyToVolume(fData.symbol))
            viewBinding.orderSecond.lineVisibleVolume.setChecked(params.secondVisibleVolumeIsEnabled)
            viewBinding.orderSecond.lineVisibleVolume.setValue(params.secondVisibleVolume.qtyToVolume(fData.symbol))

            // comment
            if (params.firstComment != viewBinding.orderFirst.etComment.text.toString()) viewBinding.orderFirst.etComment.setText(
                params.firstComment
            )
            if (params.secondComment != viewBinding.orderSecond.etComment.text.toString()) viewBinding.orderSecond.etComment.setText(
                params.secondComment
            )

            updateMiniHeaders(params)

            // update visibility
            setVisibilitySlippageVisibleVolume(params.firstType, NumberOrder.First)
            setVisibilitySlippageVisibleVolume(params.secondType, NumberOrder.Second)

            fBinder.makeOrder()
        }
    }
}
