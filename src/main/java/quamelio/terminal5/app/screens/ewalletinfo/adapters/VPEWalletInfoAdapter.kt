/*
 * Supplies the two pages of a ViewPager2 for the e-wallet info screen, with profile first and
 * details second. It also holds a tab configuration strategy that a TabLayoutMediator can use to
 * title the matching tabs.
 */
package quamelio.terminal5.app.screens.ewalletinfo.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import fxopen.mobile.trader.R

import quamelio.terminal5.app.screens.ewalletinfo.details.EWalletInfoDetailsTabFragment
import quamelio.terminal5.app.screens.ewalletinfo.profile.EWalletInfoProfileTabFragment

class VPEWalletInfoAdapter(
    fragment: Fragment
) : FragmentStateAdapter(
    fragment
) {

    /**
     * Titles follow the same position order as createFragment. A position other than 0 or 1 leaves
     * the tab without text.
     */
    val tabConfigurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
        when (position) {
            0 -> { tab.setText(R.string.ui_title_profile) }
            1 -> { tab.setText(R.string.ui_title_cabinet_details) }
        }
    }

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if(position == 0) {
            EWalletInfoProfileTabFragment()
        }
        else {
            EWalletInfoDetailsTabFragment()
        }
    }
}
