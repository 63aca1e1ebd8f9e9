/*
 * On each page selection, notifies the pager controller and records the page in
 * fdno.lastSelectedPage; the cast throws if fData is not FDNewOrderPending.
 */
package quamelio.terminal.app.trading.stop_limit

import androidx.viewpager2.widget.ViewPager2

class SetupViewPagerPageChangeCallback(private val base: FragNewOrderLSBase<*>) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        base.symbolIDataPagerController.onPageChangeCallback(position)
        (base.fData as FDNewOrderPending).fdno.lastSelectedPage = position
    }
}
