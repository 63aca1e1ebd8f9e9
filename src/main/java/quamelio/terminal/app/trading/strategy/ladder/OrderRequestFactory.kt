/*
 * Turns LadderOrderParams and a Symbol into a LadderStrategy that holds one TradeOrderRequest for
 * each ladder step. makeLadderOrder loops over order numbers 1..numberOrders. For each one it
 * takes a price from a linear or Fibonacci-spaced list running from firstOrderPrice to
 * lastOrderPrice. It takes a quantity from an equal, arithmetic or geometric volume list, read
 * backwards for the inverted variants. Prices are rounded to the symbol's precision in a direction
 * set by side and order type, and quantities are rounded by the symbol's trade step.
 */
package quamelio.terminal.app.trading.strategy.ladder

import java.math.RoundingMode

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.common.utility.TTDecimal.D100
import quamelio.terminal.common.utility.TTDecimal.HALF
import quamelio.terminal.common.utility.TTDecimal.ONE
import quamelio.terminal.common.utility.TTDecimal.TWO
import quamelio.terminal.common.utility.TTDecimal.ZERO
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.roundByTradeStepQty
import quamelio.terminal5.helper.toTTDecimal

object OrderRequestFactory {

    /**
     * Divisor for makeListFiboCoefficients: 100 divided by it once gives about 61.8, and dividing
     * again gives about 38.2, then about 23.6.
     */
    private val FIBO = 1.618.toTTDecimal()

    fun makeLadderOrder(params: LadderOrderParams, _symbol: Symbol?): LadderStrategy {
        // A null symbol stops the build before any order is made, because the id, precision and
        // trade step all come from it.
        val symbol = _symbol ?: throw TTException("Empty symbol")
        val volumeValues = mutableListOf<TradeOrderRequest>()

        // Each list is built at most once per call, and only if the chosen price or volume step
        // reads it.
        val lazyFibo = lazy { makeListFiboCoefficients(params.numberOrders) }
        val lazyLinearPrices = lazy { makeLinearPrices(params) }
        val lazyEqualVolumes = lazy { makeEqualVolumes(params) }
        val lazyArithmeticVolumes = lazy { makeArithmeticsVolumes(params, symbol) }
        val lazyGeometricVolumes = lazy { makeGeometricVolumes(params) }

        (1..params.numberOrders).forEach { n ->
            volumeValues += TradeOrderRequest(
                symbolID = symbol.id,
                expireTime = params.expireTime,
                side = makeSide(params),
                timeInForce = params.timeInForce,
                ioc = null,
                orderType = makeOrderType(params),
                price = when (params.priceStepType) {
                    // Dividing by one at the symbol's precision, with the side/type rounding mode,
                    // rounds the price to that precision.
                    PriceStepType.Linear -> makeLinearPrice(n, lazyLinearPrices.value)
                        ?.divide(ONE, symbol.precision, params.getModeRounded())
                    PriceStepType.Fibo -> makeFiboPrice(params, n, lazyFibo.value).divide(ONE, symbol.precision, params.getModeRounded())
                },
                quantity = when (params.volumeStep) {
                    is VolumeStep.Equal -> makeQuantity(params.volumeStep, n, lazyEqualVolumes.value).roundByTradeStepQty(symbol)
                    is VolumeStep.ArithmeticProgression, VolumeStep.InvertedArithmeticProgression -> makeQuantity(params.volumeStep, n, lazyArithmeticVolumes.value).roundByTradeStepQty(symbol)
                    is VolumeStep.GeometricProgression, VolumeStep.InvertedGeometricProgression -> makeQuantity(params.volumeStep, n, lazyGeometricVolumes.value).roundByTradeStepQty(symbol)
                }
            )
        }
        return LadderStrategy(volumeValues)
    }

    private fun makeLinearPrice(
        i: Int,
        linearPrices: List<TTDecimal>
    ): TTDecimal? {
        return linearPrices[i-1]
    }

    private fun makeLinearPrices(params: LadderOrderParams): List<TTDecimal> {
        val list= mutableListOf<TTDecimal>()
        // Gap between neighbouring prices, at scale 8: first 100, last 110 and 3 orders give
        // |100-110|/2 = 5, so the prices are 100, 105, 110.
        val range = params.firstOrderPrice.subtract(params.lastOrderPrice).divide(params.numberOrders.toTTDecimal().subtract(ONE), 8).abs()

        when {
            /* Ascending prices */
            params.firstOrderPrice < params.lastOrderPrice -> {
                // Both ends are the given prices themselves, so the ladder ends exactly at
                // lastOrderPrice whatever rounding the gap had; with two orders the loop adds
                // nothing.
                list += params.firstOrderPrice
                (1 until params.numberOrders-1).forEach { i ->
                    list.add(list.last().add(range))
                }
                list += params.lastOrderPrice
            }
            else -> {/* Descending prices */
                list += params.firstOrderPrice
                (1 until params.numberOrders-1).forEach { i ->
                    list.add(list.last().subtract(range))
                }
                list += params.lastOrderPrice
            }
        }

        return list
    }

    private fun makeEqualVolumes(params: LadderOrderParams): List<TTDecimal> {
        val list = mutableListOf<TTDecimal>()

        // Every order gets the same share, for example a total of 10 over 4 orders gives 2.5 each.
        val equal = params.totalVolume.divide(params.numberOrders.toTTDecimal())
        (1..params.numberOrders).forEach {
            list += equal
        }
        return list
    }

    private fun makeArithmeticsVolumes(
        params: LadderOrderParams,
        symbol: Symbol
    ): List<TTDecimal> {
        val list = mutableListOf<TTDecimal>()
        val avg = params.totalVolume.divide(params.numberOrders.toTTDecimal(), 8)

        // The start centres the sequence on the average so that it sums to totalVolume: total 12,
        // 3 orders and step 2 give avg 4, start 4 - 2*2/2 = 2, and the list 2, 4, 6.
        val start = avg.subtract(params.volumeScaledSize.multiply((params.numberOrders - 1).toTTDecimal()).divide(TWO, 8))
        list.add(start)
        (1 until params.numberOrders).forEach {
            list.add(list.last().add(params.volumeScaledSize))
        }
        return list
    }

    private fun makeGeometricVolumes(params: LadderOrderParams): List<TTDecimal> {
        val list = mutableListOf<TTDecimal>()
        // The first term comes from the geometric-series sum, total*(r-1)/(r^n-1), so the n terms
        // add up to totalVolume: total 7, ratio 2 and 3 orders give 1, then the list 1, 2, 4.
        val volumeStart = params.totalVolume.multiply(params.volumeScaledSize.subtract(ONE)).divide(TTDecimal(params.volumeScaledSize.value.pow(params.numberOrders)).subtract(ONE))

        list.add(volumeStart)
        (1 until params.numberOrders).forEach { i ->
            list.add(list.last().multiply(params.volumeScaledSize))
        }
        return list
    }

    private fun makeFiboPrice(params: LadderOrderParams,
                              i: Int,
                              fiboCoefficient: List<TTDecimal>
    ) =
        when {
            // Both branches compute first + (last - first) * coefficient, so a coefficient of 0
            // gives firstOrderPrice and 1 gives lastOrderPrice.
            params.firstOrderPrice > params.lastOrderPrice ->
                 params.lastOrderPrice.subtract(params.firstOrderPrice).multiply(fiboCoefficient[i-1]).add(params.firstOrderPrice)
            else ->
                 params.lastOrderPrice.subtract(params.firstOrderPrice).multiply(fiboCoefficient[i-1]).add(params.firstOrderPrice)
        }

    /**
     * Order i reads entry i-1; the inverted variants read the reversed list, so order 1 gets the
     * value that would otherwise come last.
     */
    internal fun makeQuantity(volumeStep: VolumeStep, i: Int, listVolumes: List<TTDecimal>): TTDecimal {
        return when (volumeStep) {
            VolumeStep.Equal -> listVolumes[i - 1]
            VolumeStep.ArithmeticProgression -> listVolumes[i - 1]
            VolumeStep.InvertedArithmeticProgression -> listVolumes.reversed()[i - 1]
            VolumeStep.GeometricProgression -> listVolumes[i - 1]
            VolumeStep.InvertedGeometricProgression -> listVolumes.reversed()[i - 1]
        }
    }

    private fun LadderOrderParams.getModeRounded(): RoundingMode {
        // && binds tighter than ||, so buy-stop and sell-limit prices round UP, and buy-limit and
        // sell-stop prices round DOWN.
        if (isBuy && isStop || isSell && isLimit) {
            return RoundingMode.UP
        } else {
            return RoundingMode.DOWN
        }
    }


    /**
     * Any params that are not buy become SELL.
     */
    private fun makeSide(params: LadderOrderParams): EOperationSide = when {
        params.isBuy -> EOperationSide.BUY
        else -> EOperationSide.SELL
    }


    /**
     * Any params that are not limit become STOP.
     */
    private fun makeOrderType(params: LadderOrderParams): EOrderType = when {
        params.isLimit -> EOrderType.LIMIT
        else -> EOrderType.STOP
    }

    /**
     * Builds levels from 1 down to 0, then reverses them: 5 orders build 1, 0.618, 0.5, 0.382, 0
     * and return 0, 0.382, 0.5, 0.618, 1. The first matching case wins, so one order gives [1] and
     * two give [0, 1].
     */
    internal fun makeListFiboCoefficients(totalCount: Int): List<TTDecimal> {
        val list = mutableListOf<TTDecimal>()

        // Starts at about 61.8 and is divided by FIBO again for each level past the third, then
        // scaled by 1/100 to give the coefficient.
        var operand = D100.divide(FIBO, 8)
        (1..totalCount).forEach {
            when {
                it == 1 -> list += ONE
                totalCount == it -> list += ZERO
                totalCount == 3 -> list += HALF
                totalCount > 3 -> {
                    when (it) {
                        2 -> list += operand.divide(D100)
                        3 -> list += HALF
                        else -> {
                            operand = operand.divide(FIBO, 8)
                            list += operand.divide(D100)
                        }
                    }
                }
            }
        }
        return list.reversed()
    }
}
