/*
 * Groups the settings of one ladder strategy into one immutable value object.
 */
package quamelio.terminal.app.portfolio.strategies

import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType

/**
 * Every field is nullable, and volume, start price and end price are kept as strings rather than
 * numbers.
 */
data class ModelLadder(
    val strategyId: Long?,
    val side: EOperationSide?,
    val type: EOrderType?,
    val countOrders: Int?,
    val volume: String?,
    val startPrice: String?,
    val endPrice: String?
)
