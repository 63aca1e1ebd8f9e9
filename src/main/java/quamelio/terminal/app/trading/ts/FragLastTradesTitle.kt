/*
 * A titled, full-screen variant of the last-trades fragment. On phones it sets the activity title
 * to the symbol and shows an options menu. Its settings item opens the time-and-sales settings
 * with this screen as the return target. Back goes to the new-order screen unless a back fragment
 * was recorded.
 */
package quamelio.terminal.app.trading.ts

import android.view.MenuItem
import fxopen.mobile.trader.R
import quamelio.terminal.common.kotlin.SafeClickListener
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.helper.logAnalyticsSelect

class FragLastTradesTitle : FragLastTrades() {

    init {
        isSavedInProvider = true
    }

    override val fragmentType: FragmentType get() {
        return FragmentType.FRAG_TIME_AND_SALES_TITLE
    }

    override fun onStart() {
        super.onStart()

        // The title is set only for valid data with a symbol, and not on tablets, which matches
        // hasOptionsMenuCompat.
        if (isCorrectData() && fData.symbol != null && !FxAppHelper.isTablet()) {
            activity?.apply {
                val title = fData.symbol!!.title
                this.title = this@FragLastTradesTitle.getString(R.string.ui_last_trades_title, title)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base result is returned whatever this method does with the item.
        val res = super.onOptionsItemSelected(item)

        if (SafeClickListener.isSafeClick() && item.itemId == R.id.time_and_sales_trade_preferences) {
            // setNewData runs before switching, so the settings screen starts from fresh data.
            fData.setNewData()
            logAnalyticsSelect("last_trades_menu_last_trades_settings")
            activateFragment(FragmentType.FRAG_TIME_AND_SALES_SETTINGS, FragmentType.FRAG_TIME_AND_SALES_TITLE, true)
        }

        return res
    }

    override fun onBackPressed(): Boolean {
        // With no recorded back fragment, the new-order screen is opened and the press is
        // consumed.
        if (fData.onBackFragment == null) activateFragment(FragmentType.FRAG_NEW_ORDER, false)
        else return super.onBackPressed()

        return true
    }

    /**
     * This value is passed to LastTradesAdapter when the binder builds the list.
     */
    override fun isMin(): Boolean {
        return false
    }

    override fun hasOptionsMenuCompat(): Boolean {
        return !FxAppHelper.isTablet()
    }
}
