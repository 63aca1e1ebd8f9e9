/*
 * Defines stop-limit behaviour and can be subclassed. Slippage is off, iceberg is allowed unless
 * isIoC is set, and the at-price field is labelled as the stop price. The stop price is checked
 * against the live quote, and the limit price is checked against the stop price. The locked price
 * is taken from the limit field.
 */
package quamelio.terminal.app.trading.stop_limit

import fxopen.mobile.trader.R
import quamelio.terminal.common.utility.TTDecimal

open class FBNewOrderStopLimit(fragment: FragNewOrderLSBase<*>) :
    FBNewOrderLSBase(fragment) {
    override fun isSlippageEnable():Boolean{
        return false
    }
    override fun isIcebergEnable():Boolean{
        return !fragment.isIoC
    }

    override fun getAtPriceLabel(): String {
        return getString(R.string.ui_stop_price_label)
    }

    // Warns when the stop price is already reached by the current market price
    override fun checkAtPriceValue(atPrice: TTDecimal?) {
        val controller = fragment.symbolIDataPagerController
        // When there is no controller, any existing error on the stop field is left as it is.
        if (controller != null) {
            // This uses the same test as the stop order: a buy warns when a non-zero ask is at or
            // above the stop price, and a sell warns when a non-zero bid is at or below it.
            if ((fData.isBuyOrder && controller.currentAsk != null
                        && controller.currentAsk!!.toDouble() != 0.0
                        && controller.currentAsk!!.compareTo(atPrice) >= 0)
                || (!fData.isBuyOrder && controller.currentBid != null
                        && controller.currentBid!!.toDouble() != 0.0
                        && controller.currentBid!!.compareTo(atPrice) <= 0)
            ) fragment.lineAtPrice.setError(getString(R.string.msg_warning_atprice))
            else fragment.lineAtPrice.setError(null)
        }
    }

    // Warns when the limit price is on the wrong side of the stop price
    override fun checkLimitPriceValue(atPrice: TTDecimal?, value: TTDecimal?) {
        // A buy warns when the limit is at or above a non-zero stop price, for example a stop of
        // 1.1000 with a limit of 1.1020. A sell warns when a non-zero limit is at or below the
        // stop price. A buy needs both prices non-null, and a sell needs the limit non-null.
        if ((fData.isBuyOrder && atPrice!!.toDouble() != 0.0 && value!!.compareTo(atPrice) >= 0)
            || (!fData.isBuyOrder && value!!.toDouble() != 0.0 && value.compareTo(atPrice) <= 0)
        ) fragment.lineLimitPrice?.setError(getString(R.string.msg_warning_atprice))
        else fragment.lineLimitPrice?.setError(null)
    }

    override val lockedPrice: TTDecimal get() {
        // The limit price line must exist here, because of the !! operator.
        return fragment.lineLimitPrice!!.valueOrDialogValue
    }
}
