/*
 * Adds up one symbol's execution reports, keyed by order id, into per-side counts, volumes and P/L
 * totals, which it exposes as a PositionGroup. putReport and removeReport change the map while
 * holding its lock. The totals are cached fields, so callers must run refreshTotals after changing
 * the map before they read any sum or getter. The Symbol is looked up lazily from the connection
 * data, first during construction and again on later getSymbol calls while it is still null.
 */
package quamelio.terminal.data.portfolio

import quamelio.terminal.app.portfolio.ui.PositionGroup
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.ParentConnectionO
import java.io.Serializable
import java.util.ArrayList
import java.util.TreeMap

class ExecutionReportGroupSymbol(connection: ConnectionObject, @JvmField val symbolID: String) : ParentConnectionO(connection), Serializable, PositionGroup {

    @JvmField
    var symbol: Symbol? = null

    // Resolves the symbol lazily from the connection data when it is not known yet
    fun getSymbol(): Symbol? {
        if (symbol == null)
            connectionOData?.let {
                symbol = it.symbolsProvider.getSymbolByID(it, symbolID)
            }
        return symbol
    }

    @JvmField
    var totalLong = 0
    @JvmField
    var totalShort = 0
    @JvmField
    val reports = TreeMap<Long, ExecutionReport>()
    var sumPLSettl = TTDecimal.ZERO
    var sumPLAcc = TTDecimal.ZERO
    @JvmField
    var sumPLnet = TTDecimal.ZERO
    var sumSwap = TTDecimal.ZERO
    var sumComm = TTDecimal.ZERO
    var sumRebate = TTDecimal.ZERO
    @JvmField
    var sumVolumeLong = TTDecimal.ZERO
    @JvmField
    var sumVolumeShort = TTDecimal.ZERO
    @JvmField
    var sumLockedLong = TTDecimal.ZERO
    @JvmField
    var sumLockedShort = TTDecimal.ZERO
    @JvmField
    var leavesQtyLong = TTDecimal.ZERO
    @JvmField
    var leavesQtyShort = TTDecimal.ZERO

    init {
        getSymbol()
    }

    /**
     * Every accumulator is reset before summing, so repeated calls rebuild the totals instead of
     * adding to the previous ones. calcPL runs on each report before its P/L fields are read.
     */
    fun refreshTotals() {
        sumPLAcc = TTDecimal.ZERO
        sumPLSettl = TTDecimal.ZERO
        sumPLnet = TTDecimal.ZERO
        sumSwap = TTDecimal.ZERO
        sumComm = TTDecimal.ZERO
        sumRebate = TTDecimal.ZERO
        sumVolumeLong = TTDecimal.ZERO
        sumVolumeShort = TTDecimal.ZERO
        totalLong = 0
        totalShort = 0
        sumLockedLong = TTDecimal.ZERO
        sumLockedShort = TTDecimal.ZERO
        leavesQtyLong = TTDecimal.ZERO
        leavesQtyShort = TTDecimal.ZERO
        synchronized(reports) {
            reports.values.forEach { report ->
                report.calcPL()
                sumPLAcc = sumPLAcc.add(report.plGrossAcc)
                sumPLSettl = sumPLSettl.add(report.plGrossSettl)
                sumPLnet = sumPLnet.add(report.plNet)
                // Swap, commission and rebate are optional on a report, and null values are
                // skipped.
                report.swap?.let {
                    sumSwap = sumSwap.add(it)
                }
                report.commission?.let {
                    sumComm = sumComm.add(it)
                }
                report.rebate?.let {
                    sumRebate = sumRebate.add(it)
                }
                // Any report that is not a buy counts as short. Volume and leaves quantity both
                // add leavesQty, so each pair stays equal.
                if (report.isBuy) {
                    sumVolumeLong = sumVolumeLong.add(report.leavesQty)
                    totalLong++
                    sumLockedLong = sumLockedLong.add(report.assetLocked)
                    leavesQtyLong = leavesQtyLong.add(report.leavesQty)
                } else {
                    sumVolumeShort = sumVolumeShort.add(report.leavesQty)
                    totalShort++
                    sumLockedShort = sumLockedShort.add(report.assetLocked)
                    leavesQtyShort = leavesQtyShort.add(report.leavesQty)
                }
            }
        }
    }

    protected fun finalize() {
        synchronized(reports) {
            reports.clear()
        }
    }

    /**
     * Matches a same-side limit order at this price, or an opposite-side position whose
     * take-profit equals it. For example, a sell position with take-profit 1.25 matches value 1.25
     * with isBuy true. Equality uses compareTo.
     */
    fun hasOrderPrice(value: TTDecimal, isBuy: Boolean) : Boolean {
        synchronized(reports) {
            return reports.values.any {
                ( it.isBuy == isBuy && it.isLimit && value.compareTo(it.orderPrice) == 0 )
                || ( it.isBuy == !isBuy && it.isPosition() && (it.takeProfit!=null) && value.compareTo(it.takeProfit) == 0 ) // limit || tp
            }
        }
    }

    /**
     * Uses the same predicate as hasOrderPrice and collects the matches in ascending order-id
     * order, so the two methods must be changed together.
     */
    fun getOrdersWithPrice(value: TTDecimal, isBuy: Boolean) : ArrayList<ExecutionReport> {
        val list = ArrayList<ExecutionReport>()
        synchronized(reports) {
            reports.values.forEach {
                if( ( it.isBuy == isBuy && it.isLimit && value.compareTo(it.orderPrice) == 0 )
                    || ( it.isBuy == !isBuy && it.isPosition() && (it.takeProfit!=null) && value.compareTo(it.takeProfit) == 0 ) ) // tp limit
                    list.add(it)
            }
        }
        return list
    }

    /**
     * Reads the cached symbol field without the lazy lookup, so it returns null until getSymbol
     * has resolved the symbol.
     */
    fun getLeavesQty(leavesQty: TTDecimal, showLabel: Boolean): String? {
        return symbol?.getVolumeText(leavesQty, showLabel)
    }

    fun putReport(report: ExecutionReport): ExecutionReport? {
        synchronized(reports) {
            return reports.put(report.orderId, report)
        }
    }

    /**
     * Returns true when the map is empty after removal, including when the id was absent, so the
     * caller can discard the group.
     */
    fun removeReport(orderID: Long): Boolean {
        synchronized(reports) {
            reports.remove(orderID)
            return reports.size == 0
        }
    }

    /**
     * Returns the lowest order id, because the TreeMap is ordered, or null when the map is empty.
     */
    fun getAnOrderId(): Long? {
        synchronized(reports) {
            for (key in reports.keys)
                return key
            return null
        }
    }

    /**
     * Falls back to the raw symbolID when the symbol cannot be resolved.
     */
    fun getSymbolNameExt(): String {
        return if (getSymbol() != null) symbol!!.title else symbolID
    }

    override fun getCommission(): TTDecimal {
        return sumComm
    }

    override fun getSwap(): TTDecimal {
        return sumSwap
    }

    override fun getNetPL(): TTDecimal {
        return sumPLnet
    }

    override val rebateTotal: TTDecimal get() {
        return sumRebate ?: TTDecimal.ZERO
    }

    /**
     * Returns false when there is no connection data or no cross rate for this symbol.
     */
    override fun hasCrossRate(): Boolean {
        return connectionOData?.crossRates?.getCrossRateBySymbolID(symbolID) != null
    }

    /**
     * Reads the map size without taking the lock that the mutators use.
     */
    val size: Int get() {
        return reports.size
    }
}
