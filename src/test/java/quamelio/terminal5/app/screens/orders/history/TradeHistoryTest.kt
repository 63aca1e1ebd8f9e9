package quamelio.terminal5.app.screens.orders.history

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.app.history.range.FDRangeSelect
import quamelio.terminal.common.kotlin.DateTimeManager
import java.util.Locale
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps.pause
import quamelio.terminal5.app.screens.orders.TradeSteps
import stubs.trading.Market
import stubs.trading.StandInBook

/**
 * Trade history after a fill: the market buy the stand-in filled is a row of
 * the history list, at the stand-in's fill price; a closed position's row at its open and close
 * prices; the range picked in the period dialog, the totals of a closed position, a transaction's
 * details, and a fill made while the history is open.
 */
@RunWith(RobolectricTestRunner::class)
class TradeHistoryTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun theFillIsInTheHistory() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        val position = TradeSteps.marketOrder(terminal, standIns, "100001")
        assertEquals(listOf("ORDER_FILLED" to "AAPL"), StandInBook.deals(standIns.trading, "100001"))

        TradeSteps.openDrawerItem(terminal, R.string.app_trade_history)
        val row = TradeSteps.await(terminal, "the fill in the history") { TradeSteps.row(terminal.findViewById(R.id.rv_list), "AAPL") }
        assertEquals("BUY", row.findViewById<TextView>(R.id.side).text.toString())
        assertEquals("@%.2f".format(java.util.Locale.US, position.price), row.findViewById<TextView>(R.id.price_open).text.toString())
        assertEquals(View.VISIBLE, row.visibility)
    }

    @Test fun aClosedPositionsRowShowsItsOpenAndClosePrices() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        val position = TradeSteps.marketOrder(terminal, standIns, "100001")
        TradeSteps.closePosition(terminal)
        val close = TradeSteps.await(terminal, "the close") { StandInBook.closePrices(standIns.trading, "100001").singleOrNull() }

        TradeSteps.openDrawerItem(terminal, R.string.app_trade_history)
        val list = terminal.findViewById<RecyclerView>(R.id.rv_list)
        val row = TradeSteps.await(terminal, "the close in the history") {
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r ->
                r.findViewById<TextView>(R.id.price_close)?.takeIf { it.visibility == View.VISIBLE }?.text?.isNotBlank() == true
            }
        }
        assertEquals("@%.2f".format(Locale.US, position.price), row.findViewById<TextView>(R.id.price_open).text.toString())
        assertEquals("@%.2f".format(Locale.US, close), row.findViewById<TextView>(R.id.price_close).text.toString())
    }

    @Test fun theDayRangeListsTheDealsAndTotalsTheirProfit() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.marketOrder(terminal, standIns, "100001")
        TradeSteps.closePosition(terminal)
        val profit = TradeSteps.await(terminal, "the close") { (StandInBook.balance(standIns.trading, "100001") - 10_000).takeIf { it != 0.0 } }

        TradeSteps.openDrawerItem(terminal, R.string.app_trade_history)
        pause()
        shadowOf(terminal).clickMenuItem(R.id.set_range)   // the screen handles it and answers false, as for its sort items
        TradeSteps.await(terminal, "the period dialog") { LogonSteps.dialogView(terminal, R.id.range_day) }.performClick()
        pause()
        LogonSteps.dialogView(terminal, R.id.button_save)!!.performClick()
        val from = terminal.getString(R.string.ui_from_date_label) + "\u00A0" + DateTimeManager.makeDateString(FDRangeSelect.getStartDayTime(System.currentTimeMillis()))
        TradeSteps.await(terminal, "the day's range") { terminal.findViewById<TextView>(R.id.fromDate).text.toString().takeIf { it == from } }
        val list = terminal.findViewById<RecyclerView>(R.id.rv_list)
        TradeSteps.await(terminal, "both deals") { list.adapter!!.itemCount.takeIf { it == 2 } }

        tap(terminal.findViewById(R.id.buttonOpen))
        val totals = TradeSteps.await(terminal, "the totals") { terminal.findViewById<RecyclerView>(R.id.total_list)?.takeIf { it.isShown && it.adapter!!.itemCount > 0 } }
        totals.scrollToPosition(totals.adapter!!.itemCount - 1)   // the trade totals close the list
        val total = TradeSteps.await(terminal, "the net trade total") { valueBeside(totals, R.string.ui_total_net_trade) }
        assertEquals(profit, total.replace(",", "").toDouble(), 0.0101)   // the account's two decimals, rounded down from the stand-in's sum (which carries float noise)
    }

    @Test fun aFillShowsItsDetailsAndAStopFilledWhileTheHistoryIsOpenJoinsIt() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        val position = TradeSteps.marketOrder(terminal, standIns, "100001")
        // a buy stop above the stand-in's asks of the next half minute and a sell stop below its bids: its walk crosses one later
        val now = System.currentTimeMillis()
        val quotes = Market(standIns.data, now).let { m -> (0 until 30).map { m.quote("AAPL", now + it * 1000L) } }
        for ((button, stop) in listOf(R.id.buy to quotes.maxOf { it[1] } + 0.01, R.id.sell to quotes.minOf { it[0] } - 0.01)) {
            TradeSteps.pendingOrderForm(terminal, R.id.button_stop, "%.2f".format(Locale.US, stop))
            TradeSteps.placeOrder(terminal, button)
        }

        TradeSteps.openDrawerItem(terminal, R.string.app_trade_history)
        val row = TradeSteps.await(terminal, "the fill in the history") { TradeSteps.row(terminal.findViewById(R.id.rv_list), "AAPL") }
        pause()
        row.performClick()
        val details = TradeSteps.await(terminal, "the details") { LogonSteps.dialogView(terminal, R.id.recyclerListDetails) }
        assertEquals(position.id.toString(), TradeSteps.await(terminal, "the order id") { valueBeside(details, R.string.ui_order_id_label) })
        pause()
        LogonSteps.dialogView(terminal, R.id.close)!!.performClick()
        TradeSteps.await(terminal, "the details closed") { terminal.takeIf { LogonSteps.dialogView(it, R.id.recyclerListDetails) == null } }
        assertEquals(1, StandInBook.positions(standIns.trading, "100001").size)

        val list = terminal.findViewById<RecyclerView>(R.id.rv_list)
        LogonSteps.waitFor(terminal, 300_000) { list.adapter!!.itemCount.takeIf { it == 2 && StandInBook.deals(standIns.trading, "100001").size == 2 } }
            ?: throw AssertionError("the stop's fill not in the open history: ${StandInBook.deals(standIns.trading, "100001")}, ${list.adapter!!.itemCount} rows")
    }


    /** A short tap (down, then up in place), as a finger gives it to a view with a touch listener. */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        ScreenSteps.idle()
    }

    /** The value shown beside the label (a totals or details row: name or label, then value). */
    private fun valueBeside(root: View?, label: Int): String? =
        root?.let { ScreenSteps.findText(it, it.context.getString(label)) }?.let { (it.parent as View).findViewById<TextView>(R.id.value)?.text?.toString() }
}
