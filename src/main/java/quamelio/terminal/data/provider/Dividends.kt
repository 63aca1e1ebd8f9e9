/*
 * Stores dividends and indexes them three ways: in insertion order, by numeric id, and by symbol
 * id. Each add updates all three indexes, and clear empties all three. Per-symbol queries return
 * newest first and can drop anything before a cut-off time. The upcoming and past lists attach
 * each dividend's symbol and its currency's tax, taken from the parent connection data.
 */
package quamelio.terminal.data.provider

import android.util.LongSparseArray

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Dividend
import quamelio.terminal.data.type.ExtendDividend
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.theEmptyString

class Dividends(co: ConnectionObject) : ParentConnectionO(co) {
    private val list = ArrayList<Dividend>()
    private val itemByID = LongSparseArray<Dividend>()
    /**
     * A symbol's dividends go into a HashSet, so an equal dividend added twice appears once in
     * that symbol's set.
     */
    private val dividendsBySymbolID = HashMap<String, HashSet<Dividend>>()

    fun add(dividend: Dividend) {
        list.add(dividend)
        itemByID.put(dividend.id, dividend)

        var dividendSet = dividendsBySymbolID[dividend.symbolId]
        if (dividendSet == null) {
            dividendSet = HashSet()
            dividendsBySymbolID[dividend.symbolId] = dividendSet
        }
        dividendSet.add(dividend)
    }

    operator fun get(id: Long) = itemByID.get(id)

    operator fun get(symbol: String?, filterDate: Long? = null): List<Dividend> {
        val set = dividendsBySymbolID[symbol]?.toList() ?: emptyList()
        // The cut-off is inclusive (time >= millis), and the result is sorted by time descending;
        // an unknown or null symbol yields an empty list.
        return (filterDate?.let { millis ->
            set.filter { it.time.time >= millis }
        } ?: set).sortedByDescending { dividend -> dividend.time.time }
    }


    fun isItHas(symbolId: String?, filterDate: Long? = null): Boolean {
        symbolId?.let {
            if (!get(symbolId, filterDate).isNullOrEmpty()) return true
        }
        return false
    }

    fun getDividends(isUpcoming: Boolean): ArrayList<ExtendDividend?> {
        val currentTimeMillis = System.currentTimeMillis()
        // Upcoming means strictly after now and past means strictly before, so a dividend timed
        // exactly at the current millisecond is in neither list.
        return list.filter { if (isUpcoming) it.time.time > currentTimeMillis else it.time.time < currentTimeMillis }
            .map { dividend ->
                connectionOData?.run {
                    val symbol = symbolsProvider.getSymbolByID(this, dividend.symbolId)!!
                    val tax = TTDecimal.D100.multiply(currencies[symbol.currencyId].tax, null)
                    // The tax is scaled by 100 and shown with a " %" suffix, or as the empty
                    // string when the product is null.
                    return@map ExtendDividend(dividend, symbol, if (tax == null) theEmptyString else "$tax %")
                }
            }.let { ArrayList(it) }
    }

    fun clear() {
        list.clear()
        itemByID.clear()
        dividendsBySymbolID.clear()
    }

    @Throws(Throwable::class)
    protected fun finalize() {
        clear()
    }
}
