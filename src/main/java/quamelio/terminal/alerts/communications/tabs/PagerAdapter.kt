/*
 * Supplies the alert channel tabs to a pager. Position 0 is Telegram and every other position is
 * Email, both for the fragment and for its title.
 */
package quamelio.terminal.alerts.communications.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import fxopen.mobile.trader.R

import quamelio.terminal5.helper.theString

class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    var numOfTabs = 0

    /**
     * Builds a new fragment on each call. FragmentPagerAdapter calls this only when it holds no
     * fragment for that position yet.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            TelegramFragment()
        } else {
            EmailFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0) {
            theString(R.string.ui_telegram)
        } else theString(R.string.ui_email)
    }

    /**
     * This is fixed at two, which matches the two branches in getItem and getPageTitle.
     */
    override fun getCount(): Int {
        return 2
    }

}
