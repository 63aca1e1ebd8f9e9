/*
 * Fills the strategy edit form from each emitted parameter set, then asks the binder to rebuild
 * the order and recheck changes and errors. Volumes are converted from quantities using the
 * current symbol. The symbol name and images come from fragment data rather than from the
 * parameters. The price and GTC lines show only for non-market orders.
 */
package quamelio.terminal.app.trading.strategy.obd

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.setVisibility
import quamelio.terminal5.helper.setSymbolImages

class OrderParamsCollector(private val fragment: FragEditStrategyObd) : FlowCollector<ObdOrderParams> {
    override suspend fun emit(params: ObdOrderParams) {
        fragment.viewBinding.firstValueSymbol.text = fragment.fData.symbol?.nameExt
        // Logos are set only when both a connection and a symbol id are available; otherwise they
        // are left unchanged.
        fragment.connection?.let { conn -> fragment.fData.symbol?.id?.let { symbolId -> setSymbolImages(conn, symbolId, fragment.viewBinding.firstCurrencyLogoFirst, fragment.viewBinding.firstCurrencyLogoSecond) } }

        fragment.setViewSide(params.side, fragment.viewBinding.firstValueOrderSide)
        fragment.setViewType(params.type, fragment.viewBinding.firstValueOrderType)

        fragment.viewBinding.firstLineGtc.setVisibility(params.type != EOrderType.MARKET)

        fragment.viewBinding.datetime.setDate(params.date)
        fragment.setVisibilitySlippageVisibleVolume(params.type)

        fragment.viewBinding.firstLineVolume.setValue(params.volume.qtyToVolume(fragment.fData.symbol))
        fragment.viewBinding.firstLineSlippageControl.setChecked(params.slippageIsEnabled)
        fragment.viewBinding.firstLineSlippageControl.setValue(params.slippagePercent)
        fragment.viewBinding.firstLineOrderPrice.setValue(params.price)
        fragment.viewBinding.firstLineVisibleVolume.setChecked(params.visibleVolumeIsEnabled)
        fragment.viewBinding.firstLineVisibleVolume.setValue(params.visibleVolume.qtyToVolume(fragment.fData.symbol))
        fragment.setExpiration(fragment.viewBinding.firstLineExpiration, params.timeInForce, params.expireTime)

        // The text is set only when it differs, which avoids rewriting a comment the user is
        // currently editing.
        params.comment.takeIf { it != fragment.viewBinding.firstComment.text.toString() }?.let { fragment.viewBinding.firstComment.setText(it) }

        fragment.viewBinding.firstLineOrderPrice.setVisibility(params.type != EOrderType.MARKET)

        // These calls run last, after every field has been set from these parameters.
        fragment.fBinder.makeOrder()
        fragment.fBinder.checkOrderIsChanged()
        fragment.fBinder.checkError()
    }
}
