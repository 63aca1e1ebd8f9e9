/*
 * Bundles the settings for one OBD strategy order as an immutable value, with a default for each
 * field so callers pass only what differs.
 */
package quamelio.terminal.app.trading.strategy.obd

import java.util.Date

import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce

/**
 * Defaults are evaluated at each construction, so date is the current shift date when the instance
 * is built; slippage and visible volume each pair an amount with an enable flag, both off by
 * default.
 */
data class ObdOrderParams(

    val date: Date = DateTimeManager.getCurrentShiftDate(null, true),
    val side: EOperationSide = EOperationSide.BUY,
    val type: EOrderType = EOrderType.LIMIT,
    val price: TTDecimal = TTDecimal.ZERO,
    val volume: TTDecimal = TTDecimal.ZERO,

    val slippagePercent: TTDecimal = TTDecimal.ZERO,
    val slippageIsEnabled: Boolean = false,

    val visibleVolume: TTDecimal = TTDecimal.ZERO,
    val visibleVolumeIsEnabled: Boolean = false,

    val expireTime: Date? = null,
    val timeInForce: ETimeInForce = ETimeInForce.GOOD_TILL_CANCEL,

    val comment: String = "OBD-strategy: order-to-open at trigger time")
