/*
 * Keeps two lists of symbol properties for one connection, both guarded by dataMutex: the full
 * list with one entry per known symbol, holding its visibility and order, and the list of visible
 * entries shown to the user. Both are built lazily. Reading properties runs recreate, which loads
 * stored JSON under a key made from account login and server, falls back to an older server-only
 * key and then to a default set of major symbols, and adds every missing symbol as hidden. The
 * first recreate also builds the visible list through recreateVisible. Edits go through update,
 * updateData, visibilityOn and visibilityOff, which change the lists and persist them with
 * saveProperties. The remaining methods only read the lists, to build grouped maps, spinner items,
 * ID arrays and tradability checks.
 */
package quamelio.terminal5.tts.data.symbols

import com.google.gson.internal.LinkedTreeMap
import fxopen.mobile.trader.R
import org.json.JSONArray
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.theString
import quamelio.terminal5.tts.ConnectionDataTts
import timber.log.Timber
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.Locale

class SymbolsProvider(connection: ConnectionObject) : SymbolList(connection) {

    /**
     * Set from getIDs() on each recreate and decremented once per entry that removeFXSalesSymbols
     * drops.
     */
    private var COUNT: Int = 0

    /**
     * Stays true until the first recreate finishes. While true, recreate may fall back to the old
     * key and to defaults, and it also builds the visible list.
     */
    var notInitialized = true
    /**
     * Cleared the first time recreateVisible finds the custom key empty, so the old-key fallback
     * for the visible list is tried at most once.
     */
    var notInitializedV = true

    companion object {
        private const val serialVersionUID = 1660376944573671251L
        const val SETTINGS_SYMBOLS_PREF = "show_symbols"
        const val SETTINGS_SYMBOLS_PREF_CUSTOM = "show_symbols_custom"

        /**
         * Symbol IDs made visible by default for cash accounts; getFirstAvailableSymbol and the
         * currency spinner fallback also use them.
         */
        val MAJOR_SYMBOLS_IDS_CASH = arrayListOf("BTCUSD", "BTCUSD_L", "BTCRUB", "ETHBTC", "ETHUSD", "LTCBTC", "LTCUSD", "BCHBTC", "DSHBTC", "EURUSD")
        /**
         * Second-choice list for cash accounts in getFirstAvailableSymbol. It is empty, so that
         * fallback finds nothing for cash accounts.
         */
        val MAJOR_SYMBOLS_IDS_CASH_ME = arrayListOf<String>()
        /**
         * Symbol IDs made visible by default for accounts that are not cash accounts, including
         * when there is no connection.
         */
        val MAJOR_SYMBOLS_IDS = arrayListOf("EURUSD", "GBPUSD", "USDJPY", "USDRUB", "BTCUSD", "ETHBTC", "LTCBTC", "WS30", "ESX50", "SPX", "NDX", "AAPL", "GOOGL", "MSFT", "FB", "AMZN", "JNJ", "XOM", "JPM", "BAC")
        /**
         * Second-choice IDs for non-cash accounts; getFirstAvailableSymbol tries them only when
         * none of MAJOR_SYMBOLS_IDS resolves.
         */
        val MAJOR_SYMBOLS_IDS_ME = arrayListOf("XAUUSD", "XBRUSD")

        /**
         * Copies each entry with copy(). The try wraps the whole loop, so the first failing copy
         * stops it: the error is logged and only the entries copied so far are returned.
         */
        fun getCopyOf(symbolsProperties: ArrayList<SymProp>): ArrayList<SymProp> {
            val result = ArrayList<SymProp>()
            try {
                for (symbolProperties in symbolsProperties)
                    result.add(symbolProperties.copy())
            } catch (e: Exception) {
                FxLog.debug(e)
            }
            return result
        }

        /**
         * Like getCopyOf, but only entries whose isVisible() is true are copied. Hidden entries
         * are skipped, not placed at the end.
         */
        fun getCopyVisibleOf(symbolsProperties: ArrayList<SymProp>): ArrayList<SymProp> {
            val result = ArrayList<SymProp>()
            try {
                for (symbolProperties in symbolsProperties) {
                    if (symbolProperties.isVisible())
                        result.add(symbolProperties.copy())
                }
            } catch (e: Exception) {
                FxLog.debug(e)
            }
            return result
        }

        /**
         * Copies every entry, hidden ones too, then orders the copy with visible entries first and
         * each group by compareIndexTo.
         */
        @JvmStatic
        fun getVisibleSortedCopyOf(symbolsProperties: ArrayList<SymProp>): ArrayList<SymProp> {
            val result = getCopyOf(symbolsProperties)
            sortAllInVisible(result)
            return result
        }

        /**
         * Copies every entry and orders the copy with compareTo, which sortAll uses when remix is
         * true.
         */
        fun getAllSortedCopyOf(symbolsProperties: ArrayList<SymProp>): ArrayList<SymProp> {
            val result = getCopyOf(symbolsProperties)
            sortAll(result, true)
            return result
        }

        /**
         * Rebuilds the map in case-insensitive key order. The values are not used for sorting, so
         * keys "b" and "A" come out as "A" then "b".
         */
        private fun sortByValue(map: Map<String, ArrayList<SymProp>>): LinkedTreeMap<String, ArrayList<SymProp>> {
            val list: List<Map.Entry<String, ArrayList<SymProp>>> = LinkedList(map.entries)
            Collections.sort(list) { o1, o2 -> o1.key.compareTo(o2.key, ignoreCase = true) }
            val result = LinkedTreeMap<String, ArrayList<SymProp>>()
            for (entry in list) {
                result[entry.key] = entry.value
            }
            return result
        }

        /**
         * With remix the comparator is compareTo, otherwise compareIndexTo. sortWith is stable, so
         * entries that compare equal keep their current order.
         */
        private fun sortAll(symProps: ArrayList<SymProp>, remix: Boolean) {
            symProps.sortWith(Comparator<SymProp> { o1, o2 ->
                if (remix) {
                    return@Comparator o1.compareTo(o2)
                } else {
                    return@Comparator o1.compareIndexTo(o2)
                }
            })
        }

        /**
         * Visible entries always come before hidden ones, and each group is ordered by
         * compareIndexTo. A visible entry with index 5 therefore sorts ahead of a hidden entry
         * with index 0.
         */
        private fun sortAllInVisible(symbolsProperties: ArrayList<SymProp>) {
            Collections.sort(symbolsProperties) { o1, o2 ->
                if (o1.isVisible() && o2.isVisible()) {
                    o1.compareIndexTo(o2)
                } else if (!o1.isVisible() && !o2.isVisible()) {
                    o1.compareIndexTo(o2)
                } else {
                    if (o1.isVisible()) -1 else +1
                }
            }
        }


        /**
         * Same copying as getCopyOf, with a printed stack trace in debug builds. On failure it
         * still returns the entries copied before the exception.
         */
        private fun getCopy(symbolsProperties: ArrayList<SymProp>): ArrayList<SymProp> {
            val result = ArrayList<SymProp>()
            try {
                for (symbolProperties in symbolsProperties)
                    result.add(symbolProperties.copy())
            } catch (e: Exception) {
                if (isDebugBuild()) {
                    e.printStackTrace()
                }
                FxLog.debug(e.message ?: e.printStackTrace().toString())
            }
            return result
        }

        /**
         * Gives the same ordering as getVisibleSortedCopyOf: all entries copied, visible first.
         * The two differ only in how copy errors are logged.
         */
        @JvmStatic
        fun getCopySortVisible(symbolsProperties: ArrayList<SymProp>): ArrayList<SymProp> {
            val result = getCopy(symbolsProperties)
            sortAllInVisible(result)
            return result
        }
    }

    /**
     * Rebuilds the full list under the lock. It must run before any visible list can be derived,
     * because the visible fallback in recreateVisible reads properties.
     */
    fun recreate() {
        Timber.e("recreate()")
        synchronized(dataMutex) {
            COUNT = getIDs().size
            // loadProperties may already rewrite this key when it drops hidden, renewed or
            // unreadable entries.
            var listProperties = loadProperties(symbolsPropsStorageKey)
            if (notInitialized) {
                if (listProperties.isEmpty()) {
                    // Moves data from the server-only key to the per-account key. Saving to the
                    // new key means later loads find it there.
                    listProperties = loadProperties(symbolsPropsStorageKey_old)
                    if (listProperties.isNotEmpty()) {
                        saveProperties(listProperties)
                    }
                }
                // Only reached on a first run with nothing stored under either key. The saved
                // defaults keep only their visible entries, because saveProperties drops hidden
                // ones.
                if (listProperties.isEmpty() && notInitialized) {
                    listProperties = createDefaultSymbolsProperties()
                    if (listProperties.isNotEmpty()) {
                        saveProperties(listProperties)
                    }
                }
            }
            // Every symbol without a stored entry is added as hidden, and the list is ordered by
            // compareIndexTo. The full list therefore always covers all symbols from getSymbols().
            completeSymbolsPropertiesList(listProperties)
            propertiesList.clear()
            // In custom sort mode, visible entries are renumbered 0..n-1 in index order so gaps
            // close. Visible indexes 2, 5 and 9 become 0, 1 and 2; hidden entries keep their
            // index.
            if (GlobalPreferenceManager.mwSort.value == 1) {
                if (listProperties.size > 1) {
                    listProperties.sortBy { it.index }
                }
                listProperties.filter { it.isVisible() }.forEachIndexed { index, symProp ->
                    symProp.index = index
                }
            }
            propertiesList.addAll(listProperties)
            // The flag is cleared before recreateVisible runs. The properties read inside that
            // call then finds a filled list and does not recurse into recreate.
            if (notInitialized) {
                notInitialized = false
                recreateVisible()
            }
        }
    }

    /**
     * Loads the visible list from the custom key. If that is empty, it tries the old key once,
     * then derives the list from the visible entries of the full list. Either result is saved to
     * the custom key.
     */
    private fun recreateVisible() {
        synchronized(dataMutex) {
            var listProperties = loadProperties(symbolsPropsStorageKeyCustom)
            if (notInitializedV && listProperties.isEmpty()) {
                notInitializedV = false
                listProperties = loadProperties(symbolsPropsStorageKey_old)
                if (listProperties.isNotEmpty()) {
                    savePropertiesCustom(listProperties)
                }
            }

            if (listProperties.isEmpty()) {
                // Reading properties can run recreate when the full list is empty. dataMutex is a
                // reentrant monitor, so the nested lock on the same thread does not block.
                val originalProperties = getCopyVisibleOf(properties)
                if (originalProperties.isNotEmpty()) {
                    savePropertiesCustom(originalProperties)
                }
                listProperties = originalProperties
            }
            propertiesVisibleList.clear()
            // Same renumbering as in recreate, so visible indexes run from 0 without gaps in
            // custom sort mode.
            if (GlobalPreferenceManager.mwSort.value == 1) {
                if (listProperties.size > 1)
                    listProperties.sortBy { it.index }
                listProperties.filter { it.isVisible() }.forEachIndexed { index, symProp ->
                    symProp.index = index
                }
            }
            propertiesVisibleList.addAll(listProperties)
        }
    }

    val symbolsPropsStorageKey: String
        get() {
            // Builds "show_symbols_<login>_<server>". Without a connection, or with a null login
            // or server, that part is empty; login "100" on server "srv" gives
            // "show_symbols_100_srv".
            val storageKey = "%s_%s_%s"
            var accountId: String? = ""
            if (connectionO != null) accountId = connectionO!!.accountLogin ?: ""
            var server: String? = ""
            if (connectionO != null) server = connectionO!!.serverAddress ?: ""
            return String.format(storageKey, SETTINGS_SYMBOLS_PREF, accountId, server)
        }

    val symbolsPropsStorageKeyCustom: String
        get() {
            // Same pattern as symbolsPropsStorageKey with the custom prefix, so full and visible
            // lists are stored separately for each account and server.
            val storageKey = "%s_%s_%s"
            var accountId: String? = ""
            if (connectionO != null) accountId = connectionO!!.accountLogin ?: ""
            var server: String? = ""
            if (connectionO != null) server = connectionO!!.serverAddress ?: ""
            return String.format(storageKey, SETTINGS_SYMBOLS_PREF_CUSTOM, accountId, server)
        }

    private val symbolsPropsStorageKey_old: String
        get() {
            // The older key format has no login and no separator. Server "srv" gives
            // "show_symbolssrv", so all accounts on one server share it.
            val key = SETTINGS_SYMBOLS_PREF
            var server: String? = ""
            if (connectionO != null) server = connectionO!!.serverAddress ?: ""
            return key + server
        }


    /**
     * Returns an empty list when there is no connection. Equal entries after the first are
     * dropped. Any resave writes back to the same propertyKey that was loaded.
     */
    private fun loadProperties(propertyKey: String): ArrayList<SymProp> {
        val result = ArrayList<SymProp>()
        if (connectionO == null) return result
        val assetsPropertyStorage = connectionO!!.connectionSettings.getSymbolsProperties(propertyKey)
        val storedProperties = assetsPropertyStorage.value
        Timber.w("Load($propertyKey): $storedProperties")
        // Stored list is rewritten when entries were renewed, hidden or unreadable
        var needToResave = false
        try {
            // If the whole stored value fails to parse, the error is logged and the result stays
            // empty. needToResave is still false then, so the finally block writes nothing.
            val jsonArray = JSONArray(storedProperties)
            for (i in 0 until jsonArray.length()) {
                try {
                    val symbolJSON = jsonArray.getJSONObject(i)
                    // Any exception while reading one entry, including a missing connection data
                    // object, skips that entry only and marks the list for rewriting.
                    val prop = SymProp.valueOf(symbolJSON, connectionOData!!)
                    if (prop.renew)
                        needToResave = true
                    // contains decides equality through SymProp's own equals, so a later equal
                    // entry is dropped and the first one wins.
                    if (!result.contains(prop)) {
                        result.add(prop)
                        // Hidden entries are kept in the result, but they force a rewrite. The
                        // rewrite goes through saveProperties, which drops them from storage.
                        if (!prop.isVisible()) {
                            needToResave = true;
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    needToResave = true
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            // Runs after a partial failure as well, saving whatever entries were read before it.
            if (needToResave)
                saveProperties(result, propertyKey)
        }
        return result
    }

    /**
     * Writes to the per-account key for the full list.
     */
    fun saveProperties(symbolsProperties: ArrayList<SymProp>) =
        saveProperties(symbolsProperties, symbolsPropsStorageKey)

    /**
     * Writes to the per-account key for the visible list.
     */
    fun savePropertiesCustom(symbolsProperties: ArrayList<SymProp>) =
        saveProperties(symbolsProperties, symbolsPropsStorageKeyCustom)

    /**
     * Stores only visible entries, each only once by equals, as a JSON array string in the
     * connection settings under storageKey. An entry whose json fails is skipped. Without a
     * connection nothing is written. The method takes no lock itself.
     */
    fun saveProperties(symbolsProperties: ArrayList<SymProp>, storageKey: String) {
        if (connectionO == null) return
        val jsonArray = JSONArray()
        val uniqProps = ArrayList<SymProp>()

        for (props in symbolsProperties) {
            if (props.isVisible() && !uniqProps.contains(props)) {
                uniqProps.add(props)
                try {
                    jsonArray.put(props.json)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        val json = jsonArray.toString()
        Timber.w("saveProperties($storageKey): $json")
        val assetsPropertyStorage =
            connectionO!!.connectionSettings.getSymbolsProperties(storageKey)
        assetsPropertyStorage.value = json
    }

    /**
     * Clears both lists and both per-account stored values; the server-only key is left as it is.
     * The next properties read rebuilds the list, and if recreate has already run once, the
     * old-key and default fallbacks are skipped.
     */
    fun removeProperties() {
        synchronized(dataMutex) {
            propertiesList.clear()
            propertiesVisibleList.clear()
            if (connectionO != null) {
                connectionO!!.connectionSettings.getSymbolsProperties(symbolsPropsStorageKey).clear()
                connectionO!!.connectionSettings.getSymbolsProperties(symbolsPropsStorageKeyCustom)
                    .clear()
            }
        }
    }

    /**
     * Builds one entry per symbol from getSymbols(), visible only when its ID is in the major
     * lists for the account type, then orders them with compareIndexTo. Non-cash lists are used
     * when there is no connection.
     */
    fun createDefaultSymbolsProperties(): ArrayList<SymProp> {
        val s = ArrayList<SymProp>()
        for (symbol in getSymbols()) {
            var isVisible: Boolean = if (connectionO != null && connectionO!!.isCashAccountType) {
                MAJOR_SYMBOLS_IDS_CASH.contains(symbol.id) || MAJOR_SYMBOLS_IDS_CASH_ME.contains(symbol.id)
            } else {
                MAJOR_SYMBOLS_IDS.contains(symbol.id) || MAJOR_SYMBOLS_IDS_ME.contains(symbol.id)
            }
            s.add(SymProp(symbol, symbol.id, isVisible))
        }
        sortAll(s, false)
        return s
    }

    /**
     * Mutates and returns the list it is given. For each symbol it adds a hidden entry when
     * contains finds no equal one, so existing entries keep their visibility and index.
     */
    fun completeSymbolsPropertiesList(
        propsList: ArrayList<SymProp>,
        sortResult: Boolean = true
    ): ArrayList<SymProp> {
        for (symbol in getSymbols()) {
            val propertyNotExists: SymProp = SymProp(symbol, symbol.id, false)
            if (!propsList.contains(propertyNotExists)) {
                propsList.add(propertyNotExists)
            }
        }
        if (sortResult) {
            sortAll(propsList, false)
        }
        return propsList
    }

    /**
     * Builds the grouped map shown for symbol selection, using either fresh defaults or the live
     * full list. It works on copies, so retitling and sorting here do not reorder the stored
     * lists.
     */
    fun getGroupMap(defaultSymbols: Boolean, group: Int): LinkedTreeMap<String, ArrayList<SymProp>> {
        Timber.e("defaultSymbols: ${defaultSymbols}")
        synchronized(dataMutex) {
            val showLastTrades = LevelTwoGlobalPreferenceManager.l2ShowLastTrades.value

            val symbolsProperties = ArrayList<SymProp>()
            val properties = if (defaultSymbols) completeSymbolsPropertiesList(createDefaultSymbolsProperties()) else this.properties
            for (symProp in properties) {
                // An entry is left out only when last trades are hidden, the entry is hidden, and
                // its symbol is a sales symbol. With showLastTrades on, every entry is kept.
                val controlCondition1 = !showLastTrades && !symProp.isVisible()
                val controlCondition2 = symProp.symbol?.isSalesSymbol
                if (!controlCondition1 || !controlCondition2!!) {
                    symbolsProperties.add(symProp.copy())
                }
            }

            if (symbolsProperties.size > 1) {
                // Orders by lowercased title under Locale.ROOT, so "eurusd" and "EURUSD" compare
                // equal and keep their earlier order.
                symbolsProperties.sortBy { it.symbol.title.lowercase(Locale.ROOT) }
            }
            for (symProp in symbolsProperties) {
                // Titles are set on the copies only, so the stored entries keep their own titles.
                symProp.title = symProp.symbol.title
            }
            // Group 0 groups by security group; any other value groups by asset type.
            return if (group == 0) getMapOfSecurity(symbolsProperties) else getMapOfAssetType(symbolsProperties)
        }
    }


    /**
     * The first key is the localized "all" label, holding every entry. After it come the security
     * groups in case-insensitive order, each holding its entries in title order. LinkedTreeMap
     * keeps this insertion order for iteration.
     */
    private fun getMapOfSecurity(symbolsProperties: ArrayList<SymProp>): LinkedTreeMap<String, ArrayList<SymProp>> {
        val map = LinkedTreeMap<String, ArrayList<SymProp>>()
        map[theString(R.string.ui_all)] = symbolsProperties
        val groupKeyList = ArrayList<String>()
        for (symbolProperties in symbolsProperties) {
            if (!groupKeyList.contains(symbolProperties.symbol.securityGroup)) groupKeyList.add(
                symbolProperties.symbol.securityGroup
            )
        }
        Collections.sort(groupKeyList, String.CASE_INSENSITIVE_ORDER)
        for (key in groupKeyList) map[key] = ArrayList()

        for (symbolProperties in symbolsProperties) {
            map[symbolProperties.symbol.securityGroup]?.add(symbolProperties)
        }
        return map
    }


    /**
     * Same layout as getMapOfSecurity, with one group per asset name. A symbol can fall into
     * several groups. Without connection data only the "all" entry is returned.
     */
    private fun getMapOfAssetType(symbolsProperties: ArrayList<SymProp>): LinkedTreeMap<String, ArrayList<SymProp>> {
        val map: LinkedTreeMap<String, ArrayList<SymProp>> =
            LinkedTreeMap<String, ArrayList<SymProp>>()
        map[theString(R.string.ui_all)] = symbolsProperties
        val groupKeyList = ArrayList<String>()
        if (connectionOData == null) return map
        for (symProps in symbolsProperties) {
            for (assetType in connectionOData!!.currencyTypes.getSymbolCurrenciesTypes(
                connectionOData!!,
                symProps.symbol
            )) {
                val assetName = assetType.getHuman(false)
                // The first pass only collects the distinct asset names, so the groups can be
                // created in sorted order before they are filled.
                if (!groupKeyList.contains(assetName)) groupKeyList.add(assetName)
            }
        }
        Collections.sort(groupKeyList, String.CASE_INSENSITIVE_ORDER)
        for (group in groupKeyList) map[group] = ArrayList()
        for (symProps in symbolsProperties) {
            for (assetType in connectionOData!!.currencyTypes.getSymbolCurrenciesTypes(
                connectionOData!!,
                symProps.symbol
            )) {
                val assetName = assetType.getHuman(false)
                // The contains check keeps a symbol from being added twice to a group when two of
                // its asset types have the same name.
                if (map[assetName] != null && !map[assetName]!!.contains(symProps)) map[assetName]!!.add(
                    symProps
                )
            }
        }
        return map
    }

    /**
     * Compares membership only: the visible entries of symProps against the current visible list.
     * Same size with every current entry present gives false, so a pure reordering counts as no
     * change.
     */
    fun hasChanges(symProps: ArrayList<SymProp>): Boolean {
        synchronized(dataMutex) {
            val currentProps = ArrayList<SymProp>()
            for (symProp in symProps) {
                if (symProp.isVisible()) {
                    currentProps.add(symProp)
                }
            }
            if (propertiesVisibleList.size == currentProps.size) {
                for (prop in propertiesVisibleList) {
                    if (!currentProps.contains(prop)) return true
                }
            } else return true
            return false
        }
    }

    /**
     * Compares position by position with equalsFull, so moving one entry gives true. A different
     * number of visible entries also gives true.
     */
    fun hasChangesOrder(symProps: ArrayList<SymProp>): Boolean {
        synchronized(dataMutex) {
            val currentProps = ArrayList<SymProp>()
            for (symProp in symProps) {
                if (symProp.isVisible()) {
                    currentProps.add(symProp)
                }
            }
            if (propertiesVisibleList.size == currentProps.size) {
                for (i in propertiesVisibleList.indices) {
                    if (!currentProps[i].equalsFull(propertiesVisibleList[i])) {
                        return true
                    }
                }
            } else return true
            return false
        }
    }

    /**
     * Replaces the visible list with the visible entries of updatingProperties and saves it. It
     * then fills in missing symbols, and stores updatingProperties itself as the full list. With
     * isCustomOrder the visible list follows index; otherwise the full list puts visible entries
     * first.
     */
    fun update(updatingProperties: ArrayList<SymProp>, isCustomOrder: Boolean) {
        Timber.w("update()")
        synchronized(dataMutex) {
            propertiesVisibleList.clear()
            propertiesVisibleList.addAll(updatingProperties.filter { it.isVisible() })
            if (isCustomOrder) {
                propertiesVisibleList.sortWith { o1, o2 -> o1.index.compareTo(o2.index) }
            }
            savePropertiesCustom(propertiesVisibleList)
            // Sorts the full list with compareIndexTo whatever isCustomOrder is. The later
            // sortAllInVisible only moves visible entries ahead.
            completeSymbolsPropertiesList(updatingProperties, sortResult = true)
            if (!isCustomOrder) {
                sortAllInVisible(updatingProperties)
            }
            propertiesList.clear()
            propertiesList.addAll(updatingProperties)
            saveProperties(propertiesList)
        }
    }

    /**
     * Like update without custom ordering: the visible list keeps the caller's order, and
     * newProperties is saved before missing symbols are added. Since saveProperties keeps only
     * visible entries, the added hidden ones would not be stored either way.
     */
    fun updateData(newProperties: ArrayList<SymProp>) {
        Timber.w("updateData()")
        synchronized(dataMutex) {
            propertiesVisibleList.clear()
            propertiesVisibleList.addAll(newProperties.filter { it.isVisible() })
            savePropertiesCustom(propertiesVisibleList)
            saveProperties(newProperties)
            completeSymbolsPropertiesList(newProperties, sortResult = true)
            sortAllInVisible(newProperties)
            propertiesList.clear()
            propertiesList.addAll(newProperties)
        }
    }

    /**
     * Returns the live visible list, not a copy. It rebuilds the list when it is empty or when
     * showExtendedNameAsTitle changed since the last read, so titles follow that setting.
     */
    val propertiesVisible: ArrayList<SymProp>
        get() {
            synchronized(dataMutex) {
                if (propertiesVisibleList.isEmpty() ||
                    firstParamsNamingProperties != GlobalPreferenceManager.showExtendedNameAsTitle.value) {
                    recreateVisible()
                }

                firstParamsNamingProperties = GlobalPreferenceManager.showExtendedNameAsTitle.value

                return propertiesVisibleList
            }
        }

    /**
     * Snapshot copy of the visible list, taken under the lock.
     */
    val copyVisible: ArrayList<SymProp>
        get() = synchronized(dataMutex) { getCopyOf(propertiesVisible) }

    /**
     * Symbols of the visible entries in list order. A symbol already in the result is not added
     * again.
     */
    val visibleSymbolsArray: ArrayList<Symbol> get() {
        val result = ArrayList<Symbol>()
        synchronized(dataMutex) {
            for (prop in propertiesVisible) {
                if (!result.contains(prop.symbol))
                    result.add(prop.symbol)
            }
        }
        return result
    }

    /**
     * Maps each visible symbol ID to its position. [EURUSD, GBPUSD] gives EURUSD=0 and GBPUSD=1;
     * if an ID repeats, its last position wins.
     */
    fun getSortOrderOfVisible(): HashMap<String, Int> {
        val result = HashMap<String, Int>()
        synchronized(dataMutex) {
            var i = 0
            for (prop in propertiesVisible) {
                result[prop.symbolID] = i
                i++
            }
        }
        return result
    }

    /**
     * Linear scan of the visible list by symbol ID.
     */
    fun isVisible(symbolId: String): Boolean {
        for (prop in propertiesVisible) {
            if (prop.symbolID == symbolId) return true
        }
        return false
    }

    // The stored value is only written; reading returns the current size of the visible list
    var countVisible = -1
        get() = synchronized(dataMutex) { propertiesVisible.size }

    /**
     * True while the visible count is below the limit from FxAppHelper, so one more symbol may be
     * shown.
     */
    val isHasPermissionMakeVisible get(): Boolean = propertiesVisible.size < FxAppHelper.getSymbolMWLimit()


    val limitVisible get() = FxAppHelper.getSymbolMWLimit()


    /**
     * Marks the full-list entry hidden and removes an equal entry from the visible list. The
     * custom key is saved only when something was removed, so an unknown ID changes nothing
     * stored.
     */
    fun visibilityOff(symbolID: String) {
        synchronized(dataMutex) {
            Timber.i(symbolID)
            if (propertiesVisible.remove(visibilityOnOff(symbolID, false))) {
                savePropertiesCustom(propertiesVisibleList)
            }
        }
    }

    /**
     * Makes the full-list entry visible and gives it the current visible count as its index, which
     * places it last. It then adds it, re-sorts by index and saves. With three visible entries the
     * new one gets index 3.
     */
    fun visibilityOn(symbolID: String) {
        synchronized(dataMutex) {
            Timber.i(symbolID)
            val symbolInvisible: SymProp? = visibilityOnOff(symbolID, true);
            if (symbolInvisible != null) {
                symbolInvisible.index = countVisible
                propertiesVisible.add(symbolInvisible)
                sortAll(propertiesVisibleList, false)
                savePropertiesCustom(propertiesVisibleList)
            }
        }
    }

    /**
     * Finds the first full-list entry with this ID and sets its visibility, returning null when
     * there is none. The full list is saved in both cases.
     */
    private fun visibilityOnOff(symbolID: String, visible: Boolean): SymProp? {
        var symbolInvisible: SymProp? = null;
        for (prop in properties) {
            if (prop.symbolID == symbolID) {
                symbolInvisible = prop;
                break;
            }
        }
        if (symbolInvisible != null) {
            symbolInvisible.visible = visible
        } else {
            return null
        }

        Timber.i(symbolInvisible.toString())
        if (!visible) {
            // In custom sort mode the visible entries after the removed one move up. Hiding index
            // 2 among 0..4 turns indexes 3 and 4 into 2 and 3.
            if (GlobalPreferenceManager.mwSort.value == 1) {
                val lost = symbolInvisible.index;
                propertiesVisibleList.filter { it.isVisible() && it.index > lost }.forEach {
                    val i = it.index;
                    it.index = i - 1;
                }
            }
            // Int.MAX_VALUE sorts the hidden entry after every visible one under index-based
            // ordering.
            symbolInvisible.index = Int.MAX_VALUE
        }
        saveProperties(propertiesList)
        return symbolInvisible
    }

    /**
     * Starts from a copy of the visible list, or of the full list with visible entries first. It
     * keeps trade-enabled symbols and drops close-only ones on gross and cash accounts. Without a
     * connection it returns an empty array.
     */
    fun getTradableSymbolsForSpinner(onlyVisible: Boolean): Array<Symbol> {
        val symbolsProperties: ArrayList<SymProp> =
            if (onlyVisible) copyVisible else Companion.getCopySortVisible(properties)
        val result = ArrayList<Symbol>()
        if (connectionO == null) return result.toTypedArray()
        for (symProps in symbolsProperties) {
            val symbol = symProps.symbol
            if (!symbol.tradeEnabled) continue
            if ((connectionO!!.isGrossAccountType || connectionO!!.isCashAccountType) && symbol.closeOnly) continue
            result.add(symbol)
        }
        return result.toTypedArray()
    }

    /**
     * Visible symbols come first. When onlyVisible is false, the remaining full-list entries that
     * contains does not find in the visible list follow, with the same trade filters as
     * getTradableSymbolsForSpinner.
     */
    fun getListableOfTradableSymbols(onlyVisible: Boolean): ArrayList<IListable> {
        val list: ArrayList<IListable> = ArrayList<IListable>()
        if (connectionO == null) return list
        synchronized(dataMutex) {
            for (symProps in propertiesVisible) {
                if (!symProps.symbol.tradeEnabled) continue
                if ((connectionO!!.isGrossAccountType || connectionO!!.isCashAccountType) && symProps.symbol.closeOnly) continue
                list.add(symProps.symbol)
            }
            if (!onlyVisible) {
                for (symProps in properties) {
                    if (propertiesVisible.contains(symProps)) continue
                    if (!symProps.symbol.tradeEnabled) continue
                    if ((connectionO!!.isGrossAccountType || connectionO!!.isCashAccountType) && symProps.symbol.closeOnly) continue
                    list.add(symProps.symbol)
                }
            }
        }
        return list
    }

    /**
     * Collects distinct assets: the account currency (not on cash accounts), the base and
     * settlement currencies of each visible symbol, the report and token commission currencies
     * when set, and every asset flagged visible.
     */
    fun getListableOfCurrenciesForSpinner(currency: String?): ArrayList<IListable> {
        val set = HashSet<Asset>()
        if (connectionO == null) return ArrayList()
        synchronized(dataMutex) {
            if (!connectionO!!.isCashAccountType) {
                if (connectionO!!.ttsAccountInfo?.currency != null)
                    set.add(connectionO!!.cd.ttAssets[connectionO!!.ttsAccountInfo!!.currency]!!)
            }
            for (symbolProperties in propertiesVisible) {
                set.add(connectionO!!.cd.ttAssets[symbolProperties.symbol.currencyId]!!)
                set.add(connectionO!!.cd.ttAssets[symbolProperties.symbol.settlCurrencyId]!!)
            }
            if (connectionO!!.ttsAccountInfo?.reportCurrency.isNotNullOrBlank()) {
                connectionO!!.cd.ttAssets[connectionO!!.ttsAccountInfo?.reportCurrency]
                    ?.let { set.add(it) }
            }
            if (connectionO!!.ttsAccountInfo?.tokenCommissionCurrency.isNotNullOrBlank()) {
                connectionO!!.cd.ttAssets[connectionO!!.ttsAccountInfo?.tokenCommissionCurrency]
                    ?.let { set.add(it) }
            }
        }

        // This part and the steps after it run outside the lock and read only asset data, not the
        // symbol lists.
        for (assets in connectionO!!.cd.ttAssets.assets.values) {
            if (assets.isAssetVisible) set.add(assets)
        }
        // When nothing was collected, it falls back to the currencies of whichever major cash
        // symbols the connection knows.
        if (set.size == 0) {
            for (id in MAJOR_SYMBOLS_IDS_CASH) {
                val symbol = connectionO!!.cd.getSymbolByID(id, false)
                if (symbol != null) {
                    set.add(connectionO!!.cd.ttAssets[symbol.currencyId]!!)
                    set.add(connectionO!!.cd.ttAssets[symbol.settlCurrencyId]!!)
                }
            }
        }
        // Also adds the requested currency, unless it is null, blank or the literal text "null".
        if (currency != null && currency.isNotBlank() && currency != "null")
            set.add(connectionO!!.cd.ttAssets[currency]!!)

        val list = ArrayList(set)
        // Sorting uses Asset's natural ordering. The cast returns the same list object typed as
        // IListable.
        list.sort()
        @Suppress("UNCHECKED_CAST")
        return list as ArrayList<IListable>
    }

    /**
     * Gives the IDs in list order, from the visible list or from the full list.
     */
    fun getSymbolsIDs(onlyVisible: Boolean): Array<String> {
        synchronized(dataMutex) {
            val result = ArrayList<String>()
            val props = if (onlyVisible) propertiesVisible else properties
            for (symbolProperties in props) {
                result.add(symbolProperties.symbolID)
            }
            return result.toTypedArray()
        }
    }


    /**
     * Never returns null. It falls back to the full list at the same position, then the first
     * visible entry, then the first full entry, then a placeholder with an empty symbol. With 3
     * visible and 10 total, i=5 returns the full-list entry at 5.
     */
    fun getVisibleAt(i: Int): SymProp {
        synchronized(dataMutex) {
            var symProps: SymProp? = propertiesVisible.getOrNull(i)
            if (symProps == null) {
                symProps = properties.getOrNull(i)
                    ?: propertiesVisible.getOrNull(0) ?: properties.getOrNull(0)
                    ?: SymProp(Symbol("", ""), "")
                Timber.e("Cann't getVisibleAt($i). Return: " + symProps.toString());
            }
            return symProps
        }
    }

    /**
     * Tries the main major list for the account type, then its second-choice list, and returns
     * null if neither resolves.
     */
    fun getFirstAvailableSymbol(isCashAccountType: Boolean): Symbol? {
        val symbol: Symbol? = getFirstAvailableSymbol(
            if (isCashAccountType)
                MAJOR_SYMBOLS_IDS_CASH
            else
                MAJOR_SYMBOLS_IDS
        )
        return symbol ?: getFirstAvailableSymbol(
            if (isCashAccountType) {
                MAJOR_SYMBOLS_IDS_CASH_ME
            } else {
                MAJOR_SYMBOLS_IDS_ME
            }
        )
    }

    /**
     * Returns the first ID in list order that getSymbolByID resolves on the connection data, or
     * null without connection data.
     */
    fun getFirstAvailableSymbol(currencyMajorIDs: ArrayList<String>): Symbol? {
        if (connectionOData == null) return null
        for (ID in currencyMajorIDs) {
            val symbol = getSymbolByID(connectionOData!!, ID, false)
            if (symbol != null) {
                return symbol
            }
        }
        return null
    }

    /**
     * Uses the getVisibleAt fallback chain, so it gives the placeholder symbol when both lists are
     * empty.
     */
    fun getFirstVisibleSymbol() = getVisibleAt(0).symbol

    fun getSymbolsListableItems(onlyVisible: Boolean): ArrayList<IListable> {
        val list = ArrayList<IListable>()
        synchronized(dataMutex) {
            val props = if (onlyVisible) propertiesVisible else properties
            for (symProps in props) {
                list.add(symProps.symbol)
            }
        }
        return list
    }

    /**
     * Compares each given entry with the default entry at the same position using equalsFull.
     * Defaults beyond the given size are ignored, and an empty list counts as default.
     */
    fun isDefault(listOfProperties: ArrayList<SymProp>): Boolean {
        val defaultList = createDefaultSymbolsProperties()
        var result = true;
        for (i in 0 until listOfProperties.size) {
            val currentProp = listOfProperties[i]
            val defaultProp = defaultList[i]
            if (!currentProp.equalsFull(defaultProp)) {
                result = false
            }
        }
        return result;
    }

    /**
     * False without connection data. Otherwise the ID is looked up and checked by
     * isTradableSymbol.
     */
    fun isTradableSymbolID(symbolID: String): Boolean {
        return connectionOData != null && isTradableSymbol(getSymbolByID(connectionOData!!, symbolID, false))
    }

    /**
     * Rejects close-only symbols for every account type, unlike the spinner filters, which do so
     * only on gross and cash accounts.
     */
    fun isTradableSymbol(symbol: Symbol?): Boolean {
        if (symbol == null || !symbol.tradeEnabled || symbol.closeOnly) return false
        return true
    }

    /**
     * Titles come from the full list in its order. Null titles are included, so positions match
     * the entries.
     */
    fun getSymbolsNamesExt(onlyVisible: Boolean): Array<String?> {
        val symbolPropertiesList = properties
        val result = ArrayList<String?>()
        for (symbolProperties in symbolPropertiesList) {
            if (onlyVisible && !symbolProperties.isVisible()) continue
            result.add(symbolProperties.title)
        }
        return result.toTypedArray()
    }

    /**
     * True as soon as one entry (a visible one, when asked) has a non-null title.
     */
    fun hasSymbolsNamesExt(onlyVisible: Boolean): Boolean {
        val symbolPropertiesList = properties
        for (symbolProperties in symbolPropertiesList) {
            if (symbolProperties.title == null) continue
            if (onlyVisible && !symbolProperties.isVisible()) continue
            return true
        }
        return false
    }

    /**
     * After the base class runs, entries whose symbol is both a sales symbol and forex are dropped
     * from both lists. Stored values are not rewritten here.
     */
    override fun removeFXSalesSymbols(cd: ConnectionDataTts) {
        super.removeFXSalesSymbols(cd)
        val toRemove = ArrayList<SymProp>()
        synchronized(dataMutex){
            for (prop in propertiesList) {
                if(!prop.symbol?.isSalesSymbol!! || !prop.symbol?.isForex!!) continue
                COUNT--
                toRemove.add(prop)
            }
            propertiesList.removeAll(toRemove)
            propertiesVisibleList.removeAll(toRemove)
        }
    }

    /**
     * The full list, one entry per symbol after recreate; it is read and changed only while
     * holding dataMutex.
     */
    private val propertiesList = ArrayList<SymProp>()
    /**
     * The lock for both lists. It is a plain field, so code outside this class can synchronize on
     * the same object.
     */
    @JvmField
    val dataMutex = Any();
    /**
     * Returns the live full list and runs recreate first when it is empty, so callers never see it
     * unbuilt.
     */
    val properties: ArrayList<SymProp>
        get() {
            synchronized(dataMutex) {
                if (propertiesList.isEmpty()) {
                    recreate()
                }
                return propertiesList
            }
        }

    /**
     * Snapshot copy of the full list, taken under the lock.
     */
    val copy: ArrayList<SymProp>
        get() = synchronized(dataMutex) { getCopyOf(properties) }

    /**
     * The showExtendedNameAsTitle value seen on the last visible read; when the setting differs,
     * propertiesVisible rebuilds.
     */
    var firstParamsNamingProperties: Boolean = GlobalPreferenceManager.showExtendedNameAsTitle.value
    /**
     * The visible list, filled by recreateVisible, update and updateData and changed by the
     * visibility toggles; guarded by dataMutex.
     */
    private val propertiesVisibleList = ArrayList<SymProp>()


}
