/*
 * Turns OtaOrderParams and a symbol into an OtaStrategy holding two TradeOrderRequests, first then
 * second, on the same symbol and volume. makeOtaStrategy builds each request and asks makeIceberg
 * and makeSlippage, keyed by NumberOrder, for that order's iceberg and slippage. Slippage falls
 * back to the symbol's default percent when the order's own slippage is off.
 */
package quamelio.terminal.app.trading.strategy.ota

import quamelio.terminal.app.trading.strategy.ladder.TTException
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.data.type.Symbol

object OrderRequestFactory {

    fun makeOtaStrategy(params: OtaOrderParams, symbol: Symbol?): OtaStrategy {
         // A null symbol is rejected here, so the symbol!! calls in makeSlippage cannot meet null
         // on this path.
         if(symbol == null){
             throw TTException("Empty symbol")
         }

        val listOrderRequests = mutableListOf<TradeOrderRequest>()

        // The first request keeps params.firstPrice whatever firstType is. Its comment is set
        // after construction, and it is added to the list first.
        TradeOrderRequest(
            symbol.id,
            params.firstSide,
            params.firstType,
            params.firstPrice,
            quantity = params.volume,
            expireTime = params.firstExpireTime,
            timeInForce = params.firstTimeInForce,
            ioc = null,
            slippage = makeSlippage(
                params,
                symbol,
                NumberOrder.First,
                params.firstPrice
            ),
            iceberg = makeIceberg(
                params,
                NumberOrder.First
            )
        ).also{ it.comment = params.firstComment }.also(listOrderRequests::add)

        TradeOrderRequest(
            symbol.id,
            params.secondSide,
            params.secondType,
            if(params.secondType == EOrderType.MARKET) null else params.secondPrice,
            quantity = params.volume,
            expireTime = params.firstExpireTime,
            timeInForce = params.firstTimeInForce,
            ioc = null,
            slippage = makeSlippage(
                params,
                symbol,
                NumberOrder.Second,
                params.secondPrice
            ),
            iceberg = makeIceberg(
                params,
                NumberOrder.Second
            )
        ).also{ it.comment = params.secondComment }.also(listOrderRequests::add)


        return OtaStrategy(listOrderRequests)
    }

    /**
     * Visible volume applies only to LIMIT orders with the matching flag on. Any other type, or a
     * disabled flag, yields null.
     */
    private fun makeIceberg(params: OtaOrderParams, numberOrder: NumberOrder): TTDecimal?{

        return when(numberOrder){

            is NumberOrder.First -> {
                if(params.firstType == EOrderType.LIMIT && params.firstVisibleVolumeIsEnabled){

                   params.firstVisibleVolume
                }else{
                    null
                }
            }

            is NumberOrder.Second -> {

                if(params.secondType == EOrderType.LIMIT && params.secondVisibleVolumeIsEnabled){
                    params.secondVisibleVolume
                }else{
                    null
                }
            }
        }

    }

    /**
     * Returns a fraction, not a percent. For example, an enabled percent of 0.5 becomes 0.5 / 100
     * = 0.005, with slippagePrecisionToCalc as the precision argument.
     */
    private fun makeSlippage(
        params: OtaOrderParams,
        symbol: Symbol?,
        orderNumber: NumberOrder,
        price: TTDecimal?,
    ): TTDecimal? {

        // The default is computed even when the order's own slippage is enabled and it goes
        // unused. A null symbol or null default makes the fallback null.
        val defaultSlippage = symbol?.getDefaultSlippagePercent(price)
        val defaultSlippagePercent:TTDecimal? = if(symbol != null && defaultSlippage != null ){
            defaultSlippage.divide(TTDecimal.D100, symbol.slippagePrecisionToCalc)
        }else {
            null
        }

        return when (orderNumber) {

            is NumberOrder.First -> {
                if (params.firstSlippageIsEnabled) {

                    params.firstSlippagePercent.divide(
                        TTDecimal.D100,
                        symbol!!.slippagePrecisionToCalc
                    )

                } else defaultSlippagePercent

            }

            is NumberOrder.Second -> {
                if (params.secondSlippageIsEnabled) {
                    params.secondSlippagePercent.divide(
                        TTDecimal.D100,
                        symbol!!.slippagePrecisionToCalc
                    )
                } else defaultSlippagePercent
            }
        }
    }

}
