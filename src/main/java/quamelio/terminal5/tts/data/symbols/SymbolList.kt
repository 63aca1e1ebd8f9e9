/*
 * Keeps an in-memory registry of Symbol objects indexed several ways: by id, by old key, by each
 * of their two currencies, plus an ordered list of the currencies in use and a map pairing a
 * symbol id with another symbol id. add fills every index, and remove undoes it, dropping a
 * currency once no remaining symbol refers to it. SYMBOL_BY_ID is the main lock;
 * SYMBOLS_BY_CURRENCY and L_SYMBOL_ID_BY_SYMBOL_ID are taken inside it, never the other way round.
 * verifyExisting and removeFXSalesSymbols prune through remove, and verifySalesSymbols fills the
 * pairing map from ids already registered.
 */
package quamelio.terminal5.tts.data.symbols

import java.io.Serializable
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.tts.ConnectionDataTts

open class SymbolList(co: ConnectionObject) : ParentConnectionO(co), Serializable {
    private val SYMBOL_BY_ID =
        HashMap<String, Symbol>()!! // [ID] -> Symbol       // TTS no longer uses Symbol Key, only Id
    /**
     * Maps a symbol id to the id of its paired symbol, such as "X1" to "X1_L"; filled by
     * addPairLast and read by the getLast… methods.
     */
    private val L_SYMBOL_ID_BY_SYMBOL_ID = HashMap<String, String>()        // BY_ID
    /**
     * Currency ids in use, each held once, ordered by ascending sortOrder taken from the
     * connection data's currencies.
     */
    private val CURRENCIES = ArrayList<String>()
    /**
     * A symbol is filed under both its currencyId and its settlCurrencyId, so one lookup finds it
     * from either side of the pair.
     */
    private val SYMBOLS_BY_CURRENCY =
        HashMap<String, HashSet<Symbol>>()     // [ID] -> (HashSet<Symbol>) of Symbols

    @Deprecated("")
    private val SYMBOL_BY_OLDKEY = HashMap<String, Symbol>()                // [OLDKEY] -> Symbol

    /**
     * A null symbol is ignored; otherwise every index is updated under the SYMBOL_BY_ID lock so
     * readers never see a half-added symbol.
     */
    fun add(symbol: Symbol?) {
        if (symbol != null) {
            synchronized(SYMBOL_BY_ID) {
                SYMBOL_BY_ID.put(symbol.id, symbol)
                SYMBOL_BY_OLDKEY[symbol.key] = symbol
                addCurrency(symbol.currencyId)
                addCurrency(symbol.settlCurrencyId)
                symbolsByCurrencyAdd(symbol)
            }
        }
    }

    /**
     * Inserts the id into CURRENCIES by walking past entries with a smaller sortOrder. With
     * sortOrders [1, 3, 5] and a new one of 4, index stops at 2 and the list becomes [1, 3, 4, 5].
     * With an equal sortOrder it goes before the existing entry. The id must exist in the
     * connection data's currencies, or the !! lookups throw.
     */
    private fun addCurrency(currencyId: String?) {
        if(currencyId == null) return
        // Without connection data the currency is not recorded at all.
        val cd = connectionOData ?: return
        synchronized(SYMBOL_BY_ID) {
            if (CURRENCIES.contains(currencyId)) return
            val currency = cd.currencies[currencyId]
            var index = 0
            for (item in CURRENCIES) {
                if (currency!!.sortOrder > cd.currencies[item]!!.sortOrder) {
                    index++
                    continue
                }
                break
            }
            CURRENCIES.add(index, currencyId)
        }
    }

    /**
     * An unknown or null id does nothing, because the lookup is made with create set to false.
     */
    fun remove(cd: ConnectionDataTts, symbolID: String?) {
        if (symbolID != null) {
            synchronized(SYMBOL_BY_ID) {
                val symbol = getSymbolByID(cd, symbolID, false)
                if (symbol != null) {
                    synchronized(L_SYMBOL_ID_BY_SYMBOL_ID) {
                        L_SYMBOL_ID_BY_SYMBOL_ID.remove(symbol.id)
                    }
                    SYMBOL_BY_ID.remove(symbol.id)
                    SYMBOL_BY_OLDKEY.remove(symbol.key)
                    synchronized(SYMBOLS_BY_CURRENCY) {
                        SYMBOLS_BY_CURRENCY[symbol.currencyId]?.remove(symbol)
                        SYMBOLS_BY_CURRENCY[symbol.settlCurrencyId]?.remove(symbol)
                    }
                    // Each flag becomes true once any remaining symbol uses that currency, as
                    // reported by containsCurrency, and stays true. The scan stops early once both
                    // flags are set. A currency still false after the scan is no longer used, so
                    // it leaves CURRENCIES and its set is dropped.
                    val foundInd = arrayOf(false, false)
                    for (symbolInList in SYMBOL_BY_ID.values) {
                        if (foundInd[0] || symbolInList.containsCurrency(symbol.currencyId)) {
                            foundInd[0] = true
                        }
                        if (foundInd[1] || symbolInList.containsCurrency(symbol.settlCurrencyId)) {
                            foundInd[1] = true
                        }
                        if (foundInd[0] && foundInd[1]) {
                            break
                        }
                    }
                    if (!foundInd[0]) {
                        CURRENCIES.remove(symbol.currencyId)
                        symbolsByCurrencyRemove(symbol.currencyId)
                        log("remove currency: " + symbol.currencyId)
                    }
                    if (!foundInd[1]) {
                        CURRENCIES.remove(symbol.settlCurrencyId)
                        symbolsByCurrencyRemove(symbol.settlCurrencyId)
                        log("remove currency: " + symbol.settlCurrencyId)
                    }
                }
            }
        }
    }

    fun containsID(symbolID: String?): Boolean {
        synchronized(SYMBOL_BY_ID) { return SYMBOL_BY_ID.containsKey(symbolID) }
    }

    /**
     * Returns true if a non-sales symbol with the given currency and settlement currency exists
     */
    fun contains(currency: String, settleCurrency: String): Boolean {
        // Searching only the set under currency is enough, because any symbol with that currencyId
        // is filed there; the exact direction is then checked.
        synchronized(SYMBOLS_BY_CURRENCY) {
            SYMBOLS_BY_CURRENCY[currency]?.let {
                for (symbol in it) {
                    if (symbol.currencyId == currency && symbol.settlCurrencyId == settleCurrency && !symbol.isSalesSymbol) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * With ignoreSequence, the reversed pair also matches, and it is found in the same set because
     * the set under currency also holds symbols that use it as settlement currency. When several
     * symbols match, the one returned depends on HashSet iteration order.
     */
    fun getSymbolByCurrencies(
        currency: String,
        settleCurrency: String,
        ignoreSequence: Boolean = false
    ): Symbol? {
        var retSymbol: Symbol? = null
        synchronized(SYMBOLS_BY_CURRENCY) {
            SYMBOLS_BY_CURRENCY[currency]?.let {
                for (symbol in it) {
                    if (!symbol.isSalesSymbol) {
                        if ((symbol.currencyId == currency && symbol.settlCurrencyId == settleCurrency)
                            || (ignoreSequence && symbol.currencyId == settleCurrency && symbol.settlCurrencyId == currency)
                        ) {
                            retSymbol = symbol
                            break
                        }
                    }
                }
            }
        }
        return retSymbol
    }

    fun size(): Int {
        synchronized(SYMBOL_BY_ID) { return SYMBOL_BY_ID.size }
    }

    /**
     * Returns a copy, so callers can iterate while other threads add or remove symbols.
     */
    fun getSymbols(): Array<Symbol> {
        synchronized(SYMBOL_BY_ID) { return SYMBOL_BY_ID.values.toTypedArray() }
    }

    fun getIDs(): Array<String> {
        synchronized(SYMBOL_BY_ID) { return SYMBOL_BY_ID.keys.toTypedArray() }
    }

    /**
     * A copy of the ordered currency list, taken under the lock.
     */
    fun getCurrencies(): MutableIterable<String> {
        synchronized(SYMBOL_BY_ID) { return ArrayList(CURRENCIES) }
    }

    /**
     * Empties every index, including the pairing map.
     */
    fun clear() {
        synchronized(SYMBOL_BY_ID) {
            run {
                L_SYMBOL_ID_BY_SYMBOL_ID.clear()
                SYMBOL_BY_ID.clear()
                SYMBOL_BY_OLDKEY.clear()
                CURRENCIES.clear()
                symbolsByCurrencyClear()
            }
        }
    }

    /**
     * Never returns null: an unknown id yields a new Symbol that is not registered here; pass it
     * to add to index it.
     */
    fun getSymbolByID(cd: ConnectionDataTts, symbolID: String): Symbol {
        synchronized(SYMBOL_BY_ID) { return getSymbolByID(cd, symbolID, true)!! }
    }

    fun getSymbolByID(cd: ConnectionDataTts, symbolID: String, create: Boolean): Symbol? {
        synchronized(SYMBOL_BY_ID) {
            var symbol = SYMBOL_BY_ID[symbolID]
            if (symbol == null) {
                if (create) symbol = Symbol(cd, symbolID)
                else
                    symbol = null
            }
            return symbol
        }
    }

    /**
     * Tries the id index first and falls back to the deprecated old-key index; returns null if
     * neither has it.
     */
    fun getSymbolByIdOrKey(cd: ConnectionDataTts, symbolID: String): Symbol? {
        synchronized(SYMBOL_BY_ID) {
            // symbolID could be a symbol key as well
            var symbol = getSymbolByID(cd, symbolID, false)
            if (symbol != null) {
                return symbol
            } else {
                symbol = SYMBOL_BY_OLDKEY[symbolID]
                return symbol
            }
        }
    }

    // --- fun by currencies --------------------------------------------------------------------------------------------------------------------------------
    private fun symbolsByCurrencyAdd(symbol: Symbol) {
        synchronized(SYMBOLS_BY_CURRENCY) {
            var symbolsByCurrencyList = SYMBOLS_BY_CURRENCY[symbol.currencyId]
            if (symbolsByCurrencyList == null) {
                symbolsByCurrencyList = HashSet()
                SYMBOLS_BY_CURRENCY[symbol.currencyId] = symbolsByCurrencyList
            }
            symbolsByCurrencyList.add(symbol)
            log("symbolsByCurrencyAdd: " + symbol.currencyId + " -> " + symbol.id)
            var symbolsBySettlCurrencyList = SYMBOLS_BY_CURRENCY[symbol.settlCurrencyId]
            if (symbolsBySettlCurrencyList == null) {
                symbolsBySettlCurrencyList = HashSet()
                SYMBOLS_BY_CURRENCY[symbol.settlCurrencyId] = symbolsBySettlCurrencyList
            }
            symbolsBySettlCurrencyList.add(symbol)
            log("symbolsByCurrencyAdd: " + symbol.settlCurrencyId + " -> " + symbol.id)
        }
    }

    /**
     * Only called from remove once no remaining symbol uses the currency.
     */
    private fun symbolsByCurrencyRemove(currencyName: String) {
        synchronized(SYMBOLS_BY_CURRENCY) {
            val symbolList = SYMBOLS_BY_CURRENCY[currencyName]
            symbolList?.clear()
            SYMBOLS_BY_CURRENCY.remove(currencyName)
            log("symbolsByCurrencyRemove(): $currencyName")
        }
    }

    private fun symbolsByCurrencyClear() {
        synchronized(SYMBOLS_BY_CURRENCY) {
            for (symbol in SYMBOLS_BY_CURRENCY.values) {
                symbol.clear()
            }
            SYMBOLS_BY_CURRENCY.clear()
            log("symbolsByCurrencyClear()")
        }
    }

    /**
     * Returns a clone so callers can iterate it outside the lock; null when the currency has no
     * set.
     */
    fun symbolsByCurrencyGetList(currencyId: String): HashSet<Symbol>? {
        synchronized(SYMBOLS_BY_CURRENCY) {
            var tmpHashSet = SYMBOLS_BY_CURRENCY[currencyId]
            if (tmpHashSet != null) {
                tmpHashSet = tmpHashSet.clone() as HashSet<Symbol>
            }
            return tmpHashSet
        }
    }

    /**
     * Returns an empty set rather than null for an unknown currency.
     */
    fun symbolsByCurrencyGetIdList(currencyId: String): HashSet<String?> {
        val symbolIds = HashSet<String?>()
        synchronized(SYMBOLS_BY_CURRENCY) {
            val symbols = SYMBOLS_BY_CURRENCY[currencyId]
            if (symbols != null) {
                for (symbol in symbols) {
                    symbolIds.add(symbol.id)
                }
            }
        }
        return symbolIds
    }
    // ------------------------------------------------------------------------------------------------------------------------------------

    fun addPairLast(symbolId: String, symbolIdLast: String) {
        // verifySalesSymbols calls this while holding both locks.
        L_SYMBOL_ID_BY_SYMBOL_ID[symbolId] = symbolIdLast
    }

    fun getLastSymbolIDByID(symbolID: String): String? {
        synchronized(L_SYMBOL_ID_BY_SYMBOL_ID) { return L_SYMBOL_ID_BY_SYMBOL_ID[symbolID] }
    }

    /**
     * Null when the id has no pair or when the paired id is not registered in SYMBOL_BY_ID.
     */
    fun getLastSymbolByID(symbolID: String): Symbol? {
        synchronized(SYMBOL_BY_ID) {
            synchronized(L_SYMBOL_ID_BY_SYMBOL_ID) {
                var symbolLastID = L_SYMBOL_ID_BY_SYMBOL_ID[symbolID]
                return SYMBOL_BY_ID[symbolLastID]
            }
        }
    }

    /**
     * Reverse lookup by linear scan; several ids can share the same paired id, so all of them are
     * returned.
     */
    fun getSymbolsIDsByLastID(symbolID: String): ArrayList<String?> {
        val retIDs = ArrayList<String?>()
        synchronized(L_SYMBOL_ID_BY_SYMBOL_ID) {
            for ((symbolFullID, value) in L_SYMBOL_ID_BY_SYMBOL_ID) {
                if (symbolID == value) retIDs.add(symbolFullID)
            }
        }
        return retIDs
    }

    /**
     * The first non-sales symbol using the currency on either side; which one depends on HashMap
     * iteration order.
     */
    fun getSymbolByCurrency(currency: String): Symbol? {
        synchronized(SYMBOL_BY_ID) {
            for (symbol in SYMBOL_BY_ID.values) {
                if (currency == symbol.currencyId || currency == symbol.settlCurrencyId) {
                    if (!symbol.isSalesSymbol) {
                        return symbol
                    }
                }
            }
        }
        return null
    }

    /**
     * Removes each registered id missing from newNames. Iterating the snapshot from getIDs lets
     * remove change the map during the loop. With ids {A, B, C} and newNames {A, C}, only B is
     * removed and the result is true.
     */
    fun verifyExisting(cd: ConnectionDataTts, newNames: HashSet<String>): Boolean {
        var isAnyRemoved = false
        val symbols = getIDs()
        for (symbolID in symbols) {
            if (!newNames.contains(symbolID)) {
                this.remove(cd, symbolID)
                isAnyRemoved = true
            }
        }
        return isAnyRemoved
    }

    /**
     * For each non-sales symbol without a pair, tries id + "_L", then currencyId + settlCurrencyId
     * + "_L". For id "X1" with currencies "EUR" and "USD" it looks for "X1_L", then "EURUSD_L".
     * The nested getLastSymbolByID takes the same monitors again, which JVM locks allow.
     */
    fun verifySalesSymbols() {
        synchronized(SYMBOL_BY_ID) {
            synchronized(L_SYMBOL_ID_BY_SYMBOL_ID) {
                for (symbol in SYMBOL_BY_ID.values) {
                    if (!symbol.isSalesSymbol && getLastSymbolByID(symbol.id) == null) {
                        val symbID = symbol.id + "_L"
                        if (SYMBOL_BY_ID.containsKey(symbID)) {
                            addPairLast(symbol.id, symbID)
                            continue
                        }
                        val symbIDcur = symbol.currencyId + symbol.settlCurrencyId + "_L"
                        if (SYMBOL_BY_ID.containsKey(symbIDcur)) {
                            addPairLast(symbol.id, symbIDcur)
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects matches first and removes them afterwards, because removing from SYMBOL_BY_ID while
     * iterating its values would throw ConcurrentModificationException.
     */
    open fun removeFXSalesSymbols(cd: ConnectionDataTts) {
        synchronized(SYMBOL_BY_ID) {
            val salesSymbolsToRemove: MutableList<Symbol?> = ArrayList()
            for (symbol in SYMBOL_BY_ID.values) {
                if (symbol.isSalesSymbol && symbol.isForex) {
                    salesSymbolsToRemove.add(symbol)
                }
            }
            for (symbol in salesSymbolsToRemove) {
                this.remove(cd, symbol!!.id)
            }
        }
    }

    // Logging is disabled
    private fun log(msg: String) {
    }

    companion object {
        const val LOG_OUTPUT_ENABLED = false
    }

}
