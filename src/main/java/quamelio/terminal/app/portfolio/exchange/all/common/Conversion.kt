/*
 * Models converting the available balance of one currency into a target currency through a trading
 * symbol. If the target is the symbol's settlement currency the conversion is a sell priced at
 * bid, otherwise a buy priced at ask, and the source is the symbol's other currency. The rate is
 * filled lazily and reassigned each time a total is computed, and the total is computed once at
 * construction. Validity checks, partial-percent volumes and order volume are all derived from the
 * source asset's available amount, which is read through a weak connection reference.
 */
package quamelio.terminal.app.portfolio.exchange.all.common

import android.text.SpannableStringBuilder

import fxopen.mobile.trader.R

import java.lang.ref.WeakReference

import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.Formatters
import quamelio.terminal5.helper.appendColored
import quamelio.terminal5.helper.isLocaleRTL
import quamelio.terminal5.helper.theString

class Conversion(
    val toCurrencyId: String,
    val symbol: Symbol,
    co: ConnectionObject
) {

    /**
     * Stays null when the needed tick side is missing; rateAny below then falls back to the
     * opposite side.
     */
    var rate: TTDecimal? = null
        get() {
            if (field == null)
                field = if (isSell) symbol.lastTick.bid else symbol.lastTick.ask
            return field
        }

    var rateAny: TTDecimal? = null
        get() {
            if (field == null) {
                field = rate ?: run {
                    if (isSell)
                        symbol.lastTick.bid ?: symbol.lastTick.ask
                    else
                        symbol.lastTick.ask ?: symbol.lastTick.bid
                }
            }
            return field
        }

    /**
     * Held weakly so this object does not keep the connection alive; once it is gone, validity is
     * false, volumes are zero and refreshTotal leaves total unchanged.
     */
    private val coRef = WeakReference(co)

    /**
     * With currency EUR and settlement USD, a USD target is a sell from EUR, and an EUR target is
     * a buy from USD.
     */
    val isSell = symbol.settlCurrencyId == toCurrencyId
    val isBuy get() = !isSell

    val fromCurrencyId =
        if (symbol.settlCurrencyId == toCurrencyId) symbol.currencyId else symbol.settlCurrencyId

    var total: TTDecimal = TTDecimal.ZERO

    /**
     * Placed after coRef and fromCurrencyId so that both are already set when refreshTotal reads
     * them.
     */
    init {
        refreshTotal()
    }

    val conversionDescription =
        theString(R.string.ui_rate_currency_per_currency, toCurrencyId, fromCurrencyId)

    // amount of the target currency per one unit of the source currency
    fun getRateCalc(): TTDecimal {
        // A sell at bid 1.1 gives 1.1; a buy at ask 1.25 gives 1 / 1.25 = 0.8 at 8 decimal places.
        return if (isSell) rate!! else TTDecimal.ONE.divide(rate, 8)
    }

    fun getRateCalcText(): String {
        return Formatters.get(8).formatMathHistory(getRateCalc())
    }

    /**
     * In right-to-left locales the calculated side comes first, so the arrow still reads from
     * source to target.
     */
    fun getRateDescription(): SpannableStringBuilder =
        if (isLocaleRTL()) {
            getRateCalcText().appendColored(toCurrencyId)
                .append("\u00A0" + FxAppHelper.arrow + "\u00A0")
                .append("1".appendColored(fromCurrencyId))
        } else {
            "1".appendColored(fromCurrencyId)
                .append("\u00A0" + FxAppHelper.arrow + "\u00A0")
                .append(getRateCalcText().appendColored(toCurrencyId))
        }

    fun isValid(): Boolean {
        if (total == TTDecimal.ZERO || rate == null) return false
        val co = coRef.get() ?: return false
        val tss = co.cd?.tss ?: return false
        return !tss.isClosedOrClosedByFeatures(symbol) &&
                symbol.tradeEnabled &&
                isValidMinTradeVolume()
    }

    fun isValid(percent: TTDecimal = TTDecimal.HUNDRED): Boolean {
        return isValid() && isValidMinTradeVolume(percent)
    }


    /**
     * A sell compares the source amount with the minimum directly. A buy converts the minimum into
     * source units first, so a minimum of 1000 at ask 1.25 needs 1250.
     */
    fun isValidMinTradeVolume(percent: TTDecimal = TTDecimal.HUNDRED): Boolean {
        val volume = getSourceAssetVolume(percent)
        return if (isSell) {
            // sell
            volume >= symbol.minTradeVolQty
        } else
            symbol.minTradeVolQty.multiply(rate) <= volume
    }

    fun refreshTotal(): Conversion {
        val co = coRef.get() ?: return this
        val assetFrom = co.cd.ttAssets[fromCurrencyId]
        // Throws if the connection has no asset entry for the source currency.
        total = getTargetTotal(assetFrom!!.available)
        return this
    }

    fun getTotalByPartial(percent: TTDecimal = TTDecimal.HUNDRED): TTDecimal {
        return getTargetTotal(getSourceAssetVolume(percent))
    }

    // Получение количества "source" валюты из балансов с учётом процента "Partial"
    fun getSourceAssetVolume(partialPercent: TTDecimal = TTDecimal.HUNDRED): TTDecimal {
        val volume =
            coRef.get()?.cd?.ttAssets?.get(fromCurrencyId)?.let {
                // At 100 the balance is used as it is; at 50 it is multiplied by 0.5.
                if (partialPercent == TTDecimal.HUNDRED)
                    it.available
                else
                    it.available.multiply(partialPercent.divide(TTDecimal.HUNDRED, 8))
            } ?: TTDecimal.ZERO

        return volume
    }

    private fun getTargetTotal(srcAssetVolume: TTDecimal): TTDecimal {

        return when (isSell) {
            true -> {
                // Prefers the live bid, then the cached rate, then the ask, and stores the choice.
                // A volume of 1234 with step 100 yields 1200 × rate.
                rate = symbol.lastTick.bid ?: rate ?: symbol.lastTick.ask
                roundByStep(srcAssetVolume).multiply(rate)
            }

            else -> {
                rate = symbol.lastTick.ask ?: rate ?: symbol.lastTick.bid

                // For a buy, 1000 USD at ask 1.25 gives 800 EUR at the symbol's currency
                // precision, and that is then rounded to the step.
                val targetAssetVolume =
                    srcAssetVolume.divide(rate, symbol.precisionCurrency)

                roundByStep(targetAssetVolume)
            }
        }
    }

    fun roundByStep(value: TTDecimal, step: TTDecimal = symbol.tradeVolStepQty): TTDecimal {
        // divideDown at scale 0 gives the whole step count, 12 for 1234 / 100, so the result is
        // 1200.
        return value.divideDown(step, 0).multiply(step)
    }

    /**
     * For a buy the division uses the cached rate at 12 decimal places, so rate must already be
     * set, as it is after a total has been computed.
     */
    fun orderVolume(partialPercent: TTDecimal = TTDecimal.HUNDRED): TTDecimal {
        val sourceAssetVolume = getSourceAssetVolume(partialPercent)
        val volume = if (isSell) {
            roundByStep(sourceAssetVolume)
        } else
            roundByStep(sourceAssetVolume.divide(rate, 12))
        return volume
    }

}
