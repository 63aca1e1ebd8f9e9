package quamelio.terminal5.app.screens.orders.balance

import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.PieChart
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.orders.TradeSteps
import stubs.trading.StandInBook

/**
 * Balance and account info after fills, on the stand-in's gross account: a
 * position bought and closed again moves the balance by its profit or loss, and the balance screen
 * shows the balance and equity the stand-in computed; its pie chart page has the equity as its one
 * sector, in the account's currency; its line chart (the menu's pie-or-bars switch) has the equity
 * as its one row, the whole of the total.
 */
@RunWith(RobolectricTestRunner::class)
class BalanceTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    private fun amount(view: TextView) = view.text.toString().replace(Regex("[\\s\\u00A0\\u202FA-Z]"), "").toDouble()

    @Test fun balanceAfterAFillIsTheStandInsOne() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.marketOrder(terminal, standIns, "100001")
        TradeSteps.closePosition(terminal)
        TradeSteps.await(terminal, "the position closed") { StandInBook.positions(standIns.trading, "100001").takeIf { it.isEmpty() } }
        val balance = StandInBook.balance(standIns.trading, "100001")
        assertNotEquals(10_000.0, balance, 1e-9)

        TradeSteps.openDrawerItem(terminal, R.string.app_account_info)
        val list = TradeSteps.await(terminal, "the account info") { ScreenSteps.view<RecyclerView>(terminal, R.id.list) }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        val shown = TradeSteps.await(terminal, "the balance") { ScreenSteps.view<TextView>(terminal, R.id.balance)?.takeIf { amount(it) == balance } }
        assertEquals(balance, amount(shown), 1e-9)
        assertEquals(balance, amount(terminal.findViewById(R.id.equity)), 1e-9)

        ScreenSteps.view<ViewPager>(terminal, R.id.pager)!!.currentItem = 1   // swiped to the chart
        val sectors = TradeSteps.await(terminal, "the pie chart") { ScreenSteps.view<PieChart>(terminal, R.id.pieChart)?.data?.dataSet?.entries?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("USD" to balance.toFloat()), sectors.map { it.label to it.value })
    }

    // the margin call and stop out levels, shown without trailing zeros, leave the balance its cents
    @Test fun balanceKeepsItsDecimalsBesideTheMarginLevels() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openDrawerItem(terminal, R.string.app_account_info)
        val list = TradeSteps.await(terminal, "the account info") { ScreenSteps.view<RecyclerView>(terminal, R.id.list) }
        TradeSteps.await(terminal, "the margin call level") { ScreenSteps.view<TextView>(terminal, R.id.margin_call_level)?.takeIf { it.text.isNotBlank() } }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        list.adapter!!.notifyDataSetChanged()   // the rows bound again, as on the account's next update
        val shown = TradeSteps.await(terminal, "the balance") { ScreenSteps.view<TextView>(terminal, R.id.balance)?.takeIf { it.text.isNotBlank() } }
        assertEquals("10\u00A0000.00", shown.text.toString().trim())
    }

    @Test fun lineChartShowsTheStandInsEquity() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openDrawerItem(terminal, R.string.app_account_info)
        TradeSteps.await(terminal, "the balance pager") { ScreenSteps.view<ViewPager>(terminal, R.id.pager) }.currentItem = 1
        TradeSteps.await(terminal, "the pie chart") { ScreenSteps.view<PieChart>(terminal, R.id.pieChart) }
        InfoSteps.pause()
        Shadows.shadowOf(terminal).clickMenuItem(R.id.change)   // the menu's "Pie or bars"
        val row = TradeSteps.await(terminal, "the line chart's row") { ScreenSteps.view<RecyclerView>(terminal, R.id.listVertical)?.getChildAt(0) }
        val equity = StandInBook.equity(standIns.trading, "100001")
        assertEquals("USD", row.findViewById<TextView>(R.id.labelAsset).text.toString())
        assertEquals(equity, amount(row.findViewById(R.id.labelAssetDescription)), 1e-9)
        assertEquals("100.00%", row.findViewById<TextView>(R.id.percent).text.toString())
        assertEquals(equity, amount(terminal.findViewById(R.id.amount)), 1e-9)
        val bar = TradeSteps.await(terminal, "the bar chart's bar") { ScreenSteps.view<RecyclerView>(terminal, R.id.listHorizontal)?.getChildAt(0) }
        assertEquals("USD 100.00%", bar.findViewById<TextView>(R.id.textBottom).text.toString())
    }

    /** The menu's "Edit account" page: the new password it hands over once changed reaches the connection. */
    @Test fun passwordChangedOnTheEditPageReachesTheConnection() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openDrawerItem(terminal, R.string.app_account_info)
        TradeSteps.await(terminal, "the account info") { ScreenSteps.view<RecyclerView>(terminal, R.id.list) }
        InfoSteps.pause()
        Shadows.shadowOf(terminal).clickMenuItem(R.id.editAccount)
        val page = TradeSteps.await(terminal, "the edit page") {
            ScreenSteps.view<WebView>(terminal, R.id.web_content)?.let { Shadows.shadowOf(it).getJavascriptInterface("android") }
        }
        // the page's calls; as on a device, it reaches only the methods marked @JavascriptInterface
        fun pageCalls(method: String, vararg args: Any) =
            page.javaClass.methods.first { it.name == method && it.isAnnotationPresent(JavascriptInterface::class.java) }.invoke(page, *args)
        pageCalls("setTempPassword", "new-demo")
        pageCalls("passwordChanged")
        assertEquals("new-demo", MultiConnectionManager.getAppConnection()!!.passwordOrEmpty)
    }
}
