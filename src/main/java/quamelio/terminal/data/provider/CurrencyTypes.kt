/*
 * Keeps a registry of currency types, keyed by id, and uses it to work out which asset-type groups
 * a trading symbol belongs to. Types are added once per trimmed id, kept in insertion order in a
 * list, and indexed by id in a map; lookups fall back to the lower-case id. For a symbol, the base
 * and settlement currencies' types are reduced to one or two groups, and forex or fiat pairs fold
 * into a single default forex group. The typed variant also rewrites the symbol's own type set and
 * drops any group not in it. Most reads and writes of the list and map hold a shared lock.
 */
package quamelio.terminal.data.provider

import java.util.Locale
import java.util.TreeMap
import java.util.TreeSet

import quamelio.terminal.connection.enums.ECurrencyType
import quamelio.terminal.data.type.CurrencyType
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.tts.ConnectionDataTts

class CurrencyTypes {
    companion object {
        /**
         * Type ids that count as fiat: a pair made only of these collapses into the default forex
         * group.
         */
        val forexTypes = arrayListOf(ECurrencyType.ASSET_FOREX.id, ECurrencyType.ASSET_FIAT.id)

        /**
         * Sentinel returned by lookups that find nothing, so callers never get null from get(id).
         */
        val EMPTY = CurrencyType("<empty>", "<empty>")
    }
    private val listItems = ArrayList<CurrencyType>()
    private val typeByID = TreeMap<String, CurrencyType>()
    /**
     * Filled only through addUsedType and read when getListOfListable is asked for used types
     * only.
     */
    private val usedTypes = TreeSet<CurrencyType>()
    private val mutexData = Any()
    /**
     * Cached id array for getIds, rebuilt whenever its length no longer matches the list.
     */
    private var typesIDs = emptyArray<String>()

    @Throws(Exception::class)
    fun add(id: String?, description: String?) {
        synchronized(mutexData) {
            // a missing id is stored under a placeholder key
            val sID = id?.trim() ?: "^_^"

            // The first description for an id wins; a later add with the same id is ignored.
            if (typeByID[sID] == null) {
                val type = CurrencyType(sID, description)
                listItems.add(type)
                typeByID[type.id] = type
            }
        }
    }

    fun getList(): ArrayList<CurrencyType> = synchronized(mutexData) { listItems }

    fun has(id: String?): Boolean {
        synchronized(mutexData) {
            if (id == null)
                return false
            if (typeByID[id] != null)
                return true
            // The exact id is tried first, then its Locale.US lower-case form, so "USD" matches a
            // stored "usd" but not the other way round.
            return typeByID[id.lowercase(Locale.US)] != null
        }
    }

    operator fun get(id: String?): CurrencyType {
        synchronized(mutexData) {
            id?.let{
                return typeByID[id] ?: typeByID[id.lowercase(Locale.US)] ?: EMPTY
            }
            return EMPTY
        }
    }

    operator fun get(index: Int): CurrencyType? = synchronized(mutexData) { listItems.getOrNull(index) }

    fun getLabels(): Array<String> {
        synchronized(mutexData) {
            val ret = Array<String>(listItems.size) { "" }
            for (i in ret.indices) ret[i] = listItems[i].getHuman(true)
            return ret
        }
    }

    fun getIds(): Array<String> {
        synchronized(mutexData) {
            // The cache is compared only by size: a list that went from 3 to 4 entries triggers a
            // rebuild.
            if (typesIDs.size != listItems.size) {
                typesIDs = Array(listItems.size) { "" }
                for (i in typesIDs.indices) typesIDs[i] = listItems[i].id
            }
        }
        // Returns the shared cached array, read after the lock is released.
        return typesIDs
    }

    fun clear() {
        listItems.clear()
        typeByID.clear()
        usedTypes.clear()
        typesIDs = emptyArray()
    }

    protected fun finalize() {
        clear()
    }

    /**
     * Branches are tried in order. For example, a base of ASSET_DEFAULT with a fiat quote gives
     * the default forex id, and two forex or fiat currencies give only that id. Matching types
     * give their one id; otherwise each non-fiat side adds its own id.
     */
    fun getSymbolCurrenciesTypeIDs(cd: ConnectionDataTts, symbol: Symbol): HashSet<String> {
        val result = HashSet<String>()
        val currencyBaseType = cd.currencies[symbol.currencyId].typeExt
        val currencyQuoteType = cd.currencies[symbol.settlCurrencyId].typeExt
        val currencyBaseFiat = forexTypes.contains(currencyBaseType.id)
        val currencyQuoteFiat = forexTypes.contains(currencyQuoteType.id)
        val defaultFiat = defaultForexGroup().id

        // Default-type checks come before the fiat check, so a default paired with fiat resolves
        // to the default forex group.
        when {
            currencyBaseType == typeByID[ECurrencyType.ASSET_DEFAULT.id] -> {
                result.add(if (!currencyQuoteFiat) currencyQuoteType.id else defaultFiat)
            }

            currencyQuoteType == typeByID[ECurrencyType.ASSET_DEFAULT.id] -> {
                result.add(if (!currencyBaseFiat) currencyBaseType.id else defaultFiat)
            }

            currencyBaseFiat && currencyQuoteFiat -> {
                result.add(defaultFiat)
            }

            currencyBaseType == currencyQuoteType -> {
                result.add(currencyBaseType.id)
            }

            else -> {
                if (!currencyBaseFiat)
                    result.add(if (currencyBaseFiat) defaultFiat else currencyBaseType.id)
                if (!currencyQuoteFiat)
                    result.add(if (!currencyQuoteFiat) currencyQuoteType.id else defaultFiat)
            }
        }

        return result
    }

    /**
     * Same branch order as getSymbolCurrenciesTypeIDs but yields CurrencyType objects, then keeps
     * only those whose eType is in the symbol's computed types.
     */
    fun getSymbolCurrenciesTypes(cd: ConnectionDataTts, symbol: Symbol): HashSet<CurrencyType> {
        val result = HashSet<CurrencyType>()
        val currencyBaseType = cd.currencies[symbol.currencyId].typeExt
        val currencyQuoteType = cd.currencies[symbol.settlCurrencyId].typeExt
        val currencyBaseFiat = forexTypes.contains(currencyBaseType.id)
        val currencyQuoteFiat = forexTypes.contains(currencyQuoteType.id)
        val defaultGroup = defaultForexGroup()

        when {
            currencyBaseType == typeByID[ECurrencyType.ASSET_DEFAULT.id] -> {
                result.add(if (currencyQuoteFiat) defaultGroup else currencyQuoteType)
            }

            currencyQuoteType == typeByID[ECurrencyType.ASSET_DEFAULT.id] -> {
                result.add(if (currencyBaseFiat) defaultGroup else currencyBaseType)
            }

            currencyBaseFiat && currencyQuoteFiat -> {
                result.add(defaultGroup)
            }

            currencyBaseType == currencyQuoteType -> {
                result.add(currencyBaseType)
            }

            else -> {
                if (!currencyBaseFiat)
                    result.add(if (currencyBaseFiat) defaultGroup else currencyBaseType)
                if (!currencyQuoteFiat)
                    result.add(if (currencyQuoteFiat) defaultGroup else currencyQuoteType)
            }
        }


        // This rewrites symbol.eCurrencyTypes, and the ISIN step may add ASSET_SHARE to it before
        // filtering, so a share group picked above can survive the filter.
        calculateSymbolTypes(cd, symbol).let { et ->
            calculateSymbolTypesCaseE(cd, symbol)

            result.iterator()
                .let { iter ->
                    while (iter.hasNext()) {
                        val type = iter.next()
                        if (!et.contains(type.eType)) {
                            iter.remove()
                        }
                    }
                }
        }

        return result
    }

    /**
     * Clears and refills the symbol's eCurrencyTypes from the currencies' enum types. Equal types
     * give one entry; a default or fiat side yields the other side's type. For example, SHARE
     * against FIAT gives {SHARE}, and SHARE against BOND gives both.
     */
    fun calculateSymbolTypes(cd: ConnectionDataTts, symbol: Symbol): Set<ECurrencyType> {
        val baseCurrencyType = cd.currencies[symbol.currencyId].type
        val quoteCurrencyType = cd.currencies[symbol.settlCurrencyId].type

        symbol.eCurrencyTypes.clear()
        when {
            baseCurrencyType == quoteCurrencyType -> {
                symbol.eCurrencyTypes.add(baseCurrencyType)
            }
            baseCurrencyType == ECurrencyType.ASSET_DEFAULT -> {
                symbol.eCurrencyTypes.add(quoteCurrencyType)
            }
            quoteCurrencyType == ECurrencyType.ASSET_DEFAULT -> {
                symbol.eCurrencyTypes.add(baseCurrencyType)
            }
            baseCurrencyType == ECurrencyType.ASSET_FIAT -> {
                symbol.eCurrencyTypes.add(quoteCurrencyType)
            }
            quoteCurrencyType == ECurrencyType.ASSET_FIAT -> {
                symbol.eCurrencyTypes.add(baseCurrencyType)
            }
            else -> {
                symbol.eCurrencyTypes.addAll(mutableSetOf(baseCurrencyType, quoteCurrencyType))
            }
        }

        return symbol.eCurrencyTypes
    }

    // Symbols with an ISIN are treated as shares when the last listed type is not among their types
    private fun calculateSymbolTypesCaseE(cd: ConnectionDataTts, symbol: Symbol) {
        arrayOf(
            ECurrencyType.ASSET_INDEX,
            ECurrencyType.ASSET_SHARE,
            ECurrencyType.ASSET_BOND,
            ECurrencyType.ASSET_ETF,
            ECurrencyType.ASSET_MF,
            ECurrencyType.ASSET_FUTURE,
            ECurrencyType.ASSET_OPTION,
            ECurrencyType.ASSET_CFD
        ).apply {
            // Only the final index (ASSET_CFD) can change anything, so the earlier entries are
            // never acted on.
            toList().forEachIndexed { index, type ->
                if (!symbol.eCurrencyTypes.contains(type)) {
                    if (symbol.hasISIN && index == size - 1)
                        symbol.eCurrencyTypes.add(ECurrencyType.ASSET_SHARE)
                }
            }
        }
    }

    /**
     * Falls back from forex to fiat to default, then to EMPTY when none of those ids has been
     * added.
     */
    private fun defaultForexGroup(): CurrencyType =
        typeByID[ECurrencyType.ASSET_FOREX.id] ?: typeByID[ECurrencyType.ASSET_FIAT.id] ?: typeByID[ECurrencyType.ASSET_DEFAULT.id] ?: EMPTY

    fun getListOfListable(classicTypes: Boolean, onlyUsed: Boolean = false): ArrayList<IListable> {
        // The TreeSet both sorts the items and merges any it orders as equal.
        val tmp = TreeSet<ListableItem>()
        if (classicTypes) {
            val list = if (onlyUsed) usedTypes else listItems
            for (item in list) {
                // Classic mode labels each entry by its enum type, so several types sharing one
                // eType produce entries with the same label.
                tmp.add(ListableItem(item.eType.getHuman(), item.eType.getHuman(), item.eType.id))
            }
        } else {
            val list = if (onlyUsed) usedTypes else listItems
            for (item in list) {
                tmp.add(ListableItem(item.getHuman(true), item.description, item.id))
            }
        }
        return ArrayList(tmp)
    }

    fun addUsedType(type: CurrencyType) {
        usedTypes.add(type)
    }
}
