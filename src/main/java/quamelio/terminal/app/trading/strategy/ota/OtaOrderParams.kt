/*
 * Holds, as one immutable value, the settings for a pair of orders: a first order and a second
 * order that share one volume and are otherwise set side by side.
 */
package quamelio.terminal.app.trading.strategy.ota

import java.util.Date
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce

/**
 * Defaults give a limit buy then a market buy, zero prices and volume, and good-till-cancel.
 * Slippage and visible volume each carry their value beside an IsEnabled flag that starts false.
 * Expiry, time in force and margin exist only for the first order.
 */
data class OtaOrderParams(
    val firstSide: EOperationSide = EOperationSide.BUY,
    val secondSide: EOperationSide = EOperationSide.BUY,
    val firstType: EOrderType = EOrderType.LIMIT,
    val secondType: EOrderType = EOrderType.MARKET,
    val firstPrice: TTDecimal = TTDecimal.ZERO,
    val secondPrice: TTDecimal = TTDecimal.ZERO,
    val volume: TTDecimal = TTDecimal.ZERO,
    val firstOrderMargin: String? = null,
    val firstSlippagePercent: TTDecimal = TTDecimal.ZERO,
    val firstSlippageIsEnabled: Boolean = false,
    val secondSlippagePercent: TTDecimal = TTDecimal.ZERO,
    val secondSlippageIsEnabled: Boolean = false,
    val firstVisibleVolume: TTDecimal = TTDecimal.ZERO,
    val firstVisibleVolumeIsEnabled: Boolean = false,
    val secondVisibleVolume: TTDecimal = TTDecimal.ZERO,
    val secondVisibleVolumeIsEnabled: Boolean = false,
    val firstExpireTime: Date? = null,
    val firstTimeInForce: ETimeInForce = ETimeInForce.GOOD_TILL_CANCEL,
    val firstComment: String = "OTA-strategy: order-trigger",
    val secondComment: String = "OTA-strategy: order-to-open"
)
