/*
 * Converts stop-loss and take-profit levels between absolute prices and three display units:
 * points (price difference times the symbol multiplier), profit (difference times quantity) and
 * percent of a base price. The "ByMode" methods go from price to display value and the "getPrice"
 * methods go back, each choosing the unit by the mode strings "1", "2" and "3", while any other
 * mode passes the value through unchanged. The report overloads read the mode from
 * TradeGlobalPreferenceManager.sltpDisplayMode and take side, base price, quantity and symbol from
 * an ExecutionReport or PositionReport. Signs are set so that a stop on the losing side or a
 * target on the winning side comes out positive for both buys and sells.
 */
package quamelio.terminal.common.calc

import java.math.RoundingMode

import quamelio.terminal.app.settings.items.StopLevelsMode
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Symbol

@Deprecated("Use MathStopLevels")
object SlTp {

    /**
     * Buy at 1.2050 with stop 1.2000 and multiplier 10000 gives 50; a sell flips the subtraction
     * so a stop above the price is positive.
     */
    fun getSlInPts(isBuy: Boolean, sl: TTDecimal, price: TTDecimal, multiplier: TTDecimal): TTDecimal =
            if (isBuy) multiplier.multiply(price.subtract(sl)) else multiplier.multiply(sl.subtract(price))

    fun getTpInPts(isBuy: Boolean, tp: TTDecimal, price: TTDecimal, multiplier: TTDecimal): TTDecimal =
            if (isBuy) multiplier.multiply(tp.subtract(price)) else multiplier.multiply(price.subtract(tp))

    /**
     * Inverse of the points conversion: points are divided by the multiplier at the symbol
     * precision, so 50 / 10000 = 0.0050 and a buy at 1.2050 gets 1.2000.
     */
    fun getSlFromPts(isBuy: Boolean, slInPoint: TTDecimal, price: TTDecimal, multiplier: TTDecimal, precision: Int): TTDecimal =
            if (isBuy) price.subtract(slInPoint.divide(multiplier, precision)) else price.add(slInPoint.divide(multiplier, precision))

    fun getTpFromPts(isBuy: Boolean, tpInPoint: TTDecimal, price: TTDecimal, multiplier: TTDecimal, precision: Int): TTDecimal =
            if (isBuy) price.add(tpInPoint.divide(multiplier, precision)) else price.subtract(tpInPoint.divide(multiplier, precision))

    /**
     * Buy qty 1000 at 1.2050 with stop 1.2000 gives 5; the result is not rounded to any precision.
     */
    fun getSlInProfit(isBuy: Boolean, sl: TTDecimal, price: TTDecimal, qty: TTDecimal, precision: Int): TTDecimal =
            if (isBuy) qty.multiply(price.subtract(sl)) else qty.multiply(sl.subtract(price))

    fun getTpInProfit(isBuy: Boolean, tp: TTDecimal, price: TTDecimal, qty: TTDecimal, precision: Int): TTDecimal =
            if (isBuy) qty.multiply(tp.subtract(price)) else qty.multiply(price.subtract(tp))

    /**
     * Divides by quantity at the given precision with HALF_UP, so 5 / 1000 = 0.005 and a buy at
     * 1.2050 gets back 1.2000.
     */
    fun getSlFromProfit(isBuy: Boolean, slInProfit: TTDecimal, price: TTDecimal, qty: TTDecimal, precision: Int): TTDecimal {
        return if (isBuy) price.subtract(slInProfit.divide(qty, precision, RoundingMode.HALF_UP)) else price.add(slInProfit.divide(qty, precision, RoundingMode.HALF_UP))
    }

    fun getTpFromProfit(isBuy: Boolean, tpInProfit: TTDecimal, price: TTDecimal, qty: TTDecimal, precision: Int): TTDecimal {
        return if (isBuy) price.add(tpInProfit.divide(qty, precision, RoundingMode.HALF_UP)) else price.subtract(tpInProfit.divide(qty, precision, RoundingMode.HALF_UP))
    }

    /**
     * The ratio is taken at 8 decimal places before scaling by 100: buy at 100 with stop 98 gives
     * 100 * (1 - 0.98) = 2.
     */
    fun getSlInPercent(isBuy: Boolean, sl: TTDecimal, price: TTDecimal, precision: Int): TTDecimal {
        return if (isBuy) TTDecimal.D100.multiply(TTDecimal.ONE.subtract(sl.divide(price, 8))) else TTDecimal.D100.multiply(sl.divide(price, 8).subtract(TTDecimal.ONE))
    }

    fun getTpInPercent(isBuy: Boolean, tp: TTDecimal, price: TTDecimal, precision: Int): TTDecimal {
        return if (isBuy) TTDecimal.D100.multiply(tp.divide(price, 8).subtract(TTDecimal.ONE)) else TTDecimal.D100.multiply(TTDecimal.ONE.subtract(tp.divide(price, 8)))
    }

    /**
     * The final divide by ONE rounds the result to the symbol precision; buy at 100 with 2 percent
     * gives 100 * (1 - 0.02) = 98.
     */
    fun getSlFromPercent(isBuy: Boolean, slInPercent: TTDecimal, price: TTDecimal, precision: Int): TTDecimal {
        return if (isBuy) price.multiply(TTDecimal.ONE.subtract(slInPercent.divide(TTDecimal.D100, 8))).divide(TTDecimal.ONE, precision) else price.multiply(TTDecimal.ONE.add(slInPercent.divide(TTDecimal.D100, 8))).divide(TTDecimal.ONE, precision)
    }

    fun getTpFromPercent(isBuy: Boolean, tpInPercent: TTDecimal, price: TTDecimal, precision: Int): TTDecimal {
        return if (isBuy) price.multiply(TTDecimal.ONE.add(tpInPercent.divide(TTDecimal.D100, 8))).divide(TTDecimal.ONE, precision) else price.multiply(TTDecimal.ONE.subtract(tpInPercent.divide(TTDecimal.D100, 8))).divide(TTDecimal.ONE, precision)
    }

    /**
     * Uses the report's slTpPrice as base and leavesQty as quantity; a null report yields null.
     */
    @JvmStatic
    fun getStopLossByMode(report: ExecutionReport?): TTDecimal? = report?.let { getStopLossByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isBuy, report.stopLoss, report.slTpPrice, report.leavesQty, report.getSymbol()) }

    @JvmStatic
    fun getStopLossByMode(dPrice: TTDecimal?, report: ExecutionReport?, basePrice: TTDecimal? = null): TTDecimal? {
        if( dPrice == null) return null
        return report?.let { getStopLossByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isBuy, dPrice, basePrice ?: report.slTpPrice, report.leavesQty, report.getSymbol()) }
    }

    @JvmStatic
    fun getStopLossByMode(slPrice: TTDecimal?, report: PositionReport?): TTDecimal? {
        if (slPrice == null) return null
        return report?.let { getStopLossByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isLong, slPrice, if (report.isLong) report.longPrice else report.shortPrice, report.qty, report.symbol) }
    }

    @JvmStatic
    fun getStopLossByMode(stopLevelMode: String, isBuy: Boolean, stopLoss: TTDecimal?, price: TTDecimal?, qty: TTDecimal?, symbol: Symbol?): TTDecimal {
        // Any null input returns ZERO, so callers cannot tell a missing level from a level equal
        // to the base price.
        if (stopLoss == null || price == null || qty == null || symbol == null) return TTDecimal.ZERO
        var sl = stopLoss
        // "1" - points, "2" - profit, "3" - percent; any other mode keeps the price
        when (stopLevelMode) {
            "1" -> sl = getSlInPts(isBuy, sl, price, symbol.multiplier)
            "2" -> sl = getSlInProfit(isBuy, sl, price, qty, symbol.precision)
            "3" -> sl = getSlInPercent(isBuy, sl, price, StopLevelsMode.getSLPrecision(stopLevelMode, symbol))
        }
        return sl
    }

    /**
     * Same inputs as the stop-loss overload, reading takeProfit instead of stopLoss.
     */
    @JvmStatic
    fun getTakeProfitByMode(report: ExecutionReport?): TTDecimal? = report?.let { getTakeProfitByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isBuy, report.takeProfit, report.slTpPrice, report.leavesQty, report.getSymbol()) }
    
    @JvmStatic
    fun getTakeProfitByMode(tpPrice: TTDecimal?, report: ExecutionReport?, basePrice: TTDecimal? = null): TTDecimal? {
        if(tpPrice == null) return null
        return report?.let { getTakeProfitByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isBuy, tpPrice, basePrice ?: report.slTpPrice, report.leavesQty, report.getSymbol()) }
    }

    @JvmStatic
    fun getTakeProfitByMode(tpPrice: TTDecimal?, report: PositionReport?): TTDecimal? {
        if (tpPrice == null) return null
        return report?.let { getTakeProfitByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isLong, tpPrice, if (report.isLong) report.longPrice else report.shortPrice, report.qty, report.symbol) }
    }

    @JvmStatic
    fun getTakeProfitByMode(stopLevelMode: String, isBuy: Boolean, takeProfit: TTDecimal?, price: TTDecimal?, qty: TTDecimal?, symbol: Symbol?): TTDecimal {
        if (takeProfit == null || price == null || qty == null || symbol == null) return TTDecimal.ZERO
        var tp = takeProfit
        when (stopLevelMode) {
            "1" -> tp = getTpInPts(isBuy, tp, price, symbol.multiplier)
            "2" -> tp = getTpInProfit(isBuy, tp, price, qty, symbol.precision)
            "3" -> tp = getTpInPercent(isBuy, tp, price, StopLevelsMode.getSLPrecision(stopLevelMode, symbol))
        }
        return tp
    }

    @JvmStatic
    fun getPriceStopLoss(stopLossValue: TTDecimal?, report: ExecutionReport?, basePrice: TTDecimal? = null): TTDecimal? {
        if(stopLossValue == null) return null
        return report?.let { getPriceStopLoss(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isBuy, stopLossValue, basePrice ?: report.price!!, report.leavesQty!!, report.getSymbol()) }
    }

    @JvmStatic
    fun getPriceStopLoss(stopLevelMode: String, isBuy: Boolean, stopLossValue: TTDecimal, price: TTDecimal, qty: TTDecimal, symbol: Symbol): TTDecimal {
        var stopLoss = stopLossValue
        when (stopLevelMode) {
            "1" -> stopLoss = getSlFromPts(isBuy, stopLoss, price, symbol.multiplier, symbol.precision)
            "2" -> stopLoss = getSlFromProfit(isBuy, stopLoss, price, qty, symbol.precision)
            "3" -> stopLoss = getSlFromPercent(isBuy, stopLoss, price, symbol.precision)
        }
        return stopLoss
    }

    @JvmStatic
    fun getPriceTakeProfit(takeProfitValue: TTDecimal?, report: ExecutionReport?, basePrice: TTDecimal? = null): TTDecimal? {
        if(takeProfitValue == null) return null
        return report?.let { getPriceTakeProfit(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isBuy, takeProfitValue, basePrice ?: report.price!!, report.leavesQty!!, report.getSymbol()) }
    }

    @JvmStatic
    fun getPriceTakeProfit(stopLevelMode: String, isBuy: Boolean, takeProfitValue: TTDecimal, price: TTDecimal, qty: TTDecimal, symbol: Symbol): TTDecimal {
        var takeProfit = takeProfitValue
        when (stopLevelMode) {
            "1" -> takeProfit = getTpFromPts(isBuy, takeProfit, price, symbol.multiplier, symbol.precision)
            "2" -> takeProfit = getTpFromProfit(isBuy, takeProfit, price, qty, symbol.precision)
            "3" -> takeProfit = getTpFromPercent(isBuy, takeProfit, price, symbol.precision)
        }
        return takeProfit
    }
}
