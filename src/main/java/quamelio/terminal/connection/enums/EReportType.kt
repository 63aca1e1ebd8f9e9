/*
 * Maps report event types to localized status labels, and the companion toString accepts a
 * nullable type and falls back to a default resource. Two flags refine the wording: one chooses
 * partial or full execution for filled orders, the other chooses partial or full closing for
 * closed positions.
 */
package quamelio.terminal.connection.enums

import fxopen.mobile.trader.R
import quamelio.terminal5.helper.theString

enum class EReportType {
    ORDER_OPENED,
    ORDER_CANCELED,
    ORDER_EXPIRED,
    ORDER_FILLED,
    POSITION_CLOSED,
    BALANCE_TRANS,
    CREDIT,
    POSITION_OPENED,
    ORDER_ACTIVATED,
    MODIFIED;

    companion object {
        @JvmOverloads
        fun toString(value: EReportType?, isPartialOrder: Boolean, isPartialPosition: Boolean, defaultValueStringResID: Int = R.string.ui_empty): String {
            // A null type renders the default resource, which is R.string.ui_empty unless the
            // caller passes another id.
            return value?.getHuman(isPartialOrder, isPartialPosition, defaultValueStringResID) ?: theString(defaultValueStringResID)
        }
    }

    @JvmOverloads
    fun getHuman(isPartialOrder: Boolean, isPartialPosition: Boolean, defaultValueStringResID: Int = R.string.ui_empty): String {
        // Each flag affects only its own case. For example, POSITION_CLOSED with isPartialPosition
        // true gives ui_partially_closed whatever isPartialOrder is, and ORDER_FILLED ignores
        // isPartialPosition.
        val id = when (this) {
            ORDER_OPENED -> R.string.ui_placed
            ORDER_CANCELED -> R.string.ui_canceled
            ORDER_EXPIRED -> R.string.ui_expired
            ORDER_FILLED -> if (isPartialOrder) R.string.ui_partially_executed else R.string.ui_executed
            POSITION_OPENED -> R.string.ui_opened
            ORDER_ACTIVATED -> R.string.ui_activated
            POSITION_CLOSED -> if (isPartialPosition) R.string.ui_partially_closed else R.string.ui_closed
            BALANCE_TRANS -> R.string.ui_balance_transaction
            CREDIT -> R.string.ui_credit
            MODIFIED -> R.string.ui_order_modified
            else -> defaultValueStringResID
        }
        return theString(id)
    }
}
