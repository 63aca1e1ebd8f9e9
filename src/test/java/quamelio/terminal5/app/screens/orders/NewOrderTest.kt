package quamelio.terminal5.app.screens.orders

import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.trading.additional_zone.SymbolDataFragments
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.ui.DateTimeLineView
import quamelio.terminal.common.ui.WheelSpinner
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.TerminalMenuSteps
import quamelio.terminal5.app.screens.InfoSteps
import stubs.trading.Market
import stubs.trading.StandInBook
import java.util.Calendar
import java.util.Locale

/**
 * New orders from the market watch, logged in to the stand-in's gross account:
 * a market buy fills at the stand-in's price and its position shows in the portfolio; a buy limit
 * below the market waits as the stand-in's pending order, and one placed from the simple form with a
 * stop loss and take profit reaches it with both; stop orders wait until the stand-in's
 * price crosses them and fill there; a stop-limit order becomes a limit at its price where the
 * price crosses its stop; a limit order good till the date set on the form reaches the stand-in with
 * that expiry and is expired there at it, and an hour its wheel is turned back to is taken; a zero
 * volume is refused by the form.
 */
@RunWith(RobolectricTestRunner::class)
class NewOrderTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun marketBuyFillsAndThePositionAppears() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        val position = TradeSteps.marketOrder(terminal, standIns, "100001")
        assertEquals("AAPL", position.symbol)
        assertTrue(position.buy)
        assertEquals(1.0, position.qty, 0.0)

        TradeSteps.openDrawerItem(terminal, R.string.app_portfolio_title)
        val row = TradeSteps.await(terminal, "the position in the portfolio") { ScreenSteps.view<View>(terminal, R.id.position_row) }
        assertEquals("AAPL", row.findViewById<TextView>(R.id.symbol).text.toString())
        assertEquals("BUY", row.findViewById<TextView>(R.id.side).text.toString())
        row.performClick()
        val price = TradeSteps.await(terminal, "the position's open price") { ScreenSteps.view<TextView>(terminal, R.id.price) }
        assertEquals("@%.2f".format(java.util.Locale.US, position.price), price.text.toString())
    }

    @Test fun limitOrderWaits() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openNewOrder(terminal, "AAPL")
        TradeSteps.pendingOrderForm(terminal, R.id.button_limit, "100.00")
        TradeSteps.placeOrder(terminal, R.id.buy)
        val order = TradeSteps.await(terminal, "the stand-in's pending order") { StandInBook.orders(standIns.trading, "100001").singleOrNull() }
        assertEquals("AAPL", order.symbol)
        assertEquals(100.0, order.price!!, 1e-9)
        LogonSteps.waitFor<Unit>(terminal, 3_000) { null }
        assertEquals(listOf<Any>(), StandInBook.positions(standIns.trading, "100001"))
    }

    @Test fun stopOrdersFillWhereThePriceCrossesThem() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openNewOrder(terminal, "AAPL")
        // a buy stop just above the stand-in's ask and a sell stop just below its bid: its walk crosses one
        val (bid, ask) = Market(standIns.data, System.currentTimeMillis()).quote("AAPL")
        val stops = mapOf(true to ask + 0.01, false to bid - 0.01)
        for ((buy, stop) in stops) {
            TradeSteps.pendingOrderForm(terminal, R.id.button_stop, "%.2f".format(Locale.US, stop))
            TradeSteps.placeOrder(terminal, if (buy) R.id.buy else R.id.sell)
        }
        val position = LogonSteps.waitFor(terminal, 120_000) { StandInBook.positions(standIns.trading, "100001").firstOrNull() }
            ?: throw AssertionError("no stop filled: " + StandInBook.orders(standIns.trading, "100001").map { it.type to it.stopPrice })
        val stop = stops.getValue(position.buy)
        assertTrue("filled at ${position.price}, stop $stop", if (position.buy) position.price >= stop - 1e-9 else position.price <= stop + 1e-9)
        StandInBook.orders(standIns.trading, "100001").forEach { assertEquals("STOP", it.type) }
    }

    // the limit price line heads the order form's market depth list, below the form's other rows: the
    // test host's default screen (470dp high) leaves that list no height, a phone's shows its head
    @Config(qualifiers = "h800dp")
    @Test fun stopLimitTurnsIntoALimitWhereThePriceCrossesItsStop() {
        val terminal = TradeSteps.logIn(standIns, "100001") as TTerminal
        advancedOrderForm(terminal, R.string.ui_stop_limit)
        // a buy stop just above the stand-in's ask and a sell stop just below its bid, each with its limit a dollar behind
        val (bid, ask) = Market(standIns.data, System.currentTimeMillis()).quote("AAPL")
        val orders = mapOf(R.id.button_buy to (ask + 0.01 to ask - 1.0), R.id.button_sell to (bid - 0.01 to bid + 1.0))
        for ((side, prices) in orders) {
            TradeSteps.await(terminal, "the side") { ScreenSteps.view<View>(terminal, side) }.performClick()
            TradeSteps.typeIntoLine(terminal, terminal.findViewById(R.id.line_at_price), "%.2f".format(Locale.US, prices.first))
            TradeSteps.typeIntoLine(terminal, TradeSteps.await(terminal, "the limit price line") { ScreenSteps.view<View>(terminal, R.id.line_limit_price) },
                "%.2f".format(Locale.US, prices.second))
            TradeSteps.placeOrder(terminal, R.id.btn_submit)
        }
        TradeSteps.await(terminal, "the stand-in's stop-limit orders") { StandInBook.orders(standIns.trading, "100001").takeIf { it.size == 2 } }
        val limit = LogonSteps.waitFor(terminal, 120_000) { StandInBook.orders(standIns.trading, "100001").firstOrNull { it.type == "LIMIT" } }
            ?: throw AssertionError("no stop crossed: " + StandInBook.orders(standIns.trading, "100001").map { it.type to it.stopPrice })
        val given = orders.values.single { "%.2f".format(Locale.US, it.first).toDouble() == limit.stopPrice }.second
        assertEquals("%.2f".format(Locale.US, given).toDouble(), limit.price!!, 1e-9)
        assertEquals(listOf<Any>(), StandInBook.positions(standIns.trading, "100001"))
    }

    // the limit form's lines head the market depth list too (see above); its expiration line, below
    // the others, shows on a taller phone's screen
    @Config(qualifiers = "h1000dp")
    @Test fun limitOrderGoodTillDateExpiresThen() {
        val terminal = TradeSteps.logIn(standIns, "100001") as TTerminal
        advancedOrderForm(terminal, R.string.ui_limit)
        TradeSteps.typeIntoLine(terminal, TradeSteps.await(terminal, "the price line") { ScreenSteps.view<View>(terminal, R.id.line_at_price) }, "100.00")
        // the expiration line: good till date, then its time turned on the dialog's wheels to 90 s ahead
        // (the form refuses an expiry that has passed, and a loaded machine takes its time over the steps)
        val expiration = TradeSteps.await(terminal, "the expiration line") { ScreenSteps.view<View>(terminal, R.id.line_time) }
        openExpiryTime(terminal, expiration)
        val expiry = Calendar.getInstance(DateTimeManager.getSessionTimeZone(MultiConnectionManager.getAppConnection()!!.tradingSessionStatus))
            .apply { timeInMillis = (System.currentTimeMillis() / 1000 + 90) * 1000 }
        mapOf(R.id.spinner_hours to Calendar.HOUR_OF_DAY, R.id.spinner_minutes to Calendar.MINUTE, R.id.spinner_sec to Calendar.SECOND).forEach { (wheel, field) ->
            // the wheel reports the row it stands on when it next moves: turned there, then settled there
            repeat(2) { (LogonSteps.dialogView(terminal, wheel) as WheelSpinner).setPosition(expiry.get(field)); ScreenSteps.idle() }
        }
        InfoSteps.tap(LogonSteps.dialogView(terminal, R.id.button_ok)!!)
        TradeSteps.placeOrder(terminal, R.id.btn_submit)
        val order = TradeSteps.await(terminal, "the stand-in's pending order") { StandInBook.orders(standIns.trading, "100001").singleOrNull() }
        assertEquals(expiry.time, order.expires)
        LogonSteps.waitFor(terminal, 120_000) { StandInBook.orders(standIns.trading, "100001").takeIf { it.isEmpty() } }
            ?: throw AssertionError("not expired by ${System.currentTimeMillis() - expiry.timeInMillis} ms past its expiry")
        assertTrue(System.currentTimeMillis() >= expiry.timeInMillis)
        assertEquals(listOf("ORDER_EXPIRED" to "AAPL"), StandInBook.deals(standIns.trading, "100001").filter { it.first == "ORDER_EXPIRED" })
    }

    // the expiry's hour wheel turned back by an hour: the line takes that hour
    @Config(qualifiers = "h1000dp")
    @Test fun expiryHourTurnedBackIsTaken() {
        val terminal = TradeSteps.logIn(standIns, "100001") as TTerminal
        advancedOrderForm(terminal, R.string.ui_limit)
        val expiration = TradeSteps.await(terminal, "the expiration line") { ScreenSteps.view<DateTimeLineView>(terminal, R.id.line_time) }
        openExpiryTime(terminal, expiration)
        val expiry = Calendar.getInstance(DateTimeManager.getSessionTimeZone(MultiConnectionManager.getAppConnection()!!.tradingSessionStatus))
            .apply { time = expiration.value; set(Calendar.HOUR_OF_DAY, (get(Calendar.HOUR_OF_DAY) + 23) % 24) }
        (LogonSteps.dialogView(terminal, R.id.spinner_hours) as WheelSpinner).setPosition(expiry.get(Calendar.HOUR_OF_DAY))
        ScreenSteps.idle()
        InfoSteps.tap(LogonSteps.dialogView(terminal, R.id.button_ok)!!)
        assertEquals(expiry.timeInMillis / 1000, expiration.value.time / 1000)
    }

    // the stop loss and take profit lines head the market depth list, as the advanced forms' lines do (see above)
    @Config(qualifiers = "h800dp")
    @Test fun pendingOrderTakesItsStopLossAndTakeProfit() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openNewOrder(terminal, "AAPL")
        TradeSteps.pendingOrderForm(terminal, R.id.button_limit, "100.00")
        // the form opens on its mini chart; the market depth's page, picked by its tab, heads its list with the lines
        terminal.findViewById<TabLayout>(R.id.tabsIndicator).getTabAt(SymbolDataFragments.PAGE_L2_DEPTH.fragPosition)!!.select()
        for ((id, value) in listOf(R.id.line_stop_loss to "90.00", R.id.line_take_profit to "120.00")) {
            val line = TradeSteps.await(terminal, "the line's box") { ScreenSteps.view<View>(terminal, id)?.takeIf { it.findViewById<View>(R.id.checkbox).isShown } }
            TradeSteps.tick(line)
            TradeSteps.typeIntoLine(terminal, line, value)
        }
        TradeSteps.placeOrder(terminal, R.id.buy)
        val order = TradeSteps.await(terminal, "the stand-in's pending order") { StandInBook.orders(standIns.trading, "100001").singleOrNull() }
        assertEquals(listOf(100.0, 90.0, 120.0), listOf(order.price, order.stopLoss, order.takeProfit))
    }

    @Test fun zeroVolumeIsRefusedByTheForm() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openNewOrder(terminal, "AAPL")
        val volume = terminal.findViewById<View>(R.id.line_amount)
        TradeSteps.typeIntoLine(terminal, volume, "0")
        val message = TradeSteps.await(terminal, "the form's refusal") { LogonSteps.dialogView(terminal, R.id.message) as? TextView }
        assertTrue(message.text.toString(), message.text.startsWith(terminal.getString(R.string.ui_numeric_excess_less)))
        LogonSteps.dialogView(terminal, R.id.done)!!.performClick()
        ScreenSteps.idle()
        assertEquals("1", volume.findViewById<TextView>(R.id.value).text.toString())
    }

    /** The expiration line set to good till date, and its expiry's dialog switched to the time wheels. */
    private fun openExpiryTime(terminal: TTerminal, expiration: View) {
        InfoSteps.tap(expiration.findViewById<View>(R.id.spinner).findViewById(R.id.root))
        ScreenSteps.clickDialogText(ETimeInForce.GOOD_TILL_DATE.humanLong)
        InfoSteps.tap(TradeSteps.await(terminal, "the expiry") { expiration.findViewById<View>(R.id.datetime)?.takeIf { it.isShown } })
        InfoSteps.tap(TradeSteps.await(terminal, "the time switch") { LogonSteps.dialogView(terminal, R.id.date_time_selector) })
    }

    /** The new order form's [tab] (stop limit, limit with expiration): a tab of the advanced trade mode the trade settings turn on. */
    private fun advancedOrderForm(terminal: TTerminal, tab: Int) {
        TerminalMenuSteps.openFromMenu(terminal, R.string.app_preferences_title)
        TradeSteps.await(terminal, "the settings groups") { ScreenSteps.view<View>(terminal, R.id.row_trade) }.performClick()
        TerminalMenuSteps.clickRow(terminal, R.id.preferenceList, terminal.getString(R.string.pref_trade_mod))
        TradeSteps.openDrawerItem(terminal, R.string.app_market_watch_title)
        TradeSteps.openNewOrder(terminal, "AAPL")
        InfoSteps.pause()
        ScreenSteps.findText(terminal.window.decorView, terminal.getString(tab))!!.let { (it.parent as View).performClick() }
    }
}
