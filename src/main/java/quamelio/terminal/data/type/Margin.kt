/*
 * Computes and caches a rate that converts amounts in a symbol's currency into the account
 * currency taken from the connection's cross rates. Construction sets the destination currency,
 * which clears the route and calls rebuildRate. rebuildRate picks a CALC_TYPE and up to two helper
 * symbols: first a direct currency match, then one linking symbol, then two symbols joined by an
 * intermediate currency. updateMargin turns the helpers' latest ticks into a number stored under
 * rateSync, and getMarginRate reads it back under the same lock. When a needed price is missing,
 * the stored rate is zero.
 */
package quamelio.terminal.data.type

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.tts.data.symbols.SymbolList
import quamelio.terminal5.tts.data.symbols.SymbolsProvider

/**
 * symbol supplies the source currencies: currencyId is X and settlCurrencyId is Y. co supplies the
 * account currency, the symbol list and the currency lists used to find a route.
 */
class Margin(val co: ConnectionObject, val symbol: Symbol) {

    /**
     * Destination currency Z. It starts null, and while it is null no route is searched.
     */
    private var destCurrencyId: String? = null
    /**
     * symbol2nd is set by every route except IS_X and IS_Y. symbol3rd is set only by routes
     * through an intermediate currency C.
     */
    private var symbol2nd: Symbol? = null
    private var symbol3rd: Symbol? = null
    /**
     * Chosen route. Null means none was found, and updateMargin then leaves rate untouched.
     */
    var type: CALC_TYPE? = null

    /**
     * Letters follow the lookups in getRateType: X is symbol.currencyId, Y is settlCurrencyId, Z
     * is the destination and C an intermediate currency. Each pair names the ordered currencies
     * passed to getSymbolByCurrencies.
     */
    enum class CALC_TYPE { IS_X, IS_Y, XZ, ZX, YZ, ZY, XC_ZC, CX_ZC, XC_CZ, CX_CZ, YC_ZC, CY_ZC, YC_CZ, CY_CZ }

    /**
     * Returns the cached value without reading current ticks; fresh prices are used only when
     * updateMargin runs.
     */
    fun getMarginRate(): TTDecimal
        = getMarginCalculated()

    /**
     * Last computed rate, starting at zero. It is written and read only inside
     * synchronized(rateSync).
     */
    private var rate: TTDecimal? = TTDecimal.ZERO
    private val rateSync = Any()

    enum class CalculatedMode {
        CFD,
        Forex,
        Futures,
        CFD_Index,
        CFD_Leverage
    }

    init {
        // The account currency becomes Z, and a differing value triggers the first route search.
        setDestCurrencyId(co.cd.crossRates.accountCurrency)
    }

    private fun setDestCurrencyId(newDestinationCurrency: String?) {

            // String?.equals with ignoreCase treats two nulls as equal. A null account currency on
            // a new instance therefore causes no rebuild, and the rate stays zero. A difference
            // only in letter case also keeps the current route.
            if (!destCurrencyId.equals(newDestinationCurrency, true)) {
                destCurrencyId = newDestinationCurrency
                // Cleared first because getRateType returns the field itself, which must read null
                // when no intermediate route matches.
                type = null
                rebuildRate()
            }
    }

    /**
     * Reads the rate through rateSync; when called from updateMargin the lock is already held, and
     * JVM monitors are reentrant.
     */
    override fun toString() = "{$symbol -> ${symbol2nd ?: ""} -> ${symbol3rd ?: ""}}: ${symbol.settlCurrencyId} -> $destCurrencyId: ${getMarginCalculated()}; ($type)"

    private fun rebuildRate() {
        val symbolsProvider = co.cd.symbolsProvider
        val myCurrencyId = symbol.currencyId
        val mySettlCurrencyId = symbol.settlCurrencyId
        // The local copy shadows the field so that it is smart-cast to non-null inside the check
        // below.
        val destCurrencyId = destCurrencyId

        if (destCurrencyId != null) {
            when{
                // This comparison is exact, unlike the case-insensitive check in
                // setDestCurrencyId. X equal to Z gives a rate of one.
                myCurrencyId == destCurrencyId -> {
                    type = CALC_TYPE.IS_X
                }
                // Settlement currency equal to Z makes the symbol's own ask the rate.
                mySettlCurrencyId == destCurrencyId -> {
                    type = CALC_TYPE.IS_Y
                }
                else -> {
                    // 2 symbols needed for calculations
                    val symbolList = symbolsProvider as SymbolList
                    // Direct pairs are tried in the order XZ, ZX, YZ, ZY. also returns its
                    // non-null receiver, so the first successful lookup stops the elvis chain.
                    symbolList.getSymbolByCurrencies(myCurrencyId, destCurrencyId)?.also { symbol ->
                        type = CALC_TYPE.XZ
                        symbol2nd = symbol
                    } ?: symbolList.getSymbolByCurrencies(destCurrencyId, myCurrencyId)?.also { symbol ->
                        type =  CALC_TYPE.ZX
                        symbol2nd = symbol
                    } ?: symbolList.getSymbolByCurrencies(mySettlCurrencyId, destCurrencyId)?.also { symbol ->
                        type =  CALC_TYPE.YZ
                        symbol2nd = symbol
                    } ?: symbolList.getSymbolByCurrencies(destCurrencyId, mySettlCurrencyId)?.also { symbol ->
                        type =  CALC_TYPE.ZY
                        symbol2nd = symbol
                    } ?: run {
                        // calculations with 3-d currency
                        // based on sorted currencies
                        type = getRateType(symbolsProvider, co.cd.currencies.sortedCurrencies)

                        // based on major currencies
                        if (type == null)
                            // Falls back to the fixed major list when no sorted currency links the
                            // pair.
                            type =  getRateType(symbolsProvider, majorCurrencies)

                        // based on other currencies
                        if (type == null)
                            // Last resort: every currency the provider knows.
                            type =  getRateType(symbolsProvider, symbolsProvider.getCurrencies())

                        if (type == null) {
                            try {
                                // Any exception from logging is swallowed so route building
                                // finishes; type stays null and the rate stays at its earlier
                                // value.
                                FxLog.warning(arrayOf(CLASS_NAME, "$CLASS_NAME. Unknown conversion margin for symbolView: ${symbol.id}"),
                                        34, AppComponent.APPLICATION, false, co)
                            } catch (ex: Exception) {
                            }

                        }
                    }
                }
            }
        }

        // Runs even when no route was found, in which case updateMargin changes nothing.
        updateMargin()
    }

    private fun getRateType(symbols: SymbolsProvider, currencies: Iterable<String>): CALC_TYPE? {
        val myCurrencyId = symbol.currencyId
        val mySettlCurrencyId = symbol.settlCurrencyId
        // Callers reach this only inside rebuildRate's non-null check on destCurrencyId, so the
        // assertion holds there.
        val destCurrencyId = destCurrencyId!!
        val symbolList = symbols as SymbolList

        // Candidates are scanned in iteration order. For each C, the eight pairings are checked in
        // the order of the when; the first hit stores type and both helper symbols and ends the
        // loop.
        for (currency in currencies) {
            // 2 symbols needed for calculations
            val symbolXC = symbolList.getSymbolByCurrencies(myCurrencyId, currency)
            val symbolZC = symbolList.getSymbolByCurrencies(destCurrencyId, currency)
            val symbolCX = symbolList.getSymbolByCurrencies(currency, myCurrencyId)
            val symbolCZ = symbolList.getSymbolByCurrencies(currency, destCurrencyId)
            val symbolYC = symbolList.getSymbolByCurrencies(mySettlCurrencyId, currency)
            val symbolCY = symbolList.getSymbolByCurrencies(currency, mySettlCurrencyId)

            // X pairings come before Y pairings, so a route through X wins whenever both would
            // work for the same C.
            when{
                symbolXC != null && symbolZC != null -> {
                    type = CALC_TYPE.XC_ZC
                    symbol2nd = symbolXC
                    symbol3rd = symbolZC
                    break
                }
                symbolCX != null && symbolZC != null -> {
                    type = CALC_TYPE.CX_ZC
                    symbol2nd = symbolCX
                    symbol3rd = symbolZC
                    break
                }
                symbolXC != null && symbolCZ != null -> {
                    type = CALC_TYPE.XC_CZ
                    symbol2nd = symbolXC
                    symbol3rd = symbolCZ
                    break
                }
                symbolCX != null && symbolCZ != null -> {
                    type = CALC_TYPE.CX_CZ
                    symbol2nd = symbolCX
                    symbol3rd = symbolCZ
                    break
                }
                symbolYC != null && symbolZC != null -> {
                    type = CALC_TYPE.YC_ZC
                    symbol2nd = symbolYC
                    symbol3rd = symbolZC
                    break
                }
                symbolCY != null && symbolZC != null -> {
                    type = CALC_TYPE.CY_ZC
                    symbol2nd = symbolCY
                    symbol3rd = symbolZC
                    break
                }
                symbolYC != null && symbolCZ != null -> {
                    type = CALC_TYPE.YC_CZ
                    symbol2nd = symbolYC
                    symbol3rd = symbolCZ
                    break
                }
                symbolCY != null && symbolCZ != null -> {
                    type = CALC_TYPE.CY_CZ
                    symbol2nd = symbolCY
                    symbol3rd = symbolCZ
                    break
                }
            }

        }
        // Returns the field, which is still null from setDestCurrencyId when no candidate matched.
        return type
    }

    private fun updateMargin() {
        // Local value, so the field changes in one assignment under the lock.
        var rate: TTDecimal? = TTDecimal.ZERO

        type?.also {
            synchronized(rateSync) {
                when {
                    it == CALC_TYPE.IS_X ->
                        rate = TTDecimal.ONE
                    it == CALC_TYPE.IS_Y ->
                        rate = if (symbol.lastTick.hasAskPrice()) symbol.lastTick?.ask else TTDecimal.ZERO
                    it == CALC_TYPE.XZ ->
                        rate = if (symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasAskPrice() == true) symbol2nd?.lastTick?.ask else TTDecimal.ZERO
                    it == CALC_TYPE.ZX ->
                        rate =
                                if (symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasBidPrice() == true)
                                    // Inverts the bid of the Z/X pair: a bid of 1.25 gives 1 /
                                    // 1.25 = 0.8.
                                    TTDecimal.ONE.divide(symbol2nd!!.lastTick?.bid, 15)
                                else TTDecimal.ZERO
                    it == CALC_TYPE.YZ ->
                        rate =
                                if (symbol.lastTick.hasAskPrice() && symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasAskPrice() == true)
                                    // Converts through the settlement currency: a symbol ask of 2
                                    // and a Y/Z ask of 1.5 give 3.
                                    symbol.lastTick?.ask?.multiply(symbol2nd?.lastTick.getValidAskOrZero())
                                else TTDecimal.ZERO
                    it == CALC_TYPE.ZY ->
                        rate =
                                if (symbol.lastTick.hasAskPrice() && symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasBidPrice() == true)
                                    // A symbol ask of 3 and a Z/Y bid of 1.5 give 3 / 1.5 = 2.
                                    symbol.lastTick?.ask?.divide(symbol2nd?.lastTick?.bid, 15)
                                else TTDecimal.ZERO
                    it == CALC_TYPE.XC_ZC ->
                        rate =
                                if (symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasAskPrice() == true &&
                                        symbol3rd?.lastTick != null && symbol3rd?.lastTick?.hasBidPrice() == true)
                                    // X/C ask over Z/C bid: 1.2 / 0.8 = 1.5.
                                    symbol2nd?.lastTick?.ask?.divide(symbol3rd?.lastTick?.bid, 15)
                                else TTDecimal.ZERO
                    it == CALC_TYPE.CX_ZC ->
                        rate =
                                if (symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasBidPrice() == true &&
                                        symbol3rd?.lastTick != null && symbol3rd?.lastTick?.hasBidPrice() == true)
                                    // Both pairs are inverted through one division: bids 2 and
                                    // 0.25 give 1 / 0.5 = 2.
                                    TTDecimal.ONE.divide(symbol2nd?.lastTick?.bid?.multiply(symbol3rd!!.lastTick.bid), 15)
                                else TTDecimal.ZERO
                    it == CALC_TYPE.XC_CZ ->
                        rate =
                                if (symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasAskPrice() == true &&
                                        symbol3rd?.lastTick != null && symbol3rd?.lastTick?.hasAskPrice() == true)
                                    // Asks chain directly: 0.5 × 4 = 2.
                                    symbol2nd?.lastTick.getValidAskOrZero().multiply(symbol3rd?.lastTick?.ask)
                                else TTDecimal.ZERO
                    it == CALC_TYPE.CX_CZ ->
                        rate =
                                if (symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasBidPrice() == true &&
                                        symbol3rd?.lastTick != null && symbol3rd?.lastTick?.hasAskPrice() == true)
                                    // C/Z ask over C/X bid: bid 4 and ask 2 give 0.25 × 2 = 0.5.
                                    TTDecimal.ONE.divide(symbol2nd?.lastTick?.bid, 15)?.multiply(symbol3rd!!.lastTick.ask)
                                else TTDecimal.ZERO
                    // Each Y route repeats the matching X formula with Y in place of X, then
                    // multiplies by the symbol's own ask. It therefore also requires that ask.
                    it == CALC_TYPE.YC_ZC ->
                        rate =
                                if (symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasAskPrice() == true &&
                                        symbol3rd?.lastTick != null && symbol3rd?.lastTick?.hasBidPrice() == true &&
                                        symbol.lastTick.hasAskPrice())
                                    // Example: 1.2 / 0.8 = 1.5, and a symbol ask of 2 makes 3.
                                    symbol2nd?.lastTick?.ask?.divide(symbol3rd?.lastTick?.bid, 15)?.multiply(symbol.lastTick.ask)
                                else TTDecimal.ZERO
                    it == CALC_TYPE.CY_ZC ->
                        rate =
                                if (symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasBidPrice() == true &&
                                        symbol3rd?.lastTick != null && symbol3rd?.lastTick?.hasBidPrice() == true &&
                                        symbol.lastTick.hasAskPrice())
                                    TTDecimal.ONE.divide(symbol2nd?.lastTick?.bid?.multiply(symbol3rd?.lastTick?.bid), 15).multiply(symbol.lastTick.ask)
                                else TTDecimal.ZERO
                    it == CALC_TYPE.YC_CZ ->
                        rate =
                                if (symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasAskPrice() == true &&
                                        symbol3rd?.lastTick != null && symbol3rd?.lastTick?.hasAskPrice() == true &&
                                        symbol.lastTick.hasAskPrice())
                                    symbol2nd?.lastTick?.ask?.multiply(symbol3rd?.lastTick?.ask)?.multiply(symbol.lastTick.ask)
                                else TTDecimal.ZERO
                    it == CALC_TYPE.CY_CZ ->
                        rate =
                                if (symbol2nd?.lastTick != null && symbol2nd?.lastTick?.hasBidPrice() == true &&
                                        symbol3rd?.lastTick != null && symbol3rd?.lastTick?.hasAskPrice() == true &&
                                        symbol.lastTick.hasAskPrice())
                                    TTDecimal.ONE.divide(symbol2nd?.lastTick?.bid, 15).multiply(symbol3rd?.lastTick?.ask).multiply(symbol.lastTick.ask)
                                else TTDecimal.ZERO
                    else -> {
                    }
                }
                // Stored even when zero, so a missing price replaces an earlier rate with zero.
                this.rate = rate
                // debugInfo receives the full route description.
                debugInfo(toString(), false)
            }
        }
    }

    private fun getMarginCalculated(): TTDecimal {
        synchronized(rateSync) {
            // rate can become null when a price expression ends in null; reading it then throws
            // instead of returning zero.
            return rate!!
        }
    }


    companion object {
        private const val CLASS_NAME = "Margin"
        const val DEBUG_ON = false
        private const val serialVersionUID = 7534044393756593093L

        /**
         * Intermediate currencies tried after the connection's sorted currencies and before every
         * currency the provider lists.
         */
        val majorCurrencies = arrayListOf("USD", "EUR", "GBP", "CHF", "JPY", "BTC")
    }
}
