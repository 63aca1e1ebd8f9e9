/*
 * Holds the inputs for building a ladder of orders: the side, limit or stop, first and last price,
 * how prices and volume are spread, the order count, an optional scaled size, and the expiry.
 */
package quamelio.terminal.app.trading.strategy.ladder

import java.util.Date
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.ETimeInForce

/**
 * The defaults describe a buy limit ladder of two orders with zero prices and volume, good till
 * cancel and no expiry time.
 */
data class LadderOrderParams(
    val symbolPrecision: Int         = 0,
    val isBuy:                   Boolean         = true,
    val isLimit:                 Boolean         = true,
    val firstOrderPrice:         TTDecimal       = TTDecimal.ZERO,
    val lastOrderPrice:          TTDecimal       = TTDecimal.ZERO,
    val priceStepType: PriceStepType = PriceStepType.Linear,
    val totalVolume:             TTDecimal       = TTDecimal.ZERO,
    val volumeStep:     VolumeStep      = VolumeStep.Equal,
    val numberOrders:            Int             = LADDER_MIN_NUMBERS_OF_ORDERS,
    val volumeScaledSize:        TTDecimal       = TTDecimal.ZERO,
    val volumeScaledSizeIsEnabled: Boolean       = false,
    val expireTime:            Date?             = null,
    val timeInForce:           ETimeInForce      = ETimeInForce.GOOD_TILL_CANCEL
)
{
    /**
     * Both flags are worked out once, when the object is built, so a copy() with a new isLimit or
     * isBuy gets matching values.
     */
    val isStop: Boolean         = !isLimit
    val isSell: Boolean         = !isBuy

}
