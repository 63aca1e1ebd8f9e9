/*
 * Defines limit-order behaviour for the stop/limit new-order screen. Slippage is off, and iceberg
 * is allowed unless the fragment's isIoC flag is set. The at-price field is checked against the
 * live quote from the symbol info pager controller.
 */
package quamelio.terminal.app.trading.stop_limit

import fxopen.mobile.trader.R
import quamelio.terminal.app.trading.additional_zone.SymbolIDataPagerController
import quamelio.terminal.common.utility.TTDecimal

class FBNewOrderLimit(fragment: FragNewOrderLSBase<*>) :
    FBNewOrderLSBase(fragment) {
    override fun isSlippageEnable(): Boolean {
        return false
    }

    override fun isIcebergEnable(): Boolean {
        return !fragment.isIoC
    }

    override fun checkAtPriceValue(atPrice: TTDecimal?) {
        // The error is set or cleared on every check, so an old warning disappears once the price
        // becomes acceptable.
        fragment.lineAtPrice?.setError(
            if (isAtPriceWarning(
                    fragment.symbolIDataPagerController,
                    atPrice
                )
            ) getString(R.string.msg_warning_atprice) else null
        )
    }

    // A limit price on the wrong side of the current market price triggers a warning
    private fun isAtPriceWarning(controller: SymbolIDataPagerController, atPrice: TTDecimal?): Boolean {
        // For a buy, warn when a non-zero ask is at or below the limit price. For example, with an
        // ask of 1.1000, a limit of 1.1050 warns and a limit of 1.0950 does not. A null or zero
        // ask skips the check.
        if (fData.isBuyOrder) {
            val currentAsk = controller.currentAsk
            if (currentAsk != null) {
                if (currentAsk.compareTo(TTDecimal.ZERO) != 0 && currentAsk.compareTo(
                        atPrice
                    ) <= 0
                ) return true
            }
        }
        // For a sell, warn when a non-zero bid is at or above the limit price. For example, with a
        // bid of 1.2000, a limit of 1.1900 warns and a limit of 1.2100 does not.
        if (!fData.isBuyOrder) {
            val currentBid = controller.currentBid
            if (currentBid != null) {
                if (currentBid.compareTo(TTDecimal.ZERO) != 0 && currentBid.compareTo(
                        atPrice
                    ) >= 0
                ) return true
            }
        }
        return false
    }
}
