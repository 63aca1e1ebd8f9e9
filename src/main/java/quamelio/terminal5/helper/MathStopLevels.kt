/*
 * Converts stop-loss and take-profit levels between absolute prices and the distance forms chosen
 * by TradeGlobalPreferenceManager.sltpDisplayMode: mode "0" is a price, "1" is points, "2" is
 * profit over quantity and "3" is percent. The "In" functions turn a price level into a signed
 * distance from a base price, and the "From" functions turn such a distance back into a price. The
 * ByMode and getPrice overloads take side, base price, quantity and symbol from an ExecutionReport
 * or PositionReport and dispatch on the mode code. The hasWarning functions check a value typed
 * into a NumericLineView against configured minimums and against the side of the base price.
 */
package quamelio.terminal5.helper

import java.math.RoundingMode

import quamelio.terminal.app.settings.debug.DebugGlobalPreference
import quamelio.terminal.app.settings.items.StopLevelsMode
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.ui.NumericLineView
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Symbol

object MathStopLevels {

	/**
	 * The distance is signed so that a stop on the protective side comes out positive: buy price
	 * 1.2000, sl 1.1950, multiplier 10000 gives 50 points, while an sl above a buy price gives a
	 * negative count.
	 */
	fun getSlInPts(isBuy: Boolean, sl: TTDecimal, price: TTDecimal, multiplier: TTDecimal): TTDecimal {
		return if (isBuy) multiplier.multiply(price.subtract(sl)) else multiplier.multiply(sl.subtract(price))
	}


	/**
	 * This mirrors the stop-loss case: buy price 1.2000, tp 1.2050, multiplier 10000 gives 50
	 * points.
	 */
	fun getTpInPts(isBuy: Boolean, tp: TTDecimal, price: TTDecimal, multiplier: TTDecimal): TTDecimal {
		return if (isBuy) multiplier.multiply(tp.subtract(price)) else multiplier.multiply(price.subtract(tp))
	}


	/**
	 * This is the inverse of getSlInPts, dividing to precision digits: 50 points over multiplier
	 * 10000 is 0.0050, so a buy at 1.2000 gives 1.1950 and a sell gives 1.2050.
	 */
	fun getSlFromPts(isBuy: Boolean, slInPoint: TTDecimal, price: TTDecimal, multiplier: TTDecimal, precision: Int): TTDecimal {
		return if (isBuy) price.subtract(slInPoint.divide(multiplier, precision)) else price.add(slInPoint.divide(multiplier, precision))   // BUY-SL will be less
	}

	fun getTpFromPts(isBuy: Boolean, tpInPoint: TTDecimal, price: TTDecimal, multiplier: TTDecimal, precision: Int): TTDecimal {
		return if (isBuy) price.add(tpInPoint.divide(multiplier, precision)) else price.subtract(tpInPoint.divide(multiplier, precision))  // BUY-TP will be more
	}


	/**
	 * Profit is the quantity times the price gap: qty 1000, buy price 1.2000, sl 1.1950 gives 5.
	 */
	fun getSlInProfit(isBuy: Boolean, sl: TTDecimal, price: TTDecimal, qty: TTDecimal, precision: Int): TTDecimal {
		return if (isBuy) qty.multiply(price.subtract(sl)) else qty.multiply(sl.subtract(price))
	}

	fun getTpInProfit(isBuy: Boolean, tp: TTDecimal, price: TTDecimal, qty: TTDecimal, precision: Int): TTDecimal {
		return if (isBuy) qty.multiply(tp.subtract(price)) else qty.multiply(price.subtract(tp))
	}

	/**
	 * This is the inverse of getSlInProfit, rounding the per-unit gap HALF_UP to precision: 5 over
	 * qty 1000 is 0.005, so a buy at 1.2000 gives 1.1950.
	 */
	fun getSlFromProfit(isBuy: Boolean, slInProfit: TTDecimal, price: TTDecimal, qty: TTDecimal, precision: Int): TTDecimal {
		return if (isBuy) price.subtract(slInProfit.divide(qty, precision, RoundingMode.HALF_UP)) else price.add(slInProfit.divide(qty, precision, RoundingMode.HALF_UP))
	}

	fun getTpFromProfit(isBuy: Boolean, tpInProfit: TTDecimal, price: TTDecimal, qty: TTDecimal, precision: Int): TTDecimal {
		return if (isBuy) price.add(tpInProfit.divide(qty, precision, RoundingMode.HALF_UP)) else price.subtract(tpInProfit.divide(qty, precision, RoundingMode.HALF_UP))
	}

	/**
	 * The ratio to the base price is taken at 8 digits before scaling by 100: a buy at 100 with sl
	 * 95 gives 100 * (1 - 0.95) = 5.
	 */
	fun getSlInPercent(isBuy: Boolean, sl: TTDecimal, price: TTDecimal, precision: Int): TTDecimal {
		return if (isBuy) TTDecimal.D100.multiply(TTDecimal.ONE.subtract(sl.divide(price, 8))) else TTDecimal.D100.multiply(sl.divide(price, 8).subtract(TTDecimal.ONE))
	}

	fun getTpInPercent(isBuy: Boolean, tp: TTDecimal, price: TTDecimal, precision: Int): TTDecimal {
		return if (isBuy) TTDecimal.D100.multiply(tp.divide(price, 8).subtract(TTDecimal.ONE)) else TTDecimal.D100.multiply(TTDecimal.ONE.subtract(tp.divide(price, 8)))
	}


	/**
	 * This is the inverse of getSlInPercent: a buy at 100 with 5 percent gives 100 * (1 - 0.05) =
	 * 95. The final divide by ONE rounds the result to the symbol's precision.
	 */
	fun getSlFromPercent(isBuy: Boolean, slInPercent: TTDecimal, price: TTDecimal, precision: Int): TTDecimal {
		return if (isBuy) price.multiply(TTDecimal.ONE.subtract(slInPercent.divide(TTDecimal.D100, 8))).divide(TTDecimal.ONE, precision)
		else price.multiply(TTDecimal.ONE.add(slInPercent.divide(TTDecimal.D100, 8))).divide(TTDecimal.ONE, precision)
	}

	fun getTpFromPercent(isBuy: Boolean, tpInPercent: TTDecimal, price: TTDecimal, precision: Int): TTDecimal {
		return if (isBuy) price.multiply(TTDecimal.ONE.add(tpInPercent.divide(TTDecimal.D100, 8))).divide(TTDecimal.ONE, precision)
		else price.multiply(TTDecimal.ONE.subtract(tpInPercent.divide(TTDecimal.D100, 8))).divide(TTDecimal.ONE, precision)
	}


	/**
	 * This uses the report's own stopLoss, with slTpPrice as the base and leavesQty as the
	 * quantity. A null report gives null.
	 */
	fun getStopLossByMode(report: ExecutionReport?): TTDecimal? {
		return if (report != null) getStopLossByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isBuy, report.stopLoss, report.slTpPrice, report.leavesQty, report.getSymbol())
		else null
	}


	/**
	 * The caller supplies the stop price. basePrice, when given, replaces report.slTpPrice as the
	 * reference.
	 */
	fun getStopLossByMode(dPrice: TTDecimal?, report: ExecutionReport?, basePrice: TTDecimal? = null): TTDecimal? {
		return if (dPrice == null) null else if (report != null) getStopLossByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isBuy, dPrice, basePrice ?: report.slTpPrice, report.leavesQty, report.getSymbol()) else null
	}

	/**
	 * For a position, the base is longPrice or shortPrice, picked by isLong.
	 */
	fun getStopLossByMode(slPrice: TTDecimal?, report: PositionReport?): TTDecimal? {
		return if (slPrice == null) null else if (report != null) getStopLossByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isLong, slPrice, if (report.isLong) report.longPrice else report.shortPrice, report.qty, report.symbol) else null
	}


	/**
	 * Any missing input yields ZERO, not null. Mode "0" and unknown codes pass the price through
	 * unchanged.
	 */
	fun getStopLossByMode(stopLevelMode: String, isBuy: Boolean, stopLoss: TTDecimal?, price: TTDecimal?, qty: TTDecimal?, symbol: Symbol?): TTDecimal {
		if (stopLoss == null || price == null || qty == null || symbol == null) return TTDecimal.ZERO
		return when (stopLevelMode) {
			"0"  -> stopLoss
			"1"  -> MathStopLevels.getSlInPts(isBuy, stopLoss, price, symbol.multiplier)
			"2"  -> MathStopLevels.getSlInProfit(isBuy, stopLoss, price, qty, symbol.precision)
			"3"  -> MathStopLevels.getSlInPercent(isBuy, stopLoss, price, StopLevelsMode.getSLPrecision(stopLevelMode, symbol))
			else -> stopLoss
		}
	}


	/**
	 * This is the take-profit counterpart of the report-based stop-loss overload and reads
	 * takeProfit instead of stopLoss.
	 */
	fun getTakeProfitByMode(report: ExecutionReport?): TTDecimal? {
		return if (report != null) getTakeProfitByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isBuy, report.takeProfit, report.slTpPrice, report.leavesQty, report.getSymbol())
		else null
	}

	fun getTakeProfitByMode(tpPrice: TTDecimal?, report: ExecutionReport?, basePrice: TTDecimal? = null): TTDecimal? {
		return if (tpPrice == null) null else if (report != null) getTakeProfitByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isBuy, tpPrice, basePrice ?: report.slTpPrice, report.leavesQty, report.getSymbol()) else null
	}

	fun getTakeProfitByMode(tpPrice: TTDecimal?, report: PositionReport?): TTDecimal? {
		return if (tpPrice == null) null else if (report != null) getTakeProfitByMode(TradeGlobalPreferenceManager.sltpDisplayMode.value, report.isLong, tpPrice, if (report.isLong) report.longPrice else report.shortPrice, report.qty, report.symbol) else null
	}


	/**
	 * This has the same null-to-ZERO rule and mode dispatch as getStopLossByMode, using the TP
	 * conversions.
	 */
	fun getTakeProfitByMode(stopLevelMode: String, isBuy: Boolean, takeProfit: TTDecimal?, price: TTDecimal?, qty: TTDecimal?, symbol: Symbol?): TTDecimal {
		if (takeProfit == null || price == null || qty == null || symbol == null) return TTDecimal.ZERO
		return when (stopLevelMode) {
			"0"  -> takeProfit
			"1"  -> MathStopLevels.getTpInPts(isBuy, takeProfit, price, symbol.multiplier)
			"2"  -> MathStopLevels.getTpInProfit(isBuy, takeProfit, price, qty, symbol.precision)
			"3"  -> MathStopLevels.getTpInPercent(isBuy, takeProfit, price, StopLevelsMode.getSLPrecision(stopLevelMode, symbol))
			else -> takeProfit
		}
	}


	/**
	 * This converts a displayed value back to a price. Without basePrice the base is report.price,
	 * not slTpPrice. leavesQty, and price when no basePrice is given, must be non-null or the !!
	 * throws.
	 */
	fun getPriceStopLoss(stopLossValue: TTDecimal?, report: ExecutionReport?, basePrice: TTDecimal? = null): TTDecimal? {
		return if (stopLossValue == null) {
			null
		} else {
			report?.let { getPriceStopLoss(TradeGlobalPreferenceManager.sltpDisplayMode.value, it.isBuy, stopLossValue, basePrice
					?: it.price!!, it.leavesQty!!, it.getSymbol()) }
		}
	}


	/**
	 * Mode "0" and unknown codes treat the value as a price already. Every other mode rounds to
	 * symbol.precision.
	 */
	fun getPriceStopLoss(stopLevelMode: String, isBuy: Boolean, stopLossValue: TTDecimal, price: TTDecimal, qty: TTDecimal, symbol: Symbol): TTDecimal {
		return when (stopLevelMode) {
			"0"  -> stopLossValue
			"1"  -> MathStopLevels.getSlFromPts(isBuy, stopLossValue, price, symbol.multiplier, symbol.precision)
			"2"  -> MathStopLevels.getSlFromProfit(isBuy, stopLossValue, price, qty, symbol.precision)
			"3"  -> MathStopLevels.getSlFromPercent(isBuy, stopLossValue, price, symbol.precision)
			else -> stopLossValue
		}
	}


	/**
	 * This mirrors getPriceStopLoss, with the same base fallback to report.price and the same
	 * non-null requirements.
	 */
	fun getPriceTakeProfit(takeProfitValue: TTDecimal?, report: ExecutionReport?, basePrice: TTDecimal? = null): TTDecimal? {
		return if (takeProfitValue == null) {
			null
		} else {
			report?.let { getPriceTakeProfit(TradeGlobalPreferenceManager.sltpDisplayMode.value, it.isBuy, takeProfitValue, basePrice
					?: it.price!!, it.leavesQty!!, it.getSymbol()) }
		}
	}


	fun getPriceTakeProfit(stopLevelMode: String, isBuy: Boolean, takeProfitValue: TTDecimal, price: TTDecimal, qty: TTDecimal, symbol: Symbol): TTDecimal {
		return when (stopLevelMode) {
			"0"  -> takeProfitValue
			"1"  -> MathStopLevels.getTpFromPts(isBuy, takeProfitValue, price, symbol.multiplier, symbol.precision)
			"2"  -> MathStopLevels.getTpFromProfit(isBuy, takeProfitValue, price, qty, symbol.precision)
			"3"  -> MathStopLevels.getTpFromPercent(isBuy, takeProfitValue, price, symbol.precision)
			else -> takeProfitValue
		}
	}


	/**
	 * Checks run in order, and the first hit returns: an unchecked line, empty value or missing
	 * symbol means no warning. A value in points below the debug minimum warns, and so does a
	 * percent below an enabled server minimum. A zero in any non-price mode warns. Otherwise the
	 * value is converted to a price and checked against the base.
	 */
	fun hasWarningStopLoss(numericLine: NumericLineView?, symbol: Symbol?, isBuy: Boolean, qty: TTDecimal, basePrice: TTDecimal?, co: ConnectionObject?): Boolean {
		if (numericLine == null || !numericLine.isChecked || symbol == null) return false
		val value = numericLine.value
		if (value == null) {
			return false
		}
		// The value is compared as a float against the debug minimum taken as an int: a minimum of
		// 10 flags 9.5 points.
		if (TradeGlobalPreferenceManager.isStopLevelPoints && value.toFloat() < DebugGlobalPreference.minStopLevelDistance.value.toInt()) return true
		if (TradeGlobalPreferenceManager.isStopLevelPercent) {
			co?.connectionSettings?.let { settings ->
				if (settings.isEnabledMinSLLevel.value && value.toFloat() < settings.valueMinSLLevel.value.toFloat()) {
					return true
				}
			}
		}
		if (!(TradeGlobalPreferenceManager.isStopLevelPrice) && value == TTDecimal.ZERO) return true
		// A stop at or beyond the base on the wrong side warns. In price mode, a buy at 1.2000
		// with stop 1.2010 warns. Otherwise the custom minimum decides. Without basePrice the
		// result is false.
		basePrice?.let { basePrice ->
			getPriceStopLoss(TradeGlobalPreferenceManager.sltpDisplayMode.value, isBuy, value, basePrice, qty, symbol).let { stopLoss ->
				return if (if (isBuy) stopLoss >= basePrice else stopLoss <= basePrice) true
				else hasWarnCustomMinStopLoss(basePrice, stopLoss, value, co)
			}
		}
		return false
	}


	/**
	 * In percent mode the typed value is compared directly with valueMinSLLevel. In other modes,
	 * percentDeviationPrice of the base and the converted stop level is compared instead. A
	 * missing connection or settings gives false.
	 */
	fun hasWarnCustomMinStopLoss(basePrice: TTDecimal?, stopLevel: TTDecimal?, stopLevelByMode: TTDecimal?, co: ConnectionObject?): Boolean {
		if (basePrice == null) return false
		if (stopLevel == null) return false
		if (stopLevelByMode == null) return false
		co?.connectionSettings?.let { settings ->
			if (settings.isEnabledMinSLLevel.value && (if (TradeGlobalPreferenceManager.isStopLevelPercent) stopLevelByMode.toFloat() else percentDeviationPrice(basePrice, stopLevel)) < settings.valueMinSLLevel.value.toFloat()) return true
		}
		return false
	}


	/**
	 * The checks match hasWarningStopLoss, with the zero test placed before the percent minimum,
	 * which can't change the result since both return true. A buy take-profit at or below the base
	 * warns.
	 */
	fun hasWarningTakeProfit(numericLine: NumericLineView?, symbol: Symbol?, isBuy: Boolean, qty: TTDecimal, basePrice: TTDecimal?, co: ConnectionObject?): Boolean {
		if (numericLine == null || !numericLine.isChecked || symbol == null) return false
		val value = numericLine.value
		if (value == null) {
			return false
		}
		if (TradeGlobalPreferenceManager.isStopLevelPoints && value.toFloat() < DebugGlobalPreference.minStopLevelDistance.value.toInt()) return true
		if (!(TradeGlobalPreferenceManager.isStopLevelPrice) && value == TTDecimal.ZERO) return true
		if (TradeGlobalPreferenceManager.isStopLevelPercent) {
			co?.connectionSettings?.let { settings ->
				if (settings.isEnabledMinTPLevel.value && value.toFloat() < settings.valueMinTPLevel.value.toFloat()) {
					return true
				}
			}
		}
		basePrice?.let { basePrice ->
			getPriceTakeProfit(TradeGlobalPreferenceManager.sltpDisplayMode.value, isBuy, value, basePrice, qty, symbol).let { takeProfit ->
				getTpInPts(isBuy, takeProfit, basePrice, symbol.multiplier)
				if (if (isBuy) takeProfit <= basePrice else takeProfit >= basePrice) return true
				else return hasWarnCustomMinTakeProfit(basePrice, takeProfit, value, co)
			}
		}
		return false
	}


	/**
	 * This takes the same path as hasWarnCustomMinStopLoss but uses the TP minimum settings.
	 */
	fun hasWarnCustomMinTakeProfit(basePrice: TTDecimal?, stopLevel: TTDecimal?, stopLevelByMode: TTDecimal?, co: ConnectionObject?): Boolean {
		if (basePrice == null) return false
		if (stopLevel == null) return false
		if (stopLevelByMode == null) return false
		co?.connectionSettings?.let { settings ->
			if (settings.isEnabledMinTPLevel.value && (if (TradeGlobalPreferenceManager.isStopLevelPercent) stopLevelByMode.toFloat() else percentDeviationPrice(basePrice, stopLevel)) < settings.valueMinTPLevel.value.toFloat()) return true
		}
		return false
	}
}
