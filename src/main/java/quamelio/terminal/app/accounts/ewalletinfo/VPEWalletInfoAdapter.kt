/*
 * Backs a two-page pager: position 0 creates the profile fragment, and every other position
 * creates FragEWalletInfoDetails.
 */
package quamelio.terminal.app.accounts.ewalletinfo

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class VPEWalletInfoAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) { FragEWalletInfoProfile() } else { FragEWalletInfoDetails() }
    }
}
