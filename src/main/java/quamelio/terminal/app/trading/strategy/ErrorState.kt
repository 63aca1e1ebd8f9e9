package quamelio.terminal.app.trading.strategy

import fxopen.mobile.trader.R

/**
 * Every state but WarningWillFee is a shared singleton. This means a value written to the mutable
 * values field stays there for all later users until it is overwritten; each WarningWillFee is a new
 * instance, so two of them in one list keep their own values. isNeedLockedButton defaults to false.
 */
sealed class ErrorState(val title: Int, val messageResId: Int, val isNeedLockedButton: Boolean = false, var values:String?=null) {

    object NoError : ErrorState(R.string.ui_empty, R.string.ui_empty)

    class WarningWillFee : ErrorState(R.string.ui_warning_label, R.string.msg_confirm_iceberg)

    object ConflictTriggerAndExpirationData : ErrorState(R.string.ui_error_label, R.string.ui_obd_expiration_date_time_cannot_be_earlier_than_trigger_date_time,true)

    object WrongTriggerDate : ErrorState(R.string.ui_error_label, R.string.ui_obd_trigger_time_is_incorrect,true)

    object SamePrices : ErrorState(R.string.ui_warning_label, R.string.ui_ladder_same_prices_warning)

    object WrongBuyLimit : ErrorState(R.string.ui_error_label, R.string.ui_ladder_buy_limit_wrong_price, true)

    object WrongSellLimit : ErrorState(R.string.ui_error_label, R.string.ui_ladder_sell_limit_wrong_price, true)

    object WrongBuyStop : ErrorState(R.string.ui_error_label, R.string.ui_ladder_buy_stop_wrong_price, true)

    object WrongSellStop : ErrorState(R.string.ui_error_label, R.string.ui_ladder_sell_stop_wrong_price, true)

    object WrongLowBalance : ErrorState(R.string.ui_error_label, R.string.ui_ladder_not_enough_money, true)

    object WrongSessionIsClosed : ErrorState(R.string.ui_error_label, R.string.closed_trade_session, true)

    object WrongExpirationTime : ErrorState(R.string.ui_error_label, R.string.msg_alert_expire, true)

    /**
     * This state has an error title but leaves isNeedLockedButton false, unlike most error states.
     */
    object WrongOTAPrice : ErrorState(R.string.ui_error_label, R.string.ui_ota_placing_invalid_price)

    /**
     * The title uses ui_high_label rather than the error label, and it does not lock.
     */
    object WrongTradeVolume : ErrorState(R.string.ui_high_label, R.string.ui_ladder_invalid_volume_hint)

    /**
     * The Locked and Unlocked variants differ only in isNeedLockedButton.
     */
    object WrongMaxTradeVolumeSizeLocked : ErrorState(R.string.ui_error_label, R.string.ui_ladder_invalid_max_volume, true)

    object WrongMaxTradeVolumeSizeUnlocked : ErrorState(R.string.ui_error_label, R.string.ui_ladder_invalid_max_volume, false)

    object WrongMinTradeVolumeSizeLocked : ErrorState(R.string.ui_error_label, R.string.ui_ladder_invalid_min_volume, true)

    object WrongMinTradeVolumeSizeUnlocked : ErrorState(R.string.ui_error_label, R.string.ui_ladder_invalid_min_volume, false)

    object WrongPrice : ErrorState(R.string.ui_warning_label, R.string.ui_ladder_placing_invalid_price)
}
