/*
 * Forwards each page selection to the fragment's pager controller, then saves the position as
 * lastSelectedPageSimple in the shared new-order data.
 */
package quamelio.terminal.app.trading.stop_limit.simple

import androidx.viewpager2.widget.ViewPager2

internal class SimplePageChangeCallback(val fragment: FragNewOrderPendingSimple): ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.symbolIDataPagerController.onPageChangeCallback(position)
        fragment.fData.fdno.lastSelectedPageSimple=position
    }
}
