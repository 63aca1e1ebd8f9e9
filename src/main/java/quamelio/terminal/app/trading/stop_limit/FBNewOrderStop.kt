/*
 * Defines stop-order behaviour for the stop/limit new-order screen. Slippage is on and iceberg is
 * always off. The at-price is compared with the live quote using directions opposite to those of
 * the limit order.
 */
package quamelio.terminal.app.trading.stop_limit

import fxopen.mobile.trader.R
import quamelio.terminal.app.trading.additional_zone.SymbolIDataPagerController
import quamelio.terminal.common.utility.TTDecimal

class FBNewOrderStop(fragment: FragNewOrderLSBase<*>) :
    FBNewOrderLSBase(fragment) {
    override fun isSlippageEnable(): Boolean {
        return true
    }

    override fun isIcebergEnable(): Boolean {
        return false
    }

    override fun checkAtPriceValue(atPrice: TTDecimal?) {
        fragment.lineAtPrice?.setError(
            if (isAtPriceWarning(
                    fragment.symbolIDataPagerController,
                    atPrice
                )
            ) getString(R.string.msg_warning_atprice) else null
        )
    }

    // A stop price on the wrong side of the current market price triggers a warning
    private fun isAtPriceWarning(controller: SymbolIDataPagerController, atPrice: TTDecimal?): Boolean {
        // For a buy, warn when a non-zero ask is at or above the stop price. For example, with an
        // ask of 1.1000, a stop of 1.0950 warns and a stop of 1.1050 does not. A null or zero ask
        // skips the check.
        if (fData.isBuyOrder) {
            val currentAsk = controller.currentAsk
            if (currentAsk != null) {
                if (currentAsk.compareTo(TTDecimal.ZERO) != 0 && currentAsk.compareTo(
                        atPrice
                    ) >= 0
                ) return true
            }
        }
        // For a sell, warn when a non-zero bid is at or below the stop price. For example, with a
        // bid of 1.2000, a stop of 1.2050 warns and a stop of 1.1950 does not.
        if (!fData.isBuyOrder) {
            val currentBid = controller.currentBid
            if (currentBid != null) {
                if (currentBid.compareTo(TTDecimal.ZERO) != 0 && currentBid.compareTo(
                        atPrice
                    ) <= 0
                ) return true
            }
        }
        return false
    }
}
