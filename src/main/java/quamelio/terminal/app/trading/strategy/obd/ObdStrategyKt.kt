/*
 * Extension members, compiled into the JVM class ObdStrategyKt, derive attributes and totals from
 * an ObdStrategy's orders. Single attributes come from the first order, sums add each order onto a
 * zero TTDecimal, and the string helpers format the first and last orders.
 */
@file:JvmName("ObdStrategyKt")

package quamelio.terminal.app.trading.strategy.obd

import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.Formatters

/**
 * An empty list yields an empty string rather than null.
 */
val ObdStrategy.symbolId
    get() = listOrders.firstOrNull()?.orderSymbolId ?: ""

@Suppress("unused")
val ObdStrategy.side
    get() = listOrders.firstOrNull()?.orderSide

@Suppress("unused")
val ObdStrategy.type
    get() = listOrders.firstOrNull()?.orderType

val ObdStrategy.size get() = listOrders.size

@Suppress("unused")
val ObdStrategy.dateExpiration get() = listOrders.firstOrNull()?.orderExpireTime

fun ObdStrategy.getTotalLocked(symbol: Symbol): TTDecimal {
    var total = TTDecimal.ZERO
    listOrders.forEach { total = total.add(it.getOrderLocked(symbol)) }
    return total
}

/**
 * An out-of-range index returns zero instead of throwing.
 */
fun ObdStrategy.getLockedByIndexOrder(index: Int, symbol: Symbol): TTDecimal {
    return listOrders.getOrNull(index)?.getOrderLocked(symbol) ?: TTDecimal.ZERO
}

@Suppress("unused")
val ObdStrategy.totalVolume
    get() : TTDecimal {
        var total = TTDecimal.ZERO
        listOrders.forEach { total = total.add(it.getOrderQty()) }
        return total
    }

/**
 * Uses the symbol's formatting when a symbol is given, else a fixed formatter; the list must not
 * be empty.
 */
fun ObdStrategy.getPrices(symbol: Symbol?): String {

    val priceStart = symbol?.format(listOrders.first().getOrderPrice())
        ?: Formatters.get(5).formatValue(listOrders.first().getOrderPrice())

    val priceEnd = symbol?.format(listOrders.last().getOrderPrice())
        ?: Formatters.get(5).formatValue(listOrders.last().getOrderPrice())

    return "$priceStart - $priceEnd"
}

/**
 * GOOD_TILL_CANCEL shows its short label, and any other time-in-force shows the first order's
 * expiry.
 */
fun ObdStrategy.getExpiration(): String {
    return if(listOrders.first().orderTimeInForce == ETimeInForce.GOOD_TILL_CANCEL) {
        listOrders.first().orderTimeInForce!!.humanShort
    }
    else {
        DateTimeManager.makeDateTimeString(listOrders.first().orderExpireTime, true, false)
    }
}
