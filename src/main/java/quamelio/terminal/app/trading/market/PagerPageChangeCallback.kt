package quamelio.terminal.app.trading.market

import androidx.viewpager2.widget.ViewPager2

internal class PagerPageChangeCallback constructor(private val market: FragNewOrderMarket) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // The pager is switched first; the page is then stored in the shared new-order data rather
        // than in this fragment's data.
        market.symbolIDataPagerController.onPageChangeCallback(position)
        market.fData.fdno.setLastSelectedPage(position)
    }
}
