package quamelio.terminal5.app.screens.market

import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import dradanex.quamelio.terminal.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.screens.orders.TradeSteps
import stubs.trading.Market

/**
 * Level 2 and time & sales of a share on its new order screen: the depth levels the stand-in
 * quotes (level k is k spreads from the best price) and the trades of the share's trades symbol.
 */
@RunWith(RobolectricTestRunner::class)
class TimeAndSalesTest {
    @get:Rule val run = TemporaryFolder()
    private var standIns: LogonSteps.StandIns? = null

    @After fun stop() { standIns?.close() }

    @Test fun depthAndTradesOfTheStandIn() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openNewOrder(terminal, "AAPL")
        // level 2, the page shown first: deeper levels (k spreads below the bid, above the ask) of
        // a quote of the stand-in's last seconds, seen while scrolling down as a person does
        val depth = terminal.findViewById<RecyclerView>(R.id.rvL2MarketDepth)
        val market = Market(standIns.data, System.currentTimeMillis())
        val seen = mutableSetOf<Double>()
        TradeSteps.await(terminal, "the stand-in's deeper depth levels") {
            if (depth.canScrollVertically(1)) depth.scrollBy(0, depth.getChildAt(0).height) else depth.scrollToPosition(0)
            seen += MarketSteps.texts(depth).mapNotNull { MarketSteps.price(it) }
            (0..30).map { market.quote("AAPL", System.currentTimeMillis() - it * 1000L) }.firstOrNull { (bid, ask) ->
                (1..4).any { k -> "%.2f".format(Locale.US, bid - k * (ask - bid)).toDouble() in seen && "%.2f".format(Locale.US, ask + k * (ask - bid)).toDouble() in seen }
            }
        }
        // time & sales: the first page, picked by its tab
        terminal.findViewById<TabLayout>(R.id.tabsIndicator).getTabAt(0)!!.select()
        val prices = TradeSteps.await(terminal, "the stand-in's trades") {
            val list = terminal.findViewById<ExpandableListView>(R.id.expandable_list)
            if (list.expandableListAdapter?.groupCount ?: 0 > 0) list.setSelectedChild(0, 0, true)   // scrolled to the newest trade
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.price)?.text?.toString() }.takeIf { it.isNotEmpty() }
        }
        val served = market.trades("AAPL_L", System.currentTimeMillis(), -300).map { it[1] }.toSet()
        prices.forEach { assertTrue("$it in $served", MarketSteps.price(it) in served) }
    }
}
