/*
 * Supplies the four ViewPager2 pages by comparing the requested position with each page's
 * fragPosition in SymbolDataFragments and handing creation to the matching controller factory
 * method.
 */
package quamelio.terminal.app.trading.additional_zone

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class SymbolIDataPagerAdapter(
    val controller: SymbolIDataPagerController,
    val parentFragment: Fragment
) : FragmentStateAdapter(parentFragment) {

    /**
     * Example: position 1 equals PAGE_MY_PORTFOLIO.fragPosition, so createFragMyOrders runs, and
     * any position outside 0 to 3 throws.
     */
    override fun createFragment(position: Int): Fragment {
        return if (position == SymbolDataFragments.PAGE_TNS.fragPosition) {
            controller.createFragTnS()
        } else if (position == SymbolDataFragments.PAGE_MY_PORTFOLIO.fragPosition) {
            controller.createFragMyOrders()
        } else if (position == SymbolDataFragments.PAGE_CHART_MINI.fragPosition) {
            controller.createFragChart()
        } else if (position == SymbolDataFragments.PAGE_L2_DEPTH.fragPosition) {
            controller.createFragL2Depth()
        } else {
            throw IllegalArgumentException("Invalid position $position")
        }
    }

    override fun getItemCount(): Int {
        // This count matches the four SymbolDataFragments entries at positions 0 to 3, so adding a
        // page means changing this value and the branches in createFragment together.
        return 4
    }

}
