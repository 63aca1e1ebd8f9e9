/*
 * Pages, tab titles and the ViewPager2 helpers all key off the same two private position
 * constants, so changing a constant moves a page's fragment, title and selection helpers together.
 * The title strategy is of the type TabLayoutMediator takes.
 */
package quamelio.terminal5.app.screens.accounts.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fxopen.mobile.trader.R
import quamelio.terminal5.app.screens.accounts.ewallet.EWalletTabFragment
import quamelio.terminal5.app.screens.accounts.quamelio.QuameLioTabFragment

/**
 * Two fixed tabs: e-wallet at position 0 and QuameLio at position 1.
 */
class VPAccountsAdapter(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    /**
     * Each title is padded with one space on each side, and a position with no matching constant
     * gets no text because the null skips the let.
     */
    val tabConfigurationStrategy =
        TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
            when (position) {
                TICK_TRADER_TAB_POSITION -> R.string.ui_tt_accounts_tab
                EWALLET_TAB_POSITION -> R.string.ui_ewallet_tt_accounts_tab
                else -> null
            }?.let { tab.text = " ${fragment.getString(it)} " }
        }

    /**
     * Fixed at 2 to match the two position constants; any other position would get the
     * createFragment fallback.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        // Any unknown position falls back to the QuameLio tab.
        return when (position) {
            TICK_TRADER_TAB_POSITION -> QuameLioTabFragment()
            EWALLET_TAB_POSITION -> EWalletTabFragment()
            else -> QuameLioTabFragment()
        }
    }

    companion object {
        private const val EWALLET_TAB_POSITION = 0
        private const val TICK_TRADER_TAB_POSITION = 1

        /**
         * Without smoothScroll the pager jumps to the page with no animation.
         */
        fun ViewPager2.setEWalletTab(
            smoothScroll: Boolean = false
        ) {
            setCurrentItem(EWALLET_TAB_POSITION, smoothScroll)
        }

        fun ViewPager2.setQuameLioTab(
            smoothScroll: Boolean = false
        ) {
            setCurrentItem(TICK_TRADER_TAB_POSITION, smoothScroll)
        }

        /**
         * True only while position 0 is the current page.
         */
        fun ViewPager2.isEWalletTabOpened(): Boolean {
            return currentItem == EWALLET_TAB_POSITION
        }
    }

}
