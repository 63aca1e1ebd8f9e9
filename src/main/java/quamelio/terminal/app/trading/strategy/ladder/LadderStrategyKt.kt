/*
 * Works out a ladder's summary from its orders. Symbol, side, type, time in force and expiry come
 * from the first order. The totals add up every order. The price range uses the first and last
 * orders, in list order. The text helpers turn these values into display strings for a title.
 */
@file:JvmName("LadderStrategyKt")

package quamelio.terminal.app.trading.strategy.ladder

import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.Formatters

/**
 * An empty ladder gives an empty id, while side, type and expiry below give null.
 */
val LadderStrategy.symbolId: String
    get() = listOrders.firstOrNull()?.orderSymbolId ?: ""

val LadderStrategy.side: EOperationSide?
    get() = listOrders.firstOrNull()?.orderSide

val LadderStrategy.type: EOrderType?
    get() = listOrders.firstOrNull()?.orderType

val LadderStrategy.size: Int
    get() = listOrders.size

val LadderStrategy.dateExpiration: Date?
    get() = listOrders.firstOrNull()?.orderExpireTime

/**
 * Adds each order's locked amount for the given symbol, starting from zero, so an empty ladder
 * locks nothing.
 */
fun LadderStrategy.getTotalLocked(symbol: Symbol): TTDecimal {
    var sum = TTDecimal.ZERO
    listOrders.forEach { order ->
        sum = sum.add(order.getOrderLocked(symbol))
    }
    return sum
}

val LadderStrategy.totalVolume: TTDecimal
    get() {
        var sum = TTDecimal.ZERO
        listOrders.forEach { order ->
            sum = sum.add(order.getOrderQty())
        }
        return sum
    }

// Uses the symbol's formatting when available, otherwise a fixed-precision formatter
fun LadderStrategy.getPrices(symbol: Symbol?): String {
    // first() and last() throw on an empty ladder; the range is not sorted, so a falling ladder
    // shows the higher price first.
    return "${symbol?.format(listOrders.first().getOrderPrice()) ?: Formatters.get(5).formatValue(listOrders.first().getOrderPrice())} - " +
            "${symbol?.format(listOrders.last().getOrderPrice()) ?: Formatters.get(5).formatValue(listOrders.last().getOrderPrice())}"
}

val LadderStrategy.expiration: String
    get() {
        return when {
            // Good-till-cancel shows its short label, and any other time in force shows the first
            // order's expiry date and time.
            listOrders.first().orderTimeInForce == ETimeInForce.GOOD_TILL_CANCEL -> {
                listOrders.first().orderTimeInForce!!.humanShort
            }
            else -> {
                DateTimeManager.makeDateTimeString(listOrders.first().orderExpireTime, true, false)
            }
        }
    }

/**
 * Builds the title from the order count, the summed volume and the price range, so it throws on an
 * empty ladder.
 */
fun LadderStrategy.getTitle(symbol: Symbol?) = "Ladder-strategy. " +
        "Init orders quantity: ${size}, " +
        "init total volume: ${totalVolume}; " +
        "init range of prices: ${getPrices(symbol)}" +
        "}"
