/*
 * Keeps one CrossRate per symbol id for as long as an open order or position refers to it. The two
 * put overloads route reports to addNewCrossRate or removeCrossRate. Three order-id maps record
 * which symbol ids each order uses for its first, second and third leg, and symbolIDsArrayList
 * holds all of those ids without duplicates. updateRates and the accountCurrency setter push price
 * changes and the target currency into the stored CrossRates, and every mutating method locks on
 * currencyCrossRateBySID.
 */
package quamelio.terminal.data.provider

import java.io.Serializable
import java.util.TreeMap

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.EOrderStatus
import quamelio.terminal.data.type.CrossRate
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Symbol

class CrossRates(private val connection: ConnectionObject) : Serializable {

    /**
     * The comparison ignores case, and only a real change is applied: it rewrites destCurrencyId
     * on every stored CrossRate before the new value is kept. While the current value is null,
     * assignments are ignored.
     */
    var accountCurrency: String? = "USD"
        set(newAccountCurrencyId) {
            if (field != null && !field.equals(newAccountCurrencyId, true)) {
                synchronized(currencyCrossRateBySID) {
                    for (crossRate in currencyCrossRateBySID.values) {
                        crossRate.destCurrencyId = newAccountCurrencyId
                    }
                }
                field = newAccountCurrencyId
            }
        }

    /**
     * Empties the cross rates and every order and symbol-id collection under the same lock.
     */
    fun clear() = synchronized(currencyCrossRateBySID) {
        currencyCrossRateBySID.clear()
        symbolIDsArrayList.clear()
        symbolIDsByOrderID1.clear()
        symbolIDsByOrderID2.clear()
        symbolIDsByOrderID3.clear()
    }

    fun containsKey(key: String): Boolean = synchronized(currencyCrossRateBySID) { currencyCrossRateBySID.containsKey(key) }
    fun size() = currencyCrossRateBySID.size
    /**
     * Does nothing unless symbolID is a tracked leg; otherwise every CrossRate refreshes from that
     * symbol.
     */
    fun updateRates(symbolID: String) = synchronized(currencyCrossRateBySID) {
        if (symbolIDsArrayList.contains(symbolID)) for (cross in currencyCrossRateBySID.values) cross.updateRate(symbolID)
    }

    private val currencyCrossRateBySID = TreeMap<String, CrossRate>()
    val symbolIDsArrayList: ArrayList<String> = ArrayList()
    // report id -> symbol id of the first, second and third leg of the cross rate
    private val symbolIDsByOrderID1 = TreeMap<Long, String>()
    private val symbolIDsByOrderID2 = TreeMap<Long, String>()
    private val symbolIDsByOrderID3 = TreeMap<Long, String>()

    /**
     * Builds a new array from the list on each read.
     */
    val symbolIDsArray: Array<String> get() = symbolIDsArrayList.toTypedArray()

    fun getCrossRateBySymbolID(symbolID: String): CrossRate? {
        if (currencyCrossRateBySID.containsKey(symbolID)) return currencyCrossRateBySID[symbolID]
        return null
    }

    /**
     * Only position reports count. CALCULATED or PARTIALLY_FILLED registers the order and FILLED
     * or CANCELED unregisters it; other statuses, null reports and null symbols are ignored.
     */
    fun put(report: ExecutionReport?) {
        val symbol = report?.getSymbol() ?: return
        if (report.isPosition()) {
            val orderID = report.orderId
            if (report.ordStatus == EOrderStatus.CALCULATED || report.ordStatus == EOrderStatus.PARTIALLY_FILLED) addNewCrossRate(symbol, orderID) else if (report.ordStatus == EOrderStatus.FILLED || report.ordStatus == EOrderStatus.CANCELED) removeCrossRate(symbol, orderID)
        }
    }

    /**
     * Null quantities count as zero. For example, longQty 0 with shortQty 5 registers report.id,
     * and both at zero unregisters it.
     */
    fun put(report: PositionReport?) {
        val symbol = report?.getSymbol() ?: return
        if ((report.longQty?.toDouble() ?: .0) > .0 || (report.shortQty?.toDouble() ?: .0) > .0) addNewCrossRate(symbol, report.id)
        else removeCrossRate(symbol, report.id)
    }

    /**
     * Reuses the stored CrossRate for symbol.id or creates it on first use, and notifies one
     * thread waiting on the map's monitor. An order id already in the first-leg map is not
     * registered again. For example, order 7 whose CrossRate has only a second leg goes into the
     * first and second maps, and both ids join symbolIDsArrayList.
     */
    fun addNewCrossRate(symbol: Symbol, orderID: Long): CrossRate = synchronized(currencyCrossRateBySID) {
        val cross = currencyCrossRateBySID[symbol.id] ?: run {
            CrossRate(connection, symbol).also {
                currencyCrossRateBySID[symbol.id] = it
            }
        }
        (currencyCrossRateBySID as java.lang.Object).notify()
        if (!symbolIDsByOrderID1.containsKey(orderID)) {
            symbolIDsByOrderID1[orderID] = symbol.id
            if (!symbolIDsArrayList.contains(symbol.id)) symbolIDsArrayList.add(symbol.id)
            cross.symbol2nd?.let {
                symbolIDsByOrderID2[orderID] = it.id
                if (!symbolIDsArrayList.contains(it.id)) symbolIDsArrayList.add(it.id)
            }
            cross.symbol3rd?.let {
                symbolIDsByOrderID3[orderID] = it.id
                if (!symbolIDsArrayList.contains(it.id)) symbolIDsArrayList.add(it.id)
            }
        }
        return cross
    }

    /**
     * Unknown order ids are ignored. The symbol id and its CrossRate are dropped only if no
     * remaining order refers to that id in any leg; its second and third leg ids leave the list
     * only when they are also unreferenced.
     */
    fun removeCrossRate(symbol: Symbol, orderID: Long) = synchronized(currencyCrossRateBySID) {
        if (symbolIDsByOrderID1.containsKey(orderID)) {
            symbolIDsByOrderID1.remove(orderID)
            symbolIDsByOrderID2.remove(orderID)
            symbolIDsByOrderID3.remove(orderID)
            if (!symbolIDsByOrderID1.containsValue(symbol.id) && !symbolIDsByOrderID2.containsValue(symbol.id) && !symbolIDsByOrderID3.containsValue(symbol.id)) {
                symbolIDsArrayList.remove(symbol.id)
                synchronized(currencyCrossRateBySID) {
                    val cross = currencyCrossRateBySID[symbol.id]
                    cross?.symbol2nd?.let {
                        if (!symbolIDsByOrderID1.containsValue(it.id) && !symbolIDsByOrderID2.containsValue(it.id) && !symbolIDsByOrderID3.containsValue(it.id)) symbolIDsArrayList.remove(it.id)
                    }
                    cross?.symbol3rd?.let {
                        if (!symbolIDsByOrderID1.containsValue(it.id) && !symbolIDsByOrderID2.containsValue(it.id) && !symbolIDsByOrderID3.containsValue(it.id)) symbolIDsArrayList.remove(it.id)
                    }
                    currencyCrossRateBySID.remove(symbol.id)
                }
            }
        }
    }

    /**
     * Refreshes every CrossRate with no symbol filter.
     */
    fun updateRates() = synchronized(currencyCrossRateBySID) {
        for (cross in currencyCrossRateBySID.values) {
            cross.updateRate()
        }
    }

    companion object {
        private const val serialVersionUID = -4125681790994993942L
    }
}
