/*
 * Groups the execution reports of one strategy in a map keyed by order ID and sorted ascending.
 * The first report put fixes the strategy id and type flags, and later reports only inherit the
 * OTA flag. The getters read the first or last report by order ID, the smallest remaining quantity
 * and a title built from the type flags.
 */
package quamelio.terminal.data.type

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import java.util.TreeMap

class Strategy() : TreeMap<Long, ExecutionReport>() {

        var id: Long = 0
        var isOCO: Boolean = false
        var isOTA: Boolean = false
        var isOBD: Boolean = false
        var isLadder: Boolean = false


        val firstReport: ExecutionReport?
                get() = if (this.keys.isEmpty()) null else this[this.firstKey()]

        val lastReport: ExecutionReport?
                get() = if (this.keys.isEmpty()) null else this[this.lastKey()]

        val anyOrderId: Long?
                get() = firstReport?.orderId

        val symbolId: String?
                get() = firstReport?.symbolId

        constructor(report: ExecutionReport) : this() {
                put(report)
        }

        // smallest remaining quantity among the strategy's orders
        val volume: TTDecimal
                get() = if (this.keys.isEmpty()) {
                        TTDecimal.ZERO
                } else {
                        // Picks the minimum leavesQty. A null first argument to the comparator
                        // compares as zero. For example, quantities 5, 2 and 7 give 2, and a null
                        // result falls back to zero.
                        this.values.minOfWithOrNull(Comparator<TTDecimal?> { a, b -> (a ?: TTDecimal.ZERO).compareTo(b) }) { er -> er.leavesQty } ?: TTDecimal.ZERO
                }

        fun put(report: ExecutionReport) {
                // An id of 0 means nothing has been added yet, so this report sets the id and
                // flags. getStrategyId()!! throws if the report has no strategy ID.
                if (this.id == 0L) {
                        this.id = report.getStrategyId()!!
                        this.isOCO = report.isOCO
                        this.isOTA = report.isOTA
                        this.isOBD = report.isOBD
                        this.isLadder = report.isLadder()
                } else if (this.isOTA) {
                        // Later reports in an OTA strategy are marked OTA even if they arrived
                        // without the flag.
                        report.isOTA = true
                }
                // A report whose orderId is already present replaces the earlier one.
                this.put(report.orderId, report)
        }

        /**
         * Indexes in ascending order-ID order and returns null out of range. elementAt walks the
         * values, so cost grows with the index.
         */
        fun getAt(index: Int): ExecutionReport? = if (index >= 0 && index < this.size) this.values.elementAt(index) else null

        fun remove(report: ExecutionReport) = remove(report.orderId)

        /**
         * The map uses Long order IDs, so the Int key is widened before lookup.
         */
        fun getOrder(key: Int): ExecutionReport? {
                return this[key.toLong()]
        }

        override fun toString(): String {
                return TreeMap(this).values.joinToString(prefix = "Strategy:[", separator = "; ", postfix = "]") { report -> report.toString() }
        }

        /**
         * On an empty strategy, isAllBuy and isAllSell both return true.
         */
        fun isAllBuy(): Boolean {
                for (report in this.values) {
                        if (!report.isBuy) return false
                }
                return true
        }

        fun isAllSell(): Boolean {
                for (report in this.values) {
                        if (report.isBuy) return false
                }

                return true
        }


        fun deleteStrategy(strategyId: Long, connection: ConnectionObject?) {
                // Deletes only the first report by order ID, and does nothing when the connection
                // is null.
                connection?.deleteOrder(firstReport)

        }

        /**
         * An OCO title lists each order on its own line after optional symbol and type headers.
         * Other strategies get only a type name, checked in the order OTA, OBD, Ladder.
         */
        fun getTitle(showType : Boolean = true, showSymbol: Boolean) = if (isOCO) {
                var title = ""
                if (showSymbol) {
                        title += "$symbolId: \n"
                }
                if (showType) {
                        title += "OCO: \n"
                }
                this.values.joinToString(prefix = title,
                        transform = { "#${it.orderId} ${it.humanOrderType} ${it.humanSide} ${it.getLeavesQtyText(true)} @${it.orderPrice}" },
                        separator = "\n")
        } else {
                if (isOTA) {
                        "OTA"
                } else if (isOBD) {
                        "OBD"
                } else if (isLadder) {
                        "Ladder"
                } else {
                        "Unknown type of strategy"
                }
        }

}
