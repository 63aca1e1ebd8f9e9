/*
 * Caches upcoming earnings in a flat set and a per-symbol map, and reloads them in the background.
 * A reload fetches the earnings and then fills in each item's region and currency from a second
 * symbol-info request before storing it via add. get starts a reload when the cache is empty or
 * ten minutes have passed. It returns the cached entries immediately, and onCompleteLoad is called
 * once the reload ends.
 */
package quamelio.terminal.data.provider

import java.util.Calendar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.news.findata.data.RequestLoginLegalEntity
import quamelio.terminal.news.findata.data.UpcomingEarning
import quamelio.terminal.retrofit.api.FinancialDataApi
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.printStackTraceDebug

class EarningsUpcoming(co: ConnectionObject) : ParentConnectionO(co) {
    var onCompleteLoad: (() -> Unit)? = null

    private val MAX_DATE_AGO = 24L * 60 * 60 * 1000 * 90 // 90 days back
    private val now = Calendar.getInstance().timeInMillis
    private val ninetyDaysAgo = now - MAX_DATE_AGO
    private var lastUpdateTime = 0L
    private val periodUpdate = 10 * 60 * 1000L


    private val list: MutableSet<UpcomingEarning> = mutableSetOf()
    private val itemsBySymbolID = HashMap<String, MutableSet<UpcomingEarning>>()

    @Synchronized
    fun add(item: UpcomingEarning) {
        list.add(item)
        itemsBySymbolID[item.symbol]?.add(item) ?: run {
            itemsBySymbolID[item.symbol] = mutableSetOf(item)
        }
    }

    @Synchronized
    fun get(symbol: String?): List<UpcomingEarning> {
        // An empty cache triggers a reload whatever the time. Otherwise a reload starts only after
        // 600,000 ms, and the timestamp is set before launching.
        if (list.isEmpty() || System.currentTimeMillis() - lastUpdateTime > periodUpdate) {
            lastUpdateTime = System.currentTimeMillis()
            GlobalScope.launch {
                updateExtendDividend()
                // Runs even when the reload failed, since updateExtendDividend catches its own
                // exceptions.
                onCompleteLoad?.invoke()
            }
        }
        return if (symbol == null) {
            // Reads the flat set rather than the map; results ascend by date and omit entries
            // before the 90-day cutoff.
            list.sortedBy { it.date.time }.filter { it.date.time >= ninetyDaysAgo }
        } else {
            itemsBySymbolID[symbol]?.sortedBy { it.date.time }?.filter { it.date.time >= ninetyDaysAgo } ?: emptyList()
        }
    }

    fun isItHas(symbolId: String?): Boolean {
        return symbolId?.let { get(symbolId).isNotEmpty() } ?: false
    }

    private suspend fun updateExtendDividend() {
        try {
            val data = FinancialDataApi.methods().getUpcomingEarnings()

            // The symbols of all fetched items go out in one request.
            val entity = RequestLoginLegalEntity(data.map { it.symbol })
            val symbolsInfo = FinancialDataApi.methods().getSymbolInfo(entity)

            data.forEach { item ->
                val symbol = symbolsInfo.find { it.symbol == item.symbol }
                // Items with no matching symbol entry get empty strings rather than null.
                item.region = symbol?.region ?: ""
                item.currency = symbol?.currency ?: ""
            }

            data.forEach {
                add(it)
            }
        } catch (e:Exception){ e.printStackTraceDebug() }
    }

    /**
     * Empties both collections when the object is finalized.
     */
    protected fun finalize() {
        clear()
    }

    @Synchronized
    fun clear(){
        list.clear()
        itemsBySymbolID.clear()
    }

}
