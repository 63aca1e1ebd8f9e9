/*
 * Renders each emitted ladder strategy into the detail fragment's view binding, filling in the
 * symbol, logos, side, type, order count, total volume, prices and expiration. Some text comes
 * from the strategy and some from fData.symbol. Side and type each pick a text and background
 * colour pair, and fall back to the inactive pair for unmatched values.
 */
package quamelio.terminal.app.trading.strategy.ladder

import android.content.res.ColorStateList
import fxopen.mobile.trader.R
import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.Application
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal5.helper.setSymbolImages
import quamelio.terminal5.helper.theColor

class LadderStrategyCollector(
    private val detail: FragNewStrategyLadderDetail
) : FlowCollector<LadderStrategy> {



    override suspend fun emit(strategy: LadderStrategy) = with(detail) {

        // The name comes from fData.symbol, not from the strategy, so a null symbol sets this text
        // to null.
        viewBinding.valueSymbol.text = fData.symbol?.nameExt

        // Logos are set only while a connection exists, and they are looked up by the strategy's
        // symbolId.
        connection?.let { connection ->
            val symbolId = strategy.symbolId
            setSymbolImages(connection, symbolId, viewBinding.currencyLogoFirst, viewBinding.currencyLogoSecond)
        }

        viewBinding.valueOrderSide.text = strategy.side?.human
        // BUY and SELL get their own colours, while a null or any other side uses the inactive
        // pair.
        when (strategy.side) {
            EOperationSide.BUY -> {
                viewBinding.valueOrderSide.setTextColor(ColorStateList.valueOf(theColor(R.color.label_buy_text)))
                viewBinding.valueOrderSide.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_buy_bg))
            }
            EOperationSide.SELL -> {
                viewBinding.valueOrderSide.setTextColor(ColorStateList.valueOf(theColor(R.color.label_sell_text)))
                viewBinding.valueOrderSide.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_sell_bg))
            }
            else -> {
                viewBinding.valueOrderSide.setTextColor(ColorStateList.valueOf(theColor(R.color.label_inactive_text)))
                viewBinding.valueOrderSide.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_inactive_bg))
            }
        }

        viewBinding.valueOrderType.text = strategy.type?.human
        // Only STOP and LIMIT get their own colours, while any other type or null falls back to
        // the inactive pair.
        when (strategy.type) {
            EOrderType.STOP  -> {
                viewBinding.valueOrderType.setTextColor(ColorStateList.valueOf(theColor(R.color.label_stop_text)))
                viewBinding.valueOrderType.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_stop_bg))
            }
            EOrderType.LIMIT -> {
                viewBinding.valueOrderType.setTextColor(ColorStateList.valueOf(theColor(R.color.label_limit_text)))
                viewBinding.valueOrderType.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_limit_bg))
            }
            else -> {
                viewBinding.valueOrderType.setTextColor(ColorStateList.valueOf(theColor(R.color.label_inactive_text)))
                viewBinding.valueOrderType.backgroundTintList = ColorStateList.valueOf(theColor(R.color.label_inactive_bg))
            }
        }

        viewBinding.valueNumberOfOrder.text = "${ strategy.size }"
        // The lots setting chooses the volume unit, and with no symbol, orEmpty turns the null
        // result into an empty string.
        viewBinding.valueTotalVolume.text = fData.symbol?.getVolumeText(strategy.totalVolume, Application.isSetShowVolumeInLots()).orEmpty()
        // Unlike the lines above, this line requires fData.symbol to be set, because a null symbol
        // throws here.
        viewBinding.valuePrice.text = strategy.getPrices(fData.symbol!!)
        viewBinding.valueExpiration.text = strategy.expiration
    }


}
