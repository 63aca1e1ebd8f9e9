/*
 * Offers the four display modes for stop-loss and take-profit levels as a settings list bound to
 * the sltpDisplayMode preference, and stores the chosen mode as one of the strings "0" to "3". The
 * companion helpers read that same preference to decide how a level is shown for a symbol.
 * getSLPrecision picks the number of decimals, getSLStep the increment and getSuffix the unit
 * text, so all three change together whenever the stored mode changes.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R
import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.TradeGlobalPreferenceManager
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.format.NumericFormatter
import quamelio.terminal5.helper.theString

class StopLevelsMode : AppPreferenceList() {

    override val preference: PreferenceString get() {
        return TradeGlobalPreferenceManager.sltpDisplayMode
    }

    /**
     * Item ids must equal the STOP_LEVELS_* constants, because the helpers below match the stored
     * preference against them. The list order is price, points, profit, percent.
     */
    override val list: java.util.ArrayList<IListable> get() {
        return arrayListOf(
                ListableItem(theString(R.string.ui_price), STOP_LEVELS_PRICE),
                ListableItem(theString(R.string.ui_swap_type_points), STOP_LEVELS_POINTS),
                ListableItem(theString(R.string.pref_tpsl_mode_profit), STOP_LEVELS_PROFIT),
                ListableItem(theString(R.string.ui_commission_type_percent), STOP_LEVELS_PERCENT)
        )
    }

    override val preferenceTitle: String get() {
        return theString(R.string.pref_tpsl_mode_title)
    }

    companion object {

        const val STOP_LEVELS_PRICE = "0"
        const val STOP_LEVELS_POINTS = "1"
        const val STOP_LEVELS_PROFIT = "2"
        const val STOP_LEVELS_PERCENT = "3"

        @JvmStatic
        fun getSLPrecision(symbol: Symbol?): Int {
            return getSLPrecision(TradeGlobalPreferenceManager.sltpDisplayMode.value, symbol)
        }

        fun getSLPrecision(stopLevelMode: String, symbol: Symbol?): Int {
            return when (stopLevelMode) {
                STOP_LEVELS_PRICE -> symbol?.precision ?: 5
                STOP_LEVELS_POINTS -> 0
                STOP_LEVELS_PROFIT -> symbol?.precisionSettlCurrency ?: 8
                STOP_LEVELS_PERCENT -> 1
                else -> symbol?.precision ?: 5
            }
        }

        @JvmStatic
        fun getSLStep(symbol: Symbol): TTDecimal {
            // Any mode other than the four constants uses the symbol's tradeVolStepLot as the
            // step.
            return when (TradeGlobalPreferenceManager.sltpDisplayMode.value) {
                STOP_LEVELS_PRICE -> FxAppHelper.DEF_TRADE_PRICE_STEP.divide(symbol.multiplier, symbol.precision + 2)
                STOP_LEVELS_POINTS -> TTDecimal.ONE
                STOP_LEVELS_PROFIT -> TTDecimal.ONE
                // getSLPrecision reads the mode again here, and that mode is percent, so the
                // divisor is getMultiplier(1).
                STOP_LEVELS_PERCENT -> TTDecimal.ONE.divide(TTDecimal.valueOf(NumericFormatter.getMultiplier(getSLPrecision(symbol))))
                else -> symbol.tradeVolStepLot
            }
        }

        @JvmStatic
        fun getSuffix(symbol: Symbol): String {
            return when (TradeGlobalPreferenceManager.sltpDisplayMode.value) {
                STOP_LEVELS_POINTS -> theString(R.string.ui_pts)
                STOP_LEVELS_PROFIT -> symbol.settlCurrencyId
                // Price mode and unrecognised values get an empty suffix.
                STOP_LEVELS_PERCENT -> "%"
                else -> ""
            }
        }
    }
}
