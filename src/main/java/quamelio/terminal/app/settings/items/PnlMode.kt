/*
 * Two-choice list setting that stores the gross P&L display mode in
 * GlobalPreferenceManager.grossPnlMode, as the string "0" for deposit currency or "1" for symbol
 * profit currency.
 */
package quamelio.terminal.app.settings.items

import fxopen.mobile.trader.R

import quamelio.terminal.app.settings.common.AppPreferenceList
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.common.listable.ListableItem
import quamelio.terminal5.helper.theString

public class PnlMode : AppPreferenceList() {
    companion object {
        /**
         * These codes are the stored values, so changing them would leave earlier saved choices
         * unmatched.
         */
        const val DEPOSIT_CURRENCY = "0"
        const val SYMBOL_PROFIT_CURRENCY = "1"
    }

    override val preference: PreferenceString get() = GlobalPreferenceManager.grossPnlMode

    /**
     * Built anew on each read, so the labels follow the current string resources.
     */
    override val list: ArrayList<IListable> get()
            = arrayListOf(
            ListableItem(theString(R.string.ui_deposit_currency), DEPOSIT_CURRENCY),
            ListableItem(theString(R.string.ui_symbol_profit_currency), SYMBOL_PROFIT_CURRENCY)
    )

    override val preferenceTitle: String get() = theString(R.string.ui_gross_pnl_display_mode)
}
