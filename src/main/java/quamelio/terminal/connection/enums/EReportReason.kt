/*
 * Turns the reason a trade report was issued into a localized label, with one string resource per
 * constant; the companion toString extends this to nullable values by falling back to a resource
 * the caller supplies.
 */
package quamelio.terminal.connection.enums

import fxopen.mobile.trader.R
import quamelio.terminal5.helper.theString

enum class EReportReason {
    CLIENT_REQUEST,
    ORDER_ACTIVATED,
    STOP_OUT,
    STOP_LOSS_ACT,
    TAKE_PROFIT_ACT,
    DEALER_DECISION,
    ROLLOVER,
    ACCOUNT_DELETED,
    EXPIRED,
    TRANSFER_MONEY,
    SPLIT,
    DIVIDEND,
    ONE_CANCELS_THE_OTHER;

    companion object {
        /**
         * A null value yields the caller's default resource text, and any non-null value goes
         * through getHuman, so the default only shows for null.
         */
        fun toString(value: EReportReason?, defaultStringTResID: Int): String {
            return value?.getHuman(defaultStringTResID) ?: theString(defaultStringTResID)
        }
    }

    /**
     * The when lists all thirteen constants, so every reason resolves to its own resource through
     * theString.
     */
    fun getHuman(defaultStringTResID: Int): String {
        return theString(when (this) {
            CLIENT_REQUEST -> R.string.ui_ttr_user_request
            ORDER_ACTIVATED -> R.string.ui_ttr_pending_order_activation
            STOP_OUT -> R.string.ui_ttr_stop_out
            STOP_LOSS_ACT -> R.string.ui_ttr_stop_loss_activation
            TAKE_PROFIT_ACT -> R.string.ui_ttr_take_profit_activation
            DEALER_DECISION -> R.string.ui_ttr_dealer_decision
            ROLLOVER -> R.string.ui_ttr_rollover
            EXPIRED -> R.string.ui_ttr_expired
            ACCOUNT_DELETED -> R.string.ui_ttr_delete_account
            TRANSFER_MONEY -> R.string.ui_transfer_money
            SPLIT -> R.string.ui_split
            DIVIDEND -> R.string.ui_dividend
            ONE_CANCELS_THE_OTHER -> R.string.ui_one_cancel_the_other
        })
    }
}
