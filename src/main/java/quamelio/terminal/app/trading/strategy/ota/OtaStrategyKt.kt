/*
 * Derives display and accounting values for a ladder strategy from its order list. Symbol, side,
 * type and expiry are read only from the first order. Locked amount and volume are summed over
 * every order. getTitle joins the order count, total volume and first-to-last price range into one
 * description line.
 */
@file:JvmName("OtaStrategyKt")

package quamelio.terminal.app.trading.strategy.ota

import java.util.Date

import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.classes.TradeOrder
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.format.Formatters

/**
 * With no orders this falls back to a constant, while side, type and expiration give null.
 */
val OtaStrategy.symbolId: String get() = listOrders.firstOrNull()?.orderSymbolId ?: ""

val OtaStrategy.side: EOperationSide? get() = listOrders.firstOrNull()?.orderSide

val OtaStrategy.type: EOrderType? get() = listOrders.firstOrNull()?.orderType

val OtaStrategy.size: Int get() = listOrders.size

val OtaStrategy.dateExpiration: Date? get() = listOrders.firstOrNull()?.orderExpireTime

/**
 * Adds each order's locked amount for the symbol to a zero start, so an empty strategy yields
 * zero.
 */
fun OtaStrategy.getTotalLocked(symbol: Symbol): TTDecimal {
    var totalLocked: TTDecimal = TTDecimal.ZERO
    for (order: TradeOrder in listOrders) {
        val lock: TTDecimal? = order.getOrderLocked(symbol)
        totalLocked = totalLocked.add(lock)
    }
    return totalLocked
}

/**
 * An index outside the list gives zero instead of throwing.
 */
fun OtaStrategy.getLockedByIndexOrder(index: Int, symbol: Symbol): TTDecimal {
    return listOrders.getOrNull(index)?.getOrderLocked(symbol) ?: TTDecimal.ZERO
}

/**
 * Sums order quantities, so orders of 1, 2 and 3 return 6.
 */
fun OtaStrategy.getTotalVolume(): TTDecimal {
    var totalVolume: TTDecimal = TTDecimal.ZERO
    for (order: TradeOrder in listOrders) {
        totalVolume = totalVolume.add(order.getOrderQty())
    }
    return totalVolume
}

// Falls back to a 5-digit format when no symbol is given or it cannot format the price
fun OtaStrategy.getPrices(symbol: Symbol?): String {
    // first() and last() throw on an empty list. With one order of price 1.5, both ends match,
    // giving "1.5 - 1.5".
    val startPrice: String =
        symbol?.format(listOrders.first().getOrderPrice())
            ?: Formatters.get(5).formatValue(listOrders.first().getOrderPrice())

    val endPrice: String =
        symbol?.format(listOrders.last().getOrderPrice())
            ?: Formatters.get(5).formatValue(listOrders.last().getOrderPrice())

    return "$startPrice - $endPrice"
}

fun OtaStrategy.getExpiration(): String {
    val firstOrder: TradeOrder = listOrders.first()

    // Good-till-cancel shows the enum's short label. Any other time in force formats the first
    // order's expiry as a date-time string.
    return if (firstOrder.orderTimeInForce == ETimeInForce.GOOD_TILL_CANCEL) {
        firstOrder.orderTimeInForce!!.humanShort
    } else {
        DateTimeManager.makeDateTimeString(
            firstOrder.orderExpireTime,
            true,
            false,
        )
    }
}

/**
 * Needs at least one order because of getPrices. For example, three orders of volume 1 report
 * quantity 3 and total volume 3.
 */
fun OtaStrategy.getTitle(symbol: Symbol?): String {
    val initQty: Int = size
    val initVolume: TTDecimal = getTotalVolume()
    val initPrices: String = getPrices(symbol = symbol)

    return "Ladder-strategy. Init orders quantity: $initQty, " +
            "init total volume: $initVolume; init range of prices: $initPrices"
}
