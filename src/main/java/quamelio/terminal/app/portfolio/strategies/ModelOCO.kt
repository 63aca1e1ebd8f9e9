/*
 * Pairs two order legs under one strategy id, each leg with its own side, type, volume, price, pip
 * distance and locked value.
 */
package quamelio.terminal.app.portfolio.strategies

import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType

/**
 * Every field is nullable and numeric values are kept as strings; data class equality compares
 * both legs field by field.
 */
data class ModelOCO(
    val strategyId: Long?,
    val sideOne: EOperationSide?,
    val typeOne: EOrderType?,
    val volumeOne: String?,
    val priceOne: String?,
    val distancePipsOne: String?,
    val lockedOne: String?,
    val sideTwo: EOperationSide?,
    val typeTwo: EOrderType?,
    val volumeTwo: String?,
    val priceTwo: String?,
    val distancePipsTwo: String?,
    val lockedTwo: String?,
)
