/*
 * Keeps recent earnings records in memory, indexed by symbol, and refreshes them from the
 * financial data API in the background. A get call starts a refresh when more than ten minutes
 * have passed and none is running, but returns the cached data at once, sorted by date and limited
 * to the last 90 days. The refresh stores results through add and then fires onCompleteLoad. add,
 * get and clear lock the instance, so background inserts never interleave with reads.
 */
package quamelio.terminal.data.provider

import java.util.Calendar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.news.findata.data.RecentEarnings
import quamelio.terminal.retrofit.api.FinancialDataApi
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.helper.printStackTraceDebug

class EarningsRecent(co: ConnectionObject) : ParentConnectionO(co) {
    var onCompleteLoad: (() -> Unit)? = null

    /**
     * 86,400,000 ms per day times 90 is 7,776,000,000, beyond Int range, so the L suffix keeps the
     * product Long.
     */
    private val MAX_DATE_AGO = 24L * 60 * 60 * 1000 * 90 // 90 days back
    private val now = Calendar.getInstance().timeInMillis
    private val ninetyDaysAgo = now - MAX_DATE_AGO
    private var lastUpdateTime = 0L
    private val periodUpdate = 10 * 60 * 1000L

    @Volatile
    private var isUpdating = false


    private val list: MutableSet<RecentEarnings> = mutableSetOf()
    private val itemsBySymbolID = HashMap<String, MutableSet<RecentEarnings>>()

    @Synchronized
    fun add(item: RecentEarnings) {
        list.add(item)
        // Adds to the symbol's existing set, or creates one for a new symbol.
        itemsBySymbolID[item.symbol]?.add(item) ?: run {
            itemsBySymbolID[item.symbol] = mutableSetOf(item)
        }
    }

    @Synchronized
    fun get(symbol: String?): List<RecentEarnings> {
        val now = System.currentTimeMillis()
        // Because lastUpdateTime starts at 0, the first call always refreshes. The flag and
        // timestamp are set before launching, so a second caller won't start another refresh.
        if (now - lastUpdateTime > periodUpdate && !isUpdating) {
            lastUpdateTime = now
            isUpdating = true
            GlobalScope.launch {
                try {
                    updateExtendDividend()
                } finally {
                    isUpdating = false
                    onCompleteLoad?.invoke()
                }
            }
        }
        return if (symbol == null) {
            // An unknown symbol in the other branch yields an empty list.
            itemsBySymbolID.values.flatten().distinct().sortedBy { it.date.time }.filter { it.date.time >= ninetyDaysAgo }
        } else {
            itemsBySymbolID[symbol]?.sortedBy { it.date.time }?.filter { it.date.time >= ninetyDaysAgo } ?: emptyList()
        }
    }

    fun isItHas(symbolId: String?): Boolean {
        return symbolId?.let { get(symbolId).isNotEmpty() } ?: false
    }

    private suspend fun updateExtendDividend() {
        try {
            // dateFrom is sent in seconds, hence the division of milliseconds by 1000.
            val date = System.currentTimeMillis()
            // the first two request parameters keep their defaults
            val data = FinancialDataApi.methods().getRecentEarnings(dateFrom = date / 1000)

            data.forEach {
                add(it)
            }
        } catch (e:Exception){ e.printStackTraceDebug() }
    }

    protected fun finalize() {
        clear()
    }

    @Synchronized
    fun clear(){
        list.clear()
        itemsBySymbolID.clear()
    }

}
