/*
 * Wraps a resolved Symbol with per-symbol display settings (visibility, ordering index and title)
 * and converts them to and from JSON with the keys "key", "enable" and "index". The secondary
 * constructor and valueOf resolve the Symbol through the connection's symbols provider, and they
 * throw when it cannot be found. Equality and hashing rest on the resolved symbol ID alone, while
 * equalsFull also compares visibility and index.
 */
package quamelio.terminal5.tts.data.symbols

import java.io.Serializable
import java.util.Locale

import org.json.JSONObject

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.tts.ConnectionDataTts

class SymProp(
    val symbol: Symbol,
    symbolId: String,
    enable: Boolean = false,
    index: Int = Int.MAX_VALUE
) : Cloneable, Serializable, Comparable<Any?> {

    constructor(cd: ConnectionDataTts, symbolId: String, enable: Boolean = false, index: Int = Int.MAX_VALUE) : this(
        cd.symbolsProvider.getSymbolByIdOrKey(cd, symbolId)
            ?: throw Exception("SymProp.init: can not get Symbol by ID: $symbolId"),
        symbolId,
        enable,
        index
    )

    var visible: Boolean = enable
    var index: Int = index
    // set when the given id differs from the id of the resolved symbol
    @JvmField
    var renew: Boolean = symbol.id != symbolId
    /**
     * Taken from the resolved symbol rather than the given ID, so json writes the resolved ID.
     */
    val symbolID: String = symbol.id
    var title: String = symbol.title

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone is shallow, so a copy shares the same Symbol instance with this one.
        return super.clone()
    }

    val assetsName: String get() = symbol.currencyId + symbol.settlCurrencyId
    val description: String? get() = symbol.getDescription(true)
    /**
     * A prefix of "0" for visible and "1" for hidden puts every visible entry before every hidden
     * one, with each group ordered by title. For example, visible "Zinc" gives "0Zinc", which
     * sorts before hidden "Apple" as "1Apple".
     */
    val key2Sort: String get() = (if (visible) "0" else "1") + title
    val json: JSONObject
        get() = JSONObject()
            .put("key", symbolID)
            .put("enable", visible)
            .put("index", index)

    fun isVisible() = visible
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SymProp) return false
        return symbolID == other.symbolID
    }

    fun equalsFull(other: Any): Boolean {
        if (this === other) return true
        if (other !is SymProp) return false
        return visible == other.visible &&
                index == other.index &&
                symbolID == other.symbolID
    }

    override fun hashCode(): Int {
        return symbolID.hashCode()
    }

    fun copy(): SymProp {
        try {
            return this.clone() as SymProp
        } catch (e: CloneNotSupportedException) {
            throw Exception("SymProp.copy(): Exception during clone")
        }
    }

    /**
     * Matches without regard to case, using the default locale, against the ID, title, asset pair
     * and description. A null description counts as no match, and an empty filter matches every
     * entry.
     */
    fun contains(filter: String): Boolean {
        val s1 = filter.lowercase(Locale.getDefault())
        if (symbolID.lowercase(Locale.getDefault()).contains(s1)) return true
        if (title.lowercase(Locale.getDefault()).contains(s1)) return true
        if (assetsName.lowercase(Locale.getDefault()).contains(s1)) return true
        if (description?.lowercase(Locale.getDefault())?.contains(s1) ?: false) return true
        return false
    }

    fun isMarked(co: ConnectionObject?): Boolean {
        return co?.cd?.tradeData?.containsSymbolID(symbolID) ?: false
    }

    /**
     * For a sales symbol, this is true if trade data holds any of the IDs the provider returns for
     * this ID. A null connection gives false.
     */
    fun isMarkedOrSaleMarked(co: ConnectionObject?): Boolean {
        return co?.let {
            val tdata = it.cd.tradeData
            if (symbol.isSalesSymbol())
                it.cd.symbolsProvider.getSymbolsIDsByLastID(symbolID).firstOrNull { id -> tdata.containsSymbolID(id) } != null
            else
                tdata.containsSymbolID(symbolID)
        } ?: false
    }

    override fun compareTo(other: Any?): Int {
        if (other == null) return 1
        if (other !is SymProp) return 1
        // Compares titles ignoring case, and a tie falls back to the ID, also ignoring case.
        return title.compareTo(other.title, true).let { if (it == 0) symbolID.compareTo(other.symbolID, true) else it }
    }

    fun compareIndexTo(other: Any?): Int {
        if (other == null) return 1
        if (other !is SymProp) return 1
        return index.compareTo(other.index).let { if (it == 0) symbolID.compareTo(other.symbolID, true) else it }
    }

    override fun toString() = "${javaClass.simpleName}: $json"

    companion object {
        fun valueOf(jsonObject: JSONObject, cd: ConnectionDataTts): SymProp {
            val key = jsonObject.getString("key")
            val enable = jsonObject.getBoolean("enable")
            // A missing or non-integer index falls back to Int.MAX_VALUE, which places the entry
            // last in index order.
            val index = try { jsonObject.getInt("index") } catch (e: Exception) { Int.MAX_VALUE }
            return SymProp(cd, key, enable, index)
        }
    }
}
