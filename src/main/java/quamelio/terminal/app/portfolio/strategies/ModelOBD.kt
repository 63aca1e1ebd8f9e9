/*
 * Bundles the settings of one OBD strategy into one immutable value object.
 */
package quamelio.terminal.app.portfolio.strategies

import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType

/**
 * All fields may be null, and volume, first price and date remain strings.
 */
data class ModelOBD(
    val strategyId: Long?,
    val countOrders: Int?,
    val side: EOperationSide?,
    val type: EOrderType?,
    val volume: String?,
    val priceFirst: String?,
    val date: String?,
)
