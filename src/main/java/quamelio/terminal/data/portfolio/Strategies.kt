/*
 * Keeps a registry of strategies keyed by strategy id, where each strategy holds execution reports
 * looked up by order id, and answers lookups, counts and volume totals over them. Incoming reports
 * go through processReport: a strategy report is added to a matching or new strategy, while
 * another report whose order is already held is passed to removeReport, which strips that order
 * and drops strategies left empty. Every access to the map synchronizes on one lock object, and
 * queries return fresh lists or sets filled under that lock. The two public selection sets are
 * cleared under the lock in clear but changed without it in the selection methods.
 */
package quamelio.terminal.data.portfolio

import java.math.BigDecimal
import java.util.TreeMap
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Strategy
import quamelio.terminal5.common.ParentConnectionO

class Strategies(co: ConnectionObject) : ParentConnectionO(co) {

    companion object {
        @JvmStatic
        fun sumOfVolumes(collection: Collection<Strategy>): TTDecimal {
            var sum = BigDecimal.valueOf(0)
            for (strategy in collection) sum = sum.add(strategy.volume.value)
            return TTDecimal(sum)
        }
    }

    /**
     * Monitors are reentrant, so methods holding this lock can call other locking methods here,
     * such as strategyBy or strategiesNumberBy, without deadlock.
     */
    private val mutex = Object()
    /**
     * Sorted by id, so getFirstStrategy returns the lowest id and every scan below visits
     * strategies in ascending id order.
     */
    private val strategiesById: TreeMap<Long, Strategy> = TreeMap()
    val selectedSymbolIDsStrategies = HashSet<String>()
    val selectedStrategiesIds = HashSet<Long>()

    val size: Int get() = synchronized(mutex) { strategiesById.size }
    fun isEmpty(): Boolean = synchronized(mutex) { strategiesById.isEmpty() }
    fun isNotEmpty(): Boolean = !isEmpty()
    fun getFirstStrategy(): MutableMap.MutableEntry<Long, Strategy>? = synchronized(mutex) { strategiesById.firstEntry() }

    /**
     * Returns the id of the strategy touched, or 0 for a null report or when nothing matched. If
     * no strategy matches a strategy report, getStrategyId must be non-null, or the !! throws.
     */
    fun processReport(report: ExecutionReport?): Long {
        var strategyIdToUpdate: Long = 0
        if (report != null) synchronized(mutex) {
            if (report.isStrategyReport()) {
                val strategy = strategyBy(report)
                if (strategy != null) strategy.put(report) /*position exist*/
                else strategiesById[report.getStrategyId()!!] = Strategy(report)
                // Looks the strategy up again so the id comes from the stored strategy, whether it
                // was updated or just created.
                strategyBy(report)?.let { strategyIdToUpdate = it.id } /*id of the updated strategy*/
            } else strategyBy(report)?.let {
                // Only a report whose order is already held causes removal; other non-strategy
                // reports are ignored and 0 is returned.
                if (it.containsKey(report.orderId)) strategyIdToUpdate = removeReport(report)
            }
        }
        return strategyIdToUpdate
    }

    /**
     * Scans every strategy, since the same order id may sit in more than one. When several match,
     * the returned id is the last one in ascending order. A null report returns 0.
     */
    fun removeReport(report: ExecutionReport?): Long = report?.let {
        var assetIDtoUpdate: Long = 0
        synchronized(mutex) {
            val idsToRemove = mutableListOf<Long>()
            val lIt = strategiesById.entries.iterator()
            while (lIt.hasNext()) {
                val (positionId, strategy) = lIt.next()
                if (strategy.containsKey(report.orderId)) {
                    assetIDtoUpdate = strategy.id
                    strategy.remove(report.orderId)
                    if (strategy.isEmpty()) idsToRemove.add(positionId)
                }
            }
            // Keys are collected first and removed after the loop so the map is not changed while
            // its iterator is still in use.
            idsToRemove.forEach {
                strategiesById.remove(it)
            }
        }
        assetIDtoUpdate
    } ?: 0

    /* return collections */
    fun strategiesBy(symbolId: String?): ArrayList<Strategy> = ArrayList<Strategy>().apply {
        symbolId?.let {
            synchronized(mutex) {
                for (strategy in strategiesById.values) if (strategy.symbolId == symbolId) this.add(strategy)
            }
        }
    }

    fun strategiesByAsset(asset: String?): ArrayList<Strategy> = ArrayList<Strategy>().apply {
        asset?.let {
            synchronized(mutex) {
                // Matches when the asset is either the currency or the settlement currency of the
                // first report's symbol.
                for (strategy in strategiesById.values) if (strategy.firstReport?.getSymbol()?.currencyId == asset || strategy.firstReport?.getSymbol()?.settlCurrencyId == asset)
                    this.add(strategy)
            }
        }
    }

    /**
     * The LinkedHashSet drops duplicate assets and keeps them in first-seen order across
     * strategies.
     */
    val assets: List<Asset> get() = LinkedHashSet<Asset>().apply {
        synchronized(mutex) {
            for (strategy in strategiesById.values) {
                strategy.firstReport?.asset?.let {
                    add(it)
                }

                strategy.firstReport?.settlAsset?.let {
                    add(it)
                }
            }
        }
    }.toList()

    fun strategiesBy(symbolId: String?, strategyCmp: Comparator<Strategy>): ArrayList<Strategy> = strategiesBy(symbolId).apply { sortWith(strategyCmp) }

    fun strategyBy(orderId: Long?): Strategy? {
        if (orderId == null) return null
        synchronized(mutex) {
            // The order id is tried first as a strategy key, then as an order inside any strategy.
            return strategiesById[orderId] ?: strategiesById.values.firstOrNull { it.containsKey(orderId) }
        }
    }

    fun strategyBy(report: ExecutionReport?): Strategy? {
        if (report == null) return null
        synchronized(mutex) {
            // Tries, in order: the strategy id as key, the order id as key, the related id as key,
            // then a scan for any strategy holding the order id or the strategy id. For example, a
            // report with no strategy id whose related id is a stored key resolves at the third
            // step.
            return report.getStrategyId()?.let { strategiesById[it] /*position for this report*/ } ?: strategiesById[report.orderId] ?: report.relatedId?.let { strategiesById[it] }
                ?: strategiesById.values.firstOrNull { it.containsKey(report.orderId) || it.containsKey(report.getStrategyId()) }
        }
    }

    fun strategiesSymbolIds(): HashSet<String> = synchronized(mutex) {
        HashSet<String>(strategiesById.size).apply { strategiesById.values.mapNotNull { it.symbolId }.forEach { this.add(it) } }
    }

    fun strategiesNumberBy(symbolId: String?): Int {
        if (symbolId == null) return 0
        var count = 0
        synchronized(mutex) {
            for (strategy in strategiesById.values) {
                if (strategy.symbolId != null)
                    if (strategy.symbolId == symbolId) count++
            }
        }
        return count
    }

    fun strategiesNumberByAsset(assetId: String?): Int {
        if (assetId == null) return 0
        var count = 0
        synchronized(mutex) {
            // Sums per-symbol counts over every symbol for the currency; if any link in the
            // provider chain is null, 0 is returned.
            connectionO?.cd?.symbolsProvider?.symbolsByCurrencyGetIdList(assetId)?.forEach {
                count+=strategiesNumberBy(it)
            }
        }
        return count
    }

    fun strategiesVolumeBy(symbolId: String?): TTDecimal {
        if (symbolId == null) return TTDecimal.ZERO
        var volume = TTDecimal.ZERO
        synchronized(mutex) {
            for (strategy in strategiesById.values) {
                if (strategy.symbolId != null)
                    if (strategy.symbolId == symbolId) volume = volume.add(strategy.volume)
            }
        }
        return volume
    }

    /**
     * Gives the net remaining quantity: buys add leavesQty and sells subtract it, so buy 5 and
     * sell 3 give 2.
     */
    fun strategiesSortVolumeBy(symbolId: String?): TTDecimal {
        if (symbolId == null) return TTDecimal.ZERO
        var volume = TTDecimal.ZERO
        synchronized(mutex) {
            for (strategy in strategiesById.values) {
                if (strategy.symbolId != null)
                    if (strategy.symbolId == symbolId) {
                        strategy.values.forEach {
                            if (it.isBuy) volume = volume.add(it.leavesQty)
                            else volume = volume.subtract(it.leavesQty)
                        }
                    }
            }
        }
        return volume
    }

    /**
     * Returns the first match in ascending strategy id order, or null.
     */
    fun getExecutionReportStrategy(orderId: Long): ExecutionReport? {
        synchronized(mutex) {
            for (strategy in strategiesById.values) {
                val report = strategy[orderId]
                if (report != null) return report
            }
        }
        return null
    }

    fun clear() {
        synchronized(mutex) {
            strategiesById.clear()
            selectedSymbolIDsStrategies.clear()
            selectedStrategiesIds.clear()
        }
    }

    /**
     * With no price, every report for the symbol is returned; otherwise the price must also be
     * equal through TTDecimal's equals.
     */
    fun getOrdersBy(symbolId: String?, orderPrice: TTDecimal? = null): ArrayList<ExecutionReport> {
        val result = ArrayList<ExecutionReport>()
        synchronized(mutex) {
            for (bracket in strategiesById.values) {
                if (orderPrice == null) {
                    result.addAll(bracket.values.filter { it.getSymbol().id == symbolId })
                    continue
                }

                for (report in bracket.values) {
                    if (report.getSymbol().id == symbolId && report.price == orderPrice) {
                        result.add(report)
                    }
                }
            }
        }
        return result
    }

    val orders: ArrayList<ExecutionReport> get() {
        val result = ArrayList<ExecutionReport>()
        synchronized(mutex) { for (bracket in strategiesById.values) result.addAll(bracket.values) }
        return result
    }

    fun getTotalCountOrders(): Int {
        var count = 0
        // Counts reports, not strategies.
        synchronized(mutex) { for (bracket in strategiesById.values) count += bracket.size }
        return count
    }

    fun clearSelectedPortfolio() {
        selectedSymbolIDsStrategies.clear()
        selectedStrategiesIds.clear()
    }

    fun setSelectionForStrategies(symbolID: String, selected: Boolean, forwardSelection: Boolean) {
        val strategies = strategiesBy(symbolID)
        // Set add and remove report whether the set changed. Strategy ids are forwarded only when
        // the symbol has strategies and its selection really changed, so selecting an already
        // selected symbol leaves selectedStrategiesIds untouched.
        if (!strategies.isEmpty() && if (selected) selectedSymbolIDsStrategies.add(symbolID) else selectedSymbolIDsStrategies.remove(symbolID)) {
            if (forwardSelection) for (strategy in strategies) {
                if (selected) selectedStrategiesIds.add(strategy.id)
                else selectedStrategiesIds.remove(strategy.id)
            }
        }
    }
}
