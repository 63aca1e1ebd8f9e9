/*
 * Trading arithmetic on TTDecimal: price deviation in percent, volume conversion and step rounding
 * through a Symbol, unique random strategy tags and the amount an order locks.
 */
package quamelio.terminal5.helper

import kotlin.math.abs

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.portfolio.TradeExtData
import quamelio.terminal.data.type.Symbol

/**
 * Returns the absolute value of 100 minus newPrice/price*100, with the ratio at 8 decimals and the
 * result at 2. Price 200 and newPrice 190 give 5.0; a null newPrice gives 0.
 */
fun percentDeviationPrice(price: TTDecimal, newPrice: TTDecimal?): Float {
    //% deviation = (Market price - Order price) / Market price * 100%.
    var percDeviation = newPrice?.divide(price, 8)?.multiply(TTDecimal.D100) ?: TTDecimal.D100
    return abs(TTDecimal.D100.subtract(percDeviation).divide(TTDecimal.ONE, 2).toFloat())
}


fun TTDecimal.volumeToQty(symbol: Symbol?) = symbol?.getVolumeQty(this) ?: TTDecimal.ZERO
infix fun TTDecimal.qtyToVolume(symbol: Symbol?) = symbol?.getVolumeByMode(this) ?: TTDecimal.ZERO

fun TTDecimal.roundByTradeStepQty(symbol: Symbol?) = symbol?.run {
    // Dividing at scale 0 gives a whole number of steps, and multiplying back makes the result a
    // multiple of tradeVolStepQty.
    this@roundByTradeStepQty.divideDown(tradeVolStepQty, 0).multiply(tradeVolStepQty)
} ?: TTDecimal.ZERO


fun TradeExtData.getNewRandomStrategyTag(): Long {
    var newTag: Long
    // Draws tags in the non-negative Int range until one is not used by any existing strategy.
    do {
        newTag = (0..Int.MAX_VALUE).random().toLong()
    } while (strategies.strategyBy(newTag) != null)
    return newTag
}

internal fun calculateOrderLocked(symbol: Symbol?,
                                  isBuy: Boolean,
                                  isStop: Boolean,
                                  isLimit: Boolean,
                                  isStopLimit: Boolean,
                                  isHidden: Boolean,
                                  qty: TTDecimal?,
                                  price: TTDecimal?,
                                  slippage: TTDecimal? = TTDecimal.ZERO): TTDecimal {
    // A null symbol, quantity or price means nothing is locked.
    symbol ?: return TTDecimal.ZERO
    qty ?: return TTDecimal.ZERO
    price ?: return TTDecimal.ZERO
    var result: TTDecimal = qty
    // Branches are tried top to bottom and the first match decides. Buys lock price times quantity
    // and sells lock quantity, each scaled by a symbol reduction where one applies. A buy stop
    // with qty 10, price 5 and slippage 2 gives 10 * 5 * 1.02 * stopOrderMarginReduction.
    result = when {
        isBuy && isStop && !isHidden -> qty.multiply(price).multiply(TTDecimal.ONE.add(getSlippage(symbol, slippage))).multiply(symbol.stopOrderMarginReduction)

        isBuy && isLimit && !isHidden -> qty.multiply(price)
        isBuy && isLimit && isHidden -> qty.multiply(price).multiply(symbol.hiddenLimitOrderMarginReduction)

        !isBuy && isStop && !isHidden -> qty.multiply(symbol.stopOrderMarginReduction)

        !isBuy && isLimit && !isHidden -> result
        !isBuy && isLimit && isHidden -> qty.multiply(symbol.hiddenLimitOrderMarginReduction)

        isBuy && isStopLimit && !isHidden -> qty.multiply(price).multiply(symbol.stopOrderMarginReduction)
        isBuy && isStopLimit && isHidden -> qty.multiply(price).multiply(symbol.stopOrderMarginReduction)

        !isBuy && isStopLimit && !isHidden -> qty.multiply(symbol.stopOrderMarginReduction)
        !isBuy && isStopLimit && isHidden -> qty.multiply(symbol.stopOrderMarginReduction)
        else -> TTDecimal.ZERO
    }
    return result
}

private fun getSlippage(symbol: Symbol, slippage: TTDecimal?): TTDecimal? {
    // Slippage is a percent turned into a fraction at the symbol's calculation precision.
    // defaultSlippage is used only when null is passed explicitly, since the parameter defaults to
    // ZERO.
    return if (slippage != null) {
        slippage.divide(TTDecimal.D100, symbol.slippagePrecisionToCalc)
    } else {
        symbol.defaultSlippage?.let { s -> s.divide(TTDecimal.HUNDRED, symbol.slippagePrecisionToCalc) }
    }
}
