/*
 * Read-only view of an order: symbol id, side, type, time in force, price, quantity, expiry and
 * locked amount, all nullable. isWarningPrice returns false unless an implementation overrides it.
 */
package quamelio.terminal.connection.classes

import java.util.Date

import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick

interface TradeOrder {

    /**
     * Both arguments are nullable, so implementations must handle a missing connection or symbol,
     * and they may return null.
     */
    fun getAsset(connection: ConnectionObject?, symbol: Symbol?) : Asset?

    val orderSymbolId: String?

    val orderSide: EOperationSide?

    val orderType: EOrderType?

    val orderTimeInForce: ETimeInForce?

    fun getOrderPrice() : TTDecimal?

    fun getOrderQty(): TTDecimal?

    val orderExpireTime: Date?

    fun getOrderLocked(symbol: Symbol) : TTDecimal?

    fun isWarningPrice(tick: Tick): Boolean { return false }

}
