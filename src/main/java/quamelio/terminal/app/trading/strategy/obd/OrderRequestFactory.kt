/*
 * Builds a one-order ObdStrategy from user order parameters and a symbol. It fills a
 * TradeOrderRequest with side, type, price and volume, plus an optional iceberg visible volume, an
 * expiry used only for good-till-date orders, and a slippage fraction. Each private helper decides
 * one of those optional fields.
 */
package quamelio.terminal.app.trading.strategy.obd

import quamelio.terminal.app.trading.strategy.ladder.TTException
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol

object OrderRequestFactory {

    fun makeOBDOrder(params: ObdOrderParams, symbol: Symbol?): ObdStrategy {
        // Rejected before any field is read, so the slippage helper always receives a non-null
        // symbol.
        if (symbol == null) throw TTException("Empty symbol")
        val requestList: MutableList<TradeOrderRequest> = mutableListOf()
        val symId = symbol.id
        val request = TradeOrderRequest(
            symId,
            params.side,
            params.type,
            params.price,
            null,
            params.volume,
            null,
            null,
            makeIceberg(params),
            if (params.timeInForce == ETimeInForce.GOOD_TILL_DATE) params.expireTime else null,
            params.timeInForce,
            null,
            make_slippage(params, symbol),
            null
        )
        request.comment = params.comment
        request.triggeredTime = params.date
        requestList.add(request)

        return ObdStrategy( requestList )
    }

    private fun makeIceberg(params: ObdOrderParams): TTDecimal? {
        // Visible volume applies only to limit orders with the visible-volume option on; in every
        // other case it is null.
        return if (params.type == EOrderType.LIMIT && params.visibleVolumeIsEnabled) {
            params.visibleVolume
        } else null
    }

    private fun make_slippage(params: ObdOrderParams, symbol: Symbol?): TTDecimal? {
        var sl: TTDecimal? = null
        val defSl = symbol?.getDefaultSlippage(params.price)
        if (symbol != null && defSl!=null) {
            sl = defSl.divide(TTDecimal.D100, symbol.slippagePrecisionToCalc)
        }
        // A user-enabled slippage percent replaces the symbol default. For example, 0.5 divided by
        // 100 gives 0.005.
        if (params.slippageIsEnabled) {
            sl = params.slippagePercent.divide(TTDecimal.D100, symbol!!.slippagePrecisionToCalc)
        }
        return sl
    }
}
