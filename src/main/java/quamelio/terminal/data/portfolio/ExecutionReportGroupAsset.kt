/*
 * Keeps one asset's execution reports in a map sorted by order id and locks on that map for every
 * change. Reports are added with putReport and removed with removeReport, which tells the caller
 * whether the group is now empty. refreshTotals recalculates P/L for strategy reports only.
 */
package quamelio.terminal.data.portfolio

import quamelio.terminal.data.type.ExecutionReport
import java.util.TreeMap

class ExecutionReportGroupAsset(val assetName: String) {

    @JvmField
    val reports = TreeMap<Long, ExecutionReport>()

    fun refreshTotals() {
        synchronized(reports) {
            reports.values.filter { it.isStrategyReport() }.forEach {
                it.calcPL()
            }
        }
    }

    protected fun finalize() {
        synchronized(reports) {
            reports.clear()
        }
    }

    fun putReport(report: ExecutionReport): ExecutionReport? {
        synchronized(reports) {  return reports.put(report.orderId, report) }
    }

    fun removeReport(orderID: Long): Boolean {
        synchronized(reports) {
            reports.remove(orderID)
            return reports.size == 0
        }
    }

    /**
     * Because TreeMap keys iterate in ascending order, this returns the lowest order id, or null
     * when no reports remain.
     */
    fun getAnOrderReportId(): Long? {
        synchronized(reports) {
            if( reports.size > 0 ) {
                for( key in reports.keys )
                    return key
            }
            return null
        }
    }
}
