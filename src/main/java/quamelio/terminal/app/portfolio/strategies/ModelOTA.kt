/*
 * Carries settings for a strategy's two orders, each with its own side, type, volume and price.
 */
package quamelio.terminal.app.portfolio.strategies

import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType

/**
 * All fields are nullable, and volumes and prices are kept as strings.
 */
data class ModelOTA (
    val strategyId: Long?,
    val sideFirst: EOperationSide?,
    val sideSecond: EOperationSide?,
    val typeFirst: EOrderType?,
    val typeSecond : EOrderType?,
    val countOrders: Int?,
    val volumeFirst: String?,
    val volumeSecond: String?,
    val priceFirst: String?,
    val priceSecond: String?,
)
