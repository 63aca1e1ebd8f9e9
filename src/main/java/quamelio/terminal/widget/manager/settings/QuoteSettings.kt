/*
 * Widget settings holding an ordered symbol list, where each position below the list size shows
 * one symbol and the position equal to the size shows none. convertToJson and unConvertFromJson
 * carry the list under "symbols" with keys id, d and t, beside the base fields. refreshRequest
 * hands the symbols to the refresh object and asks the connection for tick snapshots of their ids.
 * addAllNames replaces the list and reorders it by the connection's symbol provider.
 */
package quamelio.terminal.widget.manager.settings

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.widget.manager.RefreshObject
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.optStringOrEmpty
import quamelio.terminal5.helper.printStackTraceDebug
import timber.log.Timber

open class QuoteSettings(widgetId: Int) : WidgetSettings(widgetId) {
    var symbolsItems = ArrayList<IListable>()
        protected set

    override fun convertToJson(obj: JSONObject): JSONObject {
        super.convertToJson(obj)

        try {
            val array = JSONArray()
            for (item in symbolsItems) {
                val objectLocal = JSONObject()
                objectLocal.put("id", item.listableId)
                objectLocal.put("d", item.listableDescription)
                objectLocal.put("t", item.listableTitle)
                array.put(objectLocal)
            }
            obj.put("symbols", array)
        } catch (e: JSONException) {
            e.printStackTraceDebug()
        }
        return obj
    }

    override fun unConvertFromJson(obj: JSONObject) {
        super.unConvertFromJson(obj)
        try {
            // Cleared first, so a missing or malformed array leaves an empty list rather than the
            // previous symbols.
            symbolsItems.clear()
            // getJSONArray throws when "symbols" is absent; the catch only logs.
            val array = obj.getJSONArray("symbols")
            val q = array.length()
            for (i in 0 until q) {
                val localObj = array.getJSONObject(i)
                symbolsItems.add(
                    ListableItem(
                        localObj.optString("t"),
                        localObj.optString("d"),
                        localObj.optStringOrEmpty("id")
                    )
                )
            }
        } catch (e: JSONException) {
            Timber.e(e)
        }
    }

    override val isEmpty: Boolean
        get() = super.isEmpty || symbolsItems.isEmpty()

    /**
     * One screen per symbol plus one more, so with 3 symbols positions 0 to 3 cycle and position 3
     * gives an empty currentSymbolID.
     */
    override val screenCount: Int
        get() = symbolsItems.size + 1

    open fun isShowSymbol(symbolID: String): Boolean {
        // True only for the symbol at the current position; the extra screen yields an empty id,
        // which matches no real symbol id.
        return !isEmpty && currentSymbolID == symbolID
    }

    override fun refreshRequest(refreshObject: RefreshObject?) {
        refreshObject?.addSymbols(symbolsItems)
        MultiConnectionManager.getConnection(this)?.requestTicksSnapshot(symbolsIDs)
    }

    val symbolsIDs: ArrayList<String>
        get() {
            val list = ArrayList<String>()

            for (i in symbolsItems) list.add(i.listableId)
            return list
        }

    val symbolsNamesExt: ArrayList<String>
        get() {
            val list = ArrayList<String>()

            for (i in symbolsItems) list.add(i.listableTitle)
            return list
        }

    val currentSymbolID: String
        get() {
            // This getter writes position: a stale value such as 5 after the list shrank to 2 is
            // reset to 0, while a value equal to the size is kept and means no symbol.
            if (super.position > symbolsItems.size) super.position = 0
            return if (super.position == symbolsItems.size) "" else symbolsItems[super.position].listableId
        }

    fun isShowAnySymbol(): Boolean {
        // False on the extra screen whose position equals the list size.
        return super.position < symbolsItems.size
    }

    public override fun clone(): QuoteSettings {
        return super.clone() as QuoteSettings
    }

    val allSymbolsString: String? get() {
        // Titles joined with ", ", so A, B, C gives "A, B, C"; names[0] throws on an empty list,
        // so at least one symbol is needed.
        val names = symbolsNamesExt
        val s: String =
            java.lang.StringBuilder(names[0]).apply { for (i in 1 until names.size) this.append(", ").append(names[i]) }.toString()
        return s
    }

    fun addAllNames(names: HashSet<IListable>?) {
        this.symbolsItems.clear()
        names?.let { this.symbolsItems.addAll(it) }
        // Without a connection no reordering happens and the set's iteration order stays.
        resortWithConnection(MultiConnectionManager.getConnection(this))
    }

    fun resortWithConnection(connection: ConnectionObject?) {
        if (connection == null) return
        // Sorting first leaves the items the provider does not know in natural order at the tail.
        symbolsItems.sort()
        val list = java.util.ArrayList<IListable>()
        // keep the provider's symbol order, unknown items go to the end
        connection.cd.symbolsProvider.properties.forEach { symProp ->
            val symbol = symProp.symbol
            // Each matched symbol moves from symbolsItems to list, so after the loop symbolsItems
            // holds only unmatched items.
            if (this.symbolsItems.contains(symbol)) {
                list.add(symbol!!)
                this.symbolsItems.remove(symbol)
            }
        }
        list.addAll(this.symbolsItems)
        this.symbolsItems.clear()
        this.symbolsItems.addAll(list)
    }
}
