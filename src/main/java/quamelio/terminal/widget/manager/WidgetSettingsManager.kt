/*
 * Holds the settings of three kinds of home-screen widgets (single quote, quotes list and balance)
 * in memory maps keyed by app widget id, and mirrors them into one JSON string kept in a global
 * preference. The shared singleton's init reads that JSON, then drops entries whose ids the
 * AppWidgetManager no longer reports for the matching provider class, and writes the result back.
 * Most methods that change a map then call saveChanges, which rebuilds the whole JSON from all
 * three maps. Account-based queries match entries through isYour with a login and server address.
 * The maps are plain HashMaps with no locking.
 */
package quamelio.terminal.widget.manager

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.balance.FxBalance
import quamelio.terminal.widget.manager.settings.BalanceSettings
import quamelio.terminal.widget.manager.settings.QuoteSettings
import quamelio.terminal.widget.manager.settings.QuotesListSettings
import quamelio.terminal.widget.manager.settings.WidgetSettings
import quamelio.terminal.widget.quote.FxQuote3x1
import quamelio.terminal.widget.quote.FxQuotesList
import timber.log.Timber

class WidgetSettingsManager {
    
    companion object {
        const val PREF_WIDGETS_SETTINGS = "pref_widgets_settings"
        
        /**
         * The lazy delegate uses its default synchronized mode, so the init block (preference
         * read, pruning and save) runs once, on first access.
         */
        @JvmStatic
        val manager: WidgetSettingsManager by lazy { WidgetSettingsManager() }
    }
    
    /**
     * Keyed by app widget id. This map and the next are public, so a caller that edits them
     * directly must call saveChanges itself to persist the change.
     */
    val quotesSetting: HashMap<Int, QuoteSettings> = hashMapOf()
    val quotesListsSetting: HashMap<Int, QuotesListSettings> = hashMapOf()
    private val balances: HashMap<Int, BalanceSettings> = hashMapOf()
    
    init {
        // An entry that fails to parse is skipped. Any other JSONException ends loading early:
        // sections already read are kept, later ones and the prune step are skipped.
        try {
            // If the stored value is not a valid JSON object, this throws and the outer catch
            // leaves all maps empty, and pruning does not run.
            val json = JSONObject(GlobalPreferenceManager.widgetSettings.value)
            
            // optJSONArray returns null when the key holds something other than an array, so that
            // section is skipped rather than failing.
            if (json.has("quotes")) {
                json.optJSONArray("quotes")?.let { arrayQuotes ->
                    for (i in 0 until arrayQuotes.length()) {
                        try {
                            // The map key is read only after unConvertFromJson, so the id stored
                            // in the JSON decides the key; a later entry with the same id
                            // overwrites an earlier one.
                            val setting = QuoteSettings(-1)
                            val jsonSet = arrayQuotes.getJSONObject(i)
                            setting.unConvertFromJson(jsonSet)
                            quotesSetting[setting.widgetId] = setting
                        } catch (e: JSONException) {
                            Timber.e(e)
                        }
                    }
                }
            }
            
            if (json.has("quotes_lists")) {
                json.optJSONArray("quotes_lists")?.let { arrayQuotes ->
                    for (i in 0 until arrayQuotes.length()) {
                        try {
                            val setting = QuotesListSettings(-1)
                            val jsonSet = arrayQuotes.getJSONObject(i)
                            setting.unConvertFromJson(jsonSet)
                            quotesListsSetting[setting.widgetId] = setting
                        } catch (e: JSONException) {
                            Timber.e(e)
                        }
                    }
                }
            }
            
            if (json.has("balances")) {
                json.optJSONArray("balances")?.let { arrayQuotes ->
                    for (i in 0 until arrayQuotes.length()) {
                        try {
                            val setting = BalanceSettings(-1)
                            val jsonSet = arrayQuotes.getJSONObject(i)
                            setting.unConvertFromJson(jsonSet)
                            balances[setting.widgetId] = setting
                        } catch (e: JSONException) {
                            Timber.e(e)
                        }
                    }
                }
            }
            
            // Drops entries for widgets that are no longer placed and saves at once, so stale ids
            // are not written again by later saves.
            proofIds(true)
        } catch (e: JSONException) {
            Timber.e(e)
        }
    }
    
    /**
     * Serialises every entry of all three maps from scratch, so one call persists any earlier
     * unsaved edits too. Key order does not matter to the init reader, which looks sections up by
     * name.
     */
    fun saveChanges() {
        try {
            val json = JSONObject()
            
            
            val arrayQuotes = JSONArray()
            for ((_, v) in quotesSetting) {
                arrayQuotes.put(v.convertToJson(JSONObject()))
            }
            json.put("quotes", arrayQuotes)
            
            
            val arrayBalances = JSONArray()
            for ((_, v) in balances) {
                arrayBalances.put(v.convertToJson(JSONObject()))
            }
            json.put("balances", arrayBalances)
            
            
            val arrayList = JSONArray()
            for ((_, value) in quotesListsSetting) {
                arrayList.put(value.convertToJson(JSONObject()))
            }
            json.put("quotes_lists", arrayList)
            
            
            // Replaces the whole stored value; nothing from the previous JSON survives unless it
            // is still in the maps.
            GlobalPreferenceManager.widgetSettings.value = json.toString()
        } catch (e: JSONException) {
            Timber.e(e)
        }
    }
    
    fun addSettings(quoteSettings: QuoteSettings) {
        // Replaces any existing entry for the same widget id, then persists at once.
        quotesSetting.remove(quoteSettings.widgetId)
        quotesSetting[quoteSettings.widgetId] = quoteSettings
        saveChanges()
    }
    
    fun addSettings(quotesListSettings: QuotesListSettings) {
        quotesListsSetting.remove(quotesListSettings.widgetId)
        quotesListsSetting[quotesListSettings.widgetId] = quotesListSettings
        saveChanges()
    }
    
    /**
     * A null argument changes nothing and triggers no save.
     */
    fun addSettings(settings: BalanceSettings?) {
        if (settings != null) {
            balances.remove(settings.widgetId)
            balances[settings.widgetId] = settings
            saveChanges()
        }
    }
    
    /**
     * Clears the id from all three maps, so the caller need not know which kind of widget it was.
     */
    fun removeSettings(widgetId: Int) {
        quotesSetting.remove(widgetId)
        quotesListsSetting.remove(widgetId)
        balances.remove(widgetId)
        saveChanges()
    }
    
    /**
     * Get-or-create: an unknown id gets a default QuoteSettings that is stored and persisted, so
     * the result is non-null here despite the nullable type.
     */
    fun getQuoteSetting(widgetId: Int): QuoteSettings? {
        if (!quotesSetting.containsKey(widgetId)) {
            quotesSetting[widgetId] = QuoteSettings(widgetId)
            saveChanges()
        }
        return quotesSetting[widgetId]
    }
    
    fun getQuotesListSetting(widgetId: Int): QuotesListSettings? {
        if (!quotesListsSetting.containsKey(widgetId)) {
            quotesListsSetting[widgetId] = QuotesListSettings(widgetId)
            saveChanges()
        }
        return quotesListsSetting[widgetId]
    }
    
    /**
     * Unlike getQuoteSetting, this never creates or saves an entry; an unknown id gives null.
     */
    fun getQuoteSettingIfHas(widgetId: Int): QuoteSettings? {
        return quotesSetting[widgetId]
    }
    
    fun getQuotesListSettingIfHas(widgetId: Int): QuotesListSettings? {
        return quotesListsSetting[widgetId]
    }
    
    fun getBalanceSettingIfHas(widgetId: Int): BalanceSettings? {
        return balances[widgetId]
    }
    
    fun getBalanceSetting(widgetId: Int): BalanceSettings? {
        if (!balances.containsKey(widgetId)) {
            balances[widgetId] = BalanceSettings(widgetId)
            saveChanges()
        }
        return balances[widgetId]
    }
    
    // type: 1 - quote widgets, 2 - balance widgets, 3 - quotes list widgets
    fun getIds(type: Int): ArrayList<Int> {
        // Copies the keys, so the caller may change the list without touching the maps; a type
        // other than 1, 2 or 3 gives an empty list.
        val list: ArrayList<Int> = arrayListOf()
        when (type) {
            1 -> list.addAll(quotesSetting.keys)
            2 -> list.addAll(balances.keys)
            3 -> list.addAll(quotesListsSetting.keys)
        }
        return list
    }
    
    /**
     * Unions the symbol ids of quote and quotes-list widgets bound to this account and server that
     * are not empty; the HashSet removes ids shared by several widgets. Balance widgets are not
     * consulted.
     */
    fun getSymbolIDsArray(account: String?, server: String?): Array<String> {
        val set: HashSet<String> = hashSetOf()
        for ((_, settings) in quotesSetting) {
            // With a null account or server, the !! throws as soon as any entry exists; with both
            // maps empty the loops never run and an empty array comes back.
            if (settings.isYour(account!!, server!!) && !settings.isEmpty) {
                set.addAll(settings.symbolsIDs)
            }
        }
        for ((_, settings) in quotesListsSetting) {
            if (settings.isYour(account!!, server!!) && !settings.isEmpty) {
                set.addAll(settings.symbolsIDs)
            }
        }
        return set.toTypedArray()
    }
    
    /**
     * Applies to whichever maps hold the id, and saves even when none does.
     */
    fun incPosition(widgetId: Int) {
        if (quotesSetting.containsKey(widgetId)) {
            quotesSetting[widgetId]!!.incPosition()
        }
        if (quotesListsSetting.containsKey(widgetId)) {
            quotesListsSetting[widgetId]!!.incPosition()
        }
        if (balances.containsKey(widgetId)) {
            balances[widgetId]!!.incPosition()
        }
        saveChanges()
    }
    
    fun decPosition(widgetId: Int) {
        if (quotesSetting.containsKey(widgetId)) {
            quotesSetting[widgetId]!!.decPosition()
        }
        if (quotesListsSetting.containsKey(widgetId)) {
            quotesListsSetting[widgetId]!!.decPosition()
        }
        if (balances.containsKey(widgetId)) {
            balances[widgetId]!!.decPosition()
        }
        saveChanges()
    }
    
    fun removeAllSettings() {
        quotesSetting.clear()
        quotesListsSetting.clear()
        balances.clear()
        saveChanges()
    }
    
    fun removeSettings(account: String?, server: String?) {
        // Ids are collected first and removed afterwards, because removing from a HashMap while
        // iterating over it throws ConcurrentModificationException.
        val widgetsToRemove = ArrayList<Int>()
        for ((i, settings) in quotesSetting) {
            if (settings.isYour(account!!, server!!)) {
                widgetsToRemove.add(i)
            }
        }
        for ((i, settings) in quotesListsSetting) {
            if (settings.isYour(account!!, server!!)) {
                widgetsToRemove.add(i)
            }
        }
        for ((i, settings) in balances) {
            if (settings.isYour(account!!, server!!)) {
                widgetsToRemove.add(i)
            }
        }
        
        // Each collected id is removed from all three maps, whichever map it matched in.
        for (i in widgetsToRemove) {
            quotesSetting.remove(i)
            quotesListsSetting.remove(i)
            balances.remove(i)
        }
        
        saveChanges()
    }
    
    fun isWidgetEnabled(connection: ConnectionObject?): Boolean {
        // The safe call makes a null connection fail the first test, after which connection is
        // smart-cast to non-null; a missing login or server address gives false.
        if (connection?.accountLogin == null || connection.serverAddress == null) return false
        return isWidgetEnabled(connection.accountLogin!!, connection.serverAddress!!)
    }
    
    fun isTickableWidgetEnabled(connection: ConnectionObject?): Boolean {
        if (connection?.accountLogin == null || connection.serverAddress == null) return false
        return isTickableWidgetEnabled(connection.accountLogin!!, connection.serverAddress!!)
    }
    
    fun isWidgetEnabled(account: AccountInfo?): Boolean {
        if (account == null) return false
        return isWidgetEnabled(account.login, account.serverInfo.address)
    }
    
    /**
     * Prunes entries for removed widgets first but does not save, so the pruning is persisted only
     * by the next save. Quote and list entries count only when not empty; any balance entry for
     * the account counts.
     */
    private fun isWidgetEnabled(account: String, server: String): Boolean {
        proofIds(false)
        for (settings in quotesSetting.values) {
            if (!settings.isEmpty && settings.isYour(account, server)) {
                return true
            }
        }
        for (settings in quotesListsSetting.values) {
            if (!settings.isEmpty && settings.isYour(account, server)) {
                return true
            }
        }
        for (settings in balances.values) {
            if (settings.isYour(account, server)) {
                return true
            }
        }
        return false
    }
    
    /**
     * Same as isWidgetEnabled but ignores balance widgets, so only widgets that show quotes count.
     */
    private fun isTickableWidgetEnabled(account: String, server: String): Boolean {
        proofIds(false)
        for (settings in quotesSetting.values) {
            if (!settings.isEmpty && settings.isYour(account, server)) {
                return true
            }
        }
        for (settings in quotesListsSetting.values) {
            if (!settings.isEmpty && settings.isYour(account, server)) {
                return true
            }
        }
        return false
    }
    
    /**
     * Проверяет и очищает от устаревших настроек
     * сохраняет изменения только при save == true
     */
    private fun proofIds(save: Boolean) {
        val context = FxAppHelper.getContext()
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Ids of quote widgets currently placed for this provider; each map key not among them is
        // removed. Example: stored keys {5, 7} and reported ids [7] leave ids1 = {5}, so entry 5
        // is dropped.
        val widgetsId_widgets3x1 = appWidgetManager.getAppWidgetIds(ComponentName(context, FxQuote3x1::class.java))
        val ids1 = hashSetOf<Int>()
        ids1.addAll(quotesSetting.keys)
        for (id in widgetsId_widgets3x1)
            ids1.remove(id)
        for (id in ids1)
            quotesSetting.remove(id)
        
        // The same pruning for quotes-list widgets, against the FxQuotesList provider.
        val widgetsId_widgetsList = appWidgetManager.getAppWidgetIds(ComponentName(context, FxQuotesList::class.java))
        val ids2 = hashSetOf<Int>()
        ids2.addAll(quotesListsSetting.keys)
        for (id in widgetsId_widgetsList)
            ids2.remove(id)
        for (id in ids2)
            quotesListsSetting.remove(id)
        
        // The same pruning for balance widgets, against the FxBalance provider.
        val widgetsId_balance = appWidgetManager.getAppWidgetIds(ComponentName(context, FxBalance::class.java))
        val ids3 = hashSetOf<Int>()
        ids3.addAll(balances.keys)
        for (id in widgetsId_balance)
            ids3.remove(id)
        for (id in ids3)
            balances.remove(id)
        
        if (save) saveChanges()
    }
    
    /**
     * Quotes-list entries go into a list of QuoteSettings, so QuotesListSettings must be a subtype
     * of QuoteSettings. With null account or server the !! throws once any entry is checked.
     */
    fun getAllQuotesSettings(account: String?, server: String?): ArrayList<QuoteSettings> {
        val list = arrayListOf<QuoteSettings>()
        for (settings in quotesSetting.values) {
            if (settings.isYour(account!!, server!!)) {
                list.add(settings)
            }
        }
        for (settings in quotesListsSetting.values) {
            if (settings.isYour(account!!, server!!)) {
                list.add(settings)
            }
        }
        return list
    }
    
    /**
     * Checks the quote map, then the quotes-list map, then balances; the first map holding the id
     * wins.
     */
    fun getSettingsIfHas(widgetId: Int): WidgetSettings? {
        if (quotesSetting.containsKey(widgetId))
            return quotesSetting[widgetId]
        
        if (quotesListsSetting.containsKey(widgetId))
            return quotesListsSetting[widgetId]
        
        return if (balances.containsKey(widgetId))
            balances[widgetId]
        else
            null
    }
    
    /**
     * For each quote and quotes-list widget of the connection's account, re-sorts its symbols
     * against the connection and sends that widget an update action for its provider class. Saves
     * once after both loops. A null connection returns at once, while a null login or server
     * address throws once an entry exists.
     */
    fun updateSymbolsSort(connection: ConnectionObject?) {
        if (connection == null) return
        for (settings in quotesSetting.values) {
            if (settings.isYour(connection.accountLogin!!, connection.serverAddress!!)) {
                settings.resortWithConnection(connection)
                FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_UPDATE", FxQuote3x1::class.java, settings.widgetId)
            }
        }
        for (settings in quotesListsSetting.values) {
            if (settings.isYour(connection.accountLogin!!, connection.serverAddress!!)) {
                settings.resortWithConnection(connection)
                FxAppWidgetProvider.sendMessage("quamelio.terminal.widget.ACTION_UPDATE", FxQuotesList::class.java, settings.widgetId)
            }
        }
        saveChanges()
    }
    
    /**
     * True if any quote widget bound to the connection's account and server shows the symbol id;
     * quotes-list widgets are checked separately by quotesListShowSymbol.
     */
    fun quotesShowSymbol(co: ConnectionObject, id: String): Boolean {
        for (settings in quotesSetting.values) {
            if (settings.isYour(co.accountLogin!!, co.serverAddress!!)
                && settings.isShowSymbol(id)
            ) {
                return true
            }
        }
        return false
    }
    
    /**
     * The same check over quotes-list widgets only, for the account and server of the given
     * connection.
     */
    fun quotesListShowSymbol(co: ConnectionObject, id: String): Boolean {
        for (settings in quotesListsSetting.values) {
            if (settings.isYour(co.accountLogin!!, co.serverAddress!!)
                && settings.isShowSymbol(id)
            ) {
                return true
            }
        }
        return false
    }
}
