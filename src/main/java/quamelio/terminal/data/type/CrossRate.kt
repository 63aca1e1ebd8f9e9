/*
 * Converts amounts from a symbol's settlement currency into a destination currency by finding a
 * chain of one to three symbols and combining their last bid and ask prices. Building the object,
 * or changing destCurrencyId, runs rebuildRate, which picks a CALC_TYPE and the helper symbols
 * symbol2nd and symbol3rd, then calls updateRate to compute both rates from that chain. When a
 * symbol's price changes, its id goes to updateRate(symbolID), which recomputes only if the id is
 * part of the chain. getRate reads either rate under the same lock that updateRate uses to write
 * them.
 */
package quamelio.terminal.data.type

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.tts.data.symbols.SymbolList
import quamelio.terminal5.tts.data.symbols.SymbolsProvider
import java.io.Serializable

//------------------------------------------------------------------------------------------------------------------
// CrossRate
//------------------------------------------
class CrossRate : ParentConnectionO, Serializable {
    /**
     * STRAIGHT and REVERSE use only symbol; the four two-leg types use symbol and symbol2nd; the
     * last four go through an intermediate currency C and use symbol2nd and symbol3rd.
     */
    enum class CALC_TYPE {
        STRAIGHT, REVERSE, //1,2 - defined by symbol
        STRAIGHT_REVERSE, REVERSE_STRAIGHT, REVERSE_REVERSE, STRAIGHT_STRAIGHT, //3,4,5,6 -defined by the symbols list
        YC_ZC, CY_ZC, YC_CZ, CY_CZ //7,8,9,10 -defined by the symbols list
    }

    var symbol: Symbol? = null
    var symbol2nd   // proxy currency
            : Symbol? = null
    /**
     * Set only by the intermediate-currency types; in the two-leg types, the second symbol is held
     * in symbol2nd.
     */
    var symbol3rd: Symbol? = null

    var destCurrencyId: String? = null
        set(newDestinationCurrency) {
            // The check ignores case, so a value equal to the current one, or null over null,
            // leaves the type and rates untouched.
            if (!this.destCurrencyId.equals(newDestinationCurrency, ignoreCase = true)) {
                field = newDestinationCurrency
                // getRateType returns this field when its search fails, so clearing it here keeps
                // a failed search from returning the previous type.
                type = null //enforce type recalc
                rebuildRate()
            }
        }
    var type: CALC_TYPE? = null
    /**
     * rate and rateNegative are written and read only inside synchronized(rateSync).
     */
    private var rate = TTDecimal.ZERO
    private var rateNegative = TTDecimal.ZERO
    private val rateSync = Any()

    constructor(connectionObject: ConnectionObject?, srcCurrency: String,
                destCurrencyId: String?) : super(connectionObject) {
        // destCurrencyId - is not a crossRate's currency, - is currency which is equal to the currencyId or settlCurrencyId or opposite (reverse) price is valid
        var symbol: Symbol?
        rate = TTDecimal.ZERO
        rateNegative = TTDecimal.ZERO
        // The setter runs rebuildRate here while this.symbol is still null, which only zeroes the
        // rates; the rebuild at the end uses the symbol found below.
        this.destCurrencyId = destCurrencyId

        //registry of a new crossRate: try to find an appropriate symbol in order to take the currencies of a new crossRate. BUT there can be NO such symbol
        symbol = null
        if (destCurrencyId != null) {
            val cod = connectionOData
            if (cod != null) {
                symbol = cod.symbolsProvider?.run { getSymbolByCurrencies(destCurrencyId, srcCurrency, false) }
            }
        }
        if (symbol == null) {
            // The placeholder's settlement currency is srcCurrency, so rebuildRate can still
            // search paths from srcCurrency; REVERSE matches only if destCurrencyId is itself
            // "!!!".
            symbol = Symbol("!!!$srcCurrency", "!!!$srcCurrency")
            symbol.currencyId = "!!!" //to prevent xRate calculation
            symbol.settlCurrencyId = srcCurrency
        }
        this.symbol = symbol
        rebuildRate()
    }

    constructor(connectionObject: ConnectionObject?, symbol: Symbol?) : super(connectionObject) {
        rate = TTDecimal.ZERO
        rateNegative = TTDecimal.ZERO
        this.symbol = symbol
        // With a null connection, the destination is null, rebuildRate returns early, and both
        // rates stay zero.
        this.destCurrencyId = connectionObject?.cd?.crossRates?.accountCurrency
        rebuildRate()
    }

    constructor(connectionObject: ConnectionObject?, symbol: Symbol?, destCurrencyId: String?) : super(connectionObject) {
        rate = TTDecimal.ZERO
        rateNegative = TTDecimal.ZERO
        this.symbol = symbol
        this.destCurrencyId = destCurrencyId
        rebuildRate()
    }

    override fun toString(): String {
        // getRate takes rateSync, so calling toString while holding that lock relies on the lock
        // being reentrant.
        return ("{" + symbol + " -> " + (symbol2nd ?: "") + " -> " + (symbol3rd ?: "") + "}: "
                + symbol?.settlCurrencyId + " -> " + destCurrencyId + ": +" + getRate(false) + "; -" + getRate(true) + " (" + type + ")")
    }

    private fun rebuildRate() {
        // Without a connection nothing changes: type, the helper symbols and the stored rates keep
        // their values.
        val connectionO = connectionO ?: return

        symbol2nd = null
        symbol3rd = null
        if (symbol != null && destCurrencyId != null) {
            // Example: a symbol with currencyId X and settlCurrencyId Y. Destination Y gives
            // STRAIGHT (rate 1). Destination X gives REVERSE (1 / ask).
            if (destCurrencyId == symbol!!.settlCurrencyId) {
                type = CALC_TYPE.STRAIGHT
            } else if (destCurrencyId == symbol!!.currencyId) {
                type = CALC_TYPE.REVERSE
            } else {
                val symbols = connectionO.cd.symbolsProvider as SymbolList
                var symbol3rd: Symbol?
                symbol3rd = (symbols.getSymbolByCurrencies(destCurrencyId!!, symbol!!.settlCurrencyId))
                if (symbol3rd != null) {
                    type = CALC_TYPE.STRAIGHT_REVERSE
                    symbol2nd = symbol3rd
                } else if (null != (symbols.getSymbolByCurrencies(symbol!!.settlCurrencyId, destCurrencyId!!)).also { symbol3rd = it }) {
                    type = CALC_TYPE.STRAIGHT_STRAIGHT
                    symbol2nd = symbol3rd
                } else if (null != (symbols.getSymbolByCurrencies(symbol!!.currencyId, destCurrencyId!!)).also { symbol3rd = it }) {
                    type = CALC_TYPE.REVERSE_STRAIGHT
                    symbol2nd = symbol3rd
                } else if (null != (symbols.getSymbolByCurrencies(destCurrencyId!!, symbol!!.currencyId)).also { symbol3rd = it }) {
                    type = CALC_TYPE.REVERSE_REVERSE
                    symbol2nd = symbol3rd
                } else {
                    // The two-hop search through an intermediate currency tries the sorted
                    // currencies first, then majorCurrencies, then every currency of the symbol
                    // list; the first list that yields a path decides.
                    debugWarn("#1 proceed cases 7 - 10 for sortedCurrencies\n$this", false)
                    type = getRateType(symbols, connectionO.cd.currencies.sortedCurrencies.asIterable())
                    if (type == null) {
                        debugWarn("#2 proceed cases 7 - 10 for majorCurrencies\n$this", false)
                        type = getRateType(symbols, majorCurrencies)
                    }
                    if (type == null) {
                        debugWarn("#3 proceed cases 7 - 10 for symbols.currencies\n$this", false)
                        type = getRateType(symbols, symbols.getCurrencies())
                    }
                    if (type == null) {
                        // The type stays null here, so updateRate zeroes both rates; an exception
                        // from FxLog is swallowed so logging can't abort the rebuild.
                        debugErr("CrossRate. Unknown conversion rate for symbolView: " + symbol?.id + "\n" + this, false)
                        try {
                            FxLog.warning(arrayOf(CLASS_NAME, "CrossRate. Unknown conversion rate for symbolView: " + symbol?.id), 34, AppComponent.APPLICATION, false, connectionO)
                        } catch (ex: Exception) {
                        }
                    }
                }
            }
        }
        // Runs after every connected rebuild, so the stored rates always match the newly chosen
        // type and symbols.
        updateRate()
    }

    // Y - settlement currency of the symbol, Z - destination currency, C - intermediate currency
    private fun getRateType(symbols: SymbolList, currencies: Iterable<String>): CALC_TYPE? {
        // For each candidate C, tries YC_ZC, CY_ZC, YC_CZ, CY_CZ in that order and stops at the
        // first pair found. type, symbol2nd and symbol3rd are set as side effects, and the field
        // type is returned.
        for (currency in currencies) {
            val symbolList = symbols as SymbolList
            // Variable names follow the argument order: symbolYC is looked up with (Y, C),
            // symbolCZ with (C, Z).
            val symbolYC = symbolList.getSymbolByCurrencies(symbol!!.settlCurrencyId, currency)
            val symbolZC = symbolList.getSymbolByCurrencies(destCurrencyId!!, currency)
            if (symbolYC != null && symbolZC != null) {
                type = CALC_TYPE.YC_ZC
                this.symbol2nd = symbolYC
                this.symbol3rd = symbolZC
                break
            }
            val symbolCY = symbolList.getSymbolByCurrencies(currency, symbol!!.settlCurrencyId)
            if (symbolCY != null && symbolZC != null) {
                type = CALC_TYPE.CY_ZC
                this.symbol2nd = symbolCY
                this.symbol3rd = symbolZC
                break
            }
            val symbolCZ = symbolList.getSymbolByCurrencies(currency, destCurrencyId!!)
            if (symbolYC != null && symbolCZ != null) {
                type = CALC_TYPE.YC_CZ
                this.symbol2nd = symbolYC
                this.symbol3rd = symbolCZ
                break
            }
            if (symbolCY != null && symbolCZ != null) {
                type = CALC_TYPE.CY_CZ
                this.symbol2nd = symbolCY
                this.symbol3rd = symbolCZ
                break
            }
        }
        return type
    }

    /**
     * A missing price leaves that side at zero. Both results are assigned together inside the
     * lock, so getRate never sees one new rate paired with one old rate. Divisions use 15 as the
     * precision argument.
     */
    fun updateRate() {
        var rate: TTDecimal = TTDecimal.ZERO
        var rateNegative: TTDecimal = TTDecimal.ZERO

        // If type is null, both stored rates are reset to zero.
        if (type != null) {
            synchronized(rateSync) {
                when (type) {
                    null -> {}
                    CALC_TYPE.STRAIGHT -> {
                        rate = TTDecimal.ONE
                        rateNegative = TTDecimal.ONE
                    }
                    CALC_TYPE.REVERSE -> {
                        if (symbol != null) {
                            if (symbol!!.lastTick.hasAskPrice())
                                // Example: ask 1.25 gives rate 1/1.25 = 0.8; bid 1.24 gives
                                // rateNegative of about 0.80645.
                                rate = TTDecimal.ONE.divide(symbol!!.lastTick.ask, 15)
                            if (symbol!!.lastTick.hasBidPrice())
                                rateNegative = TTDecimal.ONE.divide(symbol!!.lastTick.bid, 15)
                        }
                    }
                    CALC_TYPE.STRAIGHT_REVERSE -> if (symbol2nd != null) {
                        if (symbol2nd!!.lastTick.hasAskPrice())
                            rate = TTDecimal.ONE.divide(symbol2nd!!.lastTick.ask, 15)
                        if (symbol2nd!!.lastTick.hasBidPrice())
                            rateNegative = TTDecimal.ONE.divide(symbol2nd!!.lastTick.bid, 15)
                    }
                    CALC_TYPE.REVERSE_STRAIGHT -> if (symbol != null && symbol2nd != null) {
                        // rate is symbol2nd's bid over symbol's ask. Example: bid 150 and ask 1.25
                        // give 120.
                        if (symbol!!.lastTick.hasAskPrice()) rate = symbol2nd?.lastTick.getValidBidOrZero().divide(symbol!!.lastTick.ask, 15)
                        if (symbol!!.lastTick.hasBidPrice()) rateNegative = symbol2nd?.lastTick.getValidAskOrZero().divide(symbol!!.lastTick.bid, 15)
                    }
                    CALC_TYPE.REVERSE_REVERSE -> {
                        if (symbol != null)
                            // Only this case also requires isValidTick on both symbols. Example:
                            // asks 1.25 and 2 give rate 1/(1.25×2) = 0.4.
                            if (symbol!!.isValidTick)
                                if (symbol2nd != null)
                                    if (symbol2nd!!.isValidTick) {
                                        if (symbol!!.lastTick.hasAskPrice() && symbol2nd!!.lastTick.hasAskPrice())
                                            rate = TTDecimal.ONE.divide(symbol!!.lastTick.ask!!.multiply(symbol2nd!!.lastTick.ask), 15)
                                        if (symbol!!.lastTick.hasBidPrice() && symbol2nd!!.lastTick.hasBidPrice())
                                            rateNegative = TTDecimal.ONE.divide(symbol!!.lastTick.bid!!.multiply(symbol2nd!!.lastTick.bid), 15)
                                    }
                    }
                    CALC_TYPE.STRAIGHT_STRAIGHT -> {
                        // No division here: rate is symbol2nd's bid and rateNegative its ask,
                        // taken directly.
                        rate = symbol2nd?.lastTick.getValidBidOrZero()
                        rateNegative = symbol2nd?.lastTick.getValidAskOrZero()
                    }
                    CALC_TYPE.YC_ZC -> if (symbol2nd != null && symbol3rd != null) {
                        // Example: YC bid 0.9 over ZC ask 1.2 gives rate 0.75.
                        if (symbol3rd!!.lastTick.hasAskPrice()) rate = symbol2nd?.lastTick.getValidBidOrZero().divide(symbol3rd!!.lastTick.ask, 15)
                        if (symbol3rd!!.lastTick.hasBidPrice()) rateNegative = symbol2nd?.lastTick.getValidAskOrZero().divide(symbol3rd!!.lastTick.bid, 15)
                    }
                    CALC_TYPE.CY_ZC -> if (symbol2nd != null && symbol3rd != null) {
                        if (symbol2nd!!.lastTick.hasAskPrice() && symbol3rd!!.lastTick.hasAskPrice())
                            // Both legs are inverted. Example: CY ask 0.5 and ZC ask 1.6 give
                            // 1/0.8 = 1.25.
                            rate = TTDecimal.ONE.divide(symbol2nd!!.lastTick.ask!!.multiply(symbol3rd!!.lastTick.ask), 15)
                        if (symbol2nd!!.lastTick.hasBidPrice() && symbol3rd!!.lastTick.hasBidPrice())
                            rateNegative = TTDecimal.ONE.divide(symbol2nd!!.lastTick.bid!!.multiply(symbol3rd!!.lastTick.bid), 15)
                    }
                    CALC_TYPE.YC_CZ -> if (symbol2nd != null) {
                        if (symbol3rd != null) {
                            // A plain product with no precision argument. Example: YC bid 0.9
                            // times CZ bid 110 gives 99.
                            if (symbol3rd!!.lastTick.hasBidPrice()) rate = symbol2nd?.lastTick.getValidBidOrZero().multiply(symbol3rd!!.lastTick.bid)
                            if (symbol3rd!!.lastTick.hasAskPrice()) rateNegative = symbol2nd?.lastTick.getValidAskOrZero().multiply(symbol3rd!!.lastTick.ask)
                        }
                    }
                    CALC_TYPE.CY_CZ -> if (symbol2nd != null && symbol3rd != null) {
                        // rate is the CZ bid divided by the CY ask. Example: 110 / 0.5 = 220.
                        if (symbol2nd!!.lastTick.hasAskPrice()) rate = symbol3rd?.lastTick.getValidBidOrZero().divide(symbol2nd!!.lastTick.ask, 15)
                        if (symbol2nd!!.lastTick.hasBidPrice()) rateNegative = symbol3rd?.lastTick.getValidAskOrZero().divide(symbol2nd!!.lastTick.bid, 15)
                    }
                } //when
                this.rate = rate
                this.rateNegative = rateNegative
                // toString calls getRate, which takes rateSync again while it is already held
                // here; this works because Java monitors are reentrant.
                debugInfo(toString(), false)
            } //synchronized
        } else synchronized(rateSync) {
            this.rate = TTDecimal.ZERO
            this.rateNegative = TTDecimal.ZERO
        }
    } ///updateRate()

    /**
     * A null id, or an id that belongs to none of the chain's symbols, leaves the rates as they
     * are.
     */
    fun updateRate(symbolID: String?) {
        if (symbolID != null) {
            if (symbolID == symbol!!.id || symbolID == symbol2nd?.id || symbolID == symbol3rd?.id)
                updateRate()
        }
    }

    /**
     * true returns rateNegative; false returns rate.
     */
    fun getRate(getNegativeRate: Boolean): TTDecimal {
        synchronized(rateSync) {
            return if (getNegativeRate)
                rateNegative
            else rate
        }
    }

    /**
     * Builds a new set on each read, with up to three ids; a symbol used twice in the chain
     * appears once. These are the same ids that updateRate(symbolID) reacts to.
     */
    val symbolsIDs: HashSet<String>
        get() = HashSet<String>()
                .apply {
                    if (symbol != null) add(symbol!!.id)
                    if (symbol2nd != null) add(symbol2nd!!.id)
                    if (symbol3rd != null) add(symbol3rd!!.id)
                }

    //--------------------------------------------------------------
    companion object {
        private const val serialVersionUID = 7534044393756593093L
        private const val CLASS_NAME = "CrossRate"
        const val DEBUG_ON = false
        /**
         * This is the second candidate list for the intermediate currency, and its order matters
         * because the first match wins. It is a mutable list shared by all instances.
         */
        val majorCurrencies: ArrayList<String> = arrayListOf(
                "USD",
                "EUR",
                "GBP",
                "CHF",
                "JPY",
                "BTC")
    }

}
