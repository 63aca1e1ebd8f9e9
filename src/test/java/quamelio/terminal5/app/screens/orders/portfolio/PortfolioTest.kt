package quamelio.terminal5.app.screens.orders.portfolio

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.orders.TradeSteps
import quamelio.terminal5.format.Formatters
import stubs.trading.Market
import stubs.trading.StandInBook

/**
 * The portfolio, logged in to the stand-in's gross account with a bought
 * position and a waiting limit order: the order is cancelled from the orders tab or its price changed
 * on its screen, and the position closed from its own screen, in full or in part, by an opposite
 * position, or by its stop loss or take profit, or many at once with the orders; the stand-in
 * computes each. On the net account, two buys and a sell make one position of the stand-in's volume
 * and average price, in the portfolio and on its screen.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioTest {
    @get:Rule val run = TemporaryFolder()
    /**
     * Set in start before each test; reading it any earlier throws, as lateinit does.
     */
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }

    @After fun stop() = standIns.close()

    /**
     * One filled market buy plus one limit buy at 100.00: the order is cancelled from the orders
     * tab first, then the position is closed.
     */
    @Test fun cancelAnOrderAndCloseAPosition() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.marketOrder(terminal, standIns, "100001")
        TradeSteps.pendingOrderForm(terminal, R.id.button_limit, "100.00")
        TradeSteps.placeOrder(terminal, R.id.buy)
        TradeSteps.await(terminal, "the stand-in's order") { StandInBook.orders(standIns.trading, "100001").singleOrNull() }

        openOrder(terminal)
        TradeSteps.await(terminal, "the order's delete button") { ScreenSteps.view<View>(terminal, R.id.btn_delete) }.performClick()
        // The delete asks first; only the dialog's done button sends the cancel.
        TradeSteps.await(terminal, "the delete question") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        TradeSteps.await(terminal, "the order cancelled") { StandInBook.orders(standIns.trading, "100001").takeIf { it.isEmpty() } }

        TradeSteps.closePosition(terminal)
        TradeSteps.await(terminal, "the position closed") { StandInBook.positions(standIns.trading, "100001").takeIf { it.isEmpty() } }
        // Deals are (kind, symbol) pairs; exactly one close shows the position was closed once and
        // the cancel made no close.
        assertEquals(1, StandInBook.deals(standIns.trading, "100001").count { it.first == "POSITION_CLOSED" })
    }

    @Test fun modifyAnOrdersPrice() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        // No market order here, so the form is opened directly and the limit is the account's only
        // order.
        TradeSteps.openNewOrder(terminal, "AAPL")
        TradeSteps.pendingOrderForm(terminal, R.id.button_limit, "100.00")
        TradeSteps.placeOrder(terminal, R.id.buy)
        TradeSteps.await(terminal, "the stand-in's order") { StandInBook.orders(standIns.trading, "100001").singleOrNull() }

        openOrder(terminal)
        TradeSteps.typeIntoLine(terminal, TradeSteps.await(terminal, "the order's price line") { ScreenSteps.view<View>(terminal, R.id.line_at_price) }, "99.00")
        InfoSteps.pause()
        // The await holds until the button is enabled by the typed price, so the click never lands
        // on a disabled button.
        TradeSteps.await(terminal, "the order's modify button") { ScreenSteps.view<View>(terminal, R.id.btn_modify)?.takeIf { it.isEnabled } }.performClick()
        TradeSteps.await(terminal, "the modify confirmation") { LogonSteps.dialogView(terminal, R.id.btn_yes) }.performClick()
        TradeSteps.await(terminal, "the stand-in's order at the new price") { StandInBook.orders(standIns.trading, "100001").singleOrNull()?.takeIf { it.price == 99.0 } }
    }

    @Test fun orderPriceKeypadShowsTheEquityInTheAccountsCurrency() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        // The first currency with id EUR gives the group name whose row leads to EURUSD.
        val group = standIns.data.currencies.first { it.id == "EUR" }.type   // the group of its base currency; not a favourite
        // Wait until the groups list shows that group's name, then tap the first row holding it.
        val groups = TradeSteps.await(terminal, "the symbol's group") { ScreenSteps.view<RecyclerView>(terminal, R.id.groups)?.takeIf { InfoSteps.texts(it).contains(group) } }
        InfoSteps.tap((0 until groups.childCount).map { groups.getChildAt(it) }.first { InfoSteps.texts(it).contains(group) })
        TradeSteps.openNewOrder(terminal, "EURUSD")
        TradeSteps.pendingOrderForm(terminal, R.id.button_limit, "1.05000")
        TradeSteps.placeOrder(terminal, R.id.buy)
        TradeSteps.await(terminal, "the stand-in's order") { StandInBook.orders(standIns.trading, "100001").singleOrNull() }

        openOrder(terminal)
        // Tapping the price line's value opens the keypad dialog, which shows the equity.
        TradeSteps.await(terminal, "the order's price line") { ScreenSteps.view<View>(terminal, R.id.line_at_price) }.findViewById<View>(R.id.value).performClick()
        // The await holds until the equity line is filled, since it may be empty at first.
        val equity = TradeSteps.await(terminal, "the keypad's equity") { (LogonSteps.dialogView(terminal, R.id.lineValue1) as TextView?)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        // at most the two decimals of USD, not the five of the symbol's prices (the app's shared
        // formatters drop trailing zeros for good once a screen has asked them to)
        val shown = equity.replace(Regex("[\\s\\u00A0\\u202FA-Z]"), "")
        // After spaces, no-break spaces and capital letters are stripped, "10 000.00 USD" gives
        // "10000.00", which matches; a five-decimal "10000.00000" would not. The shown text is the
        // failure message.
        assertTrue(shown, Regex("\\d+(\\.\\d{1,2})?").matches(shown))
        // A tolerance of 0.005 is half a cent, so a two-decimal display rounded from the book's
        // equity still matches.
        assertEquals(StandInBook.equity(standIns.trading, "100001"), shown.toDouble(), 0.005)
    }

    /**
     * On the net account, each order from the same form adds or removes one unit.
     */
    @Test fun netAccountHoldsOnePositionOfTheSymbol() {
        val terminal = TradeSteps.logIn(standIns, "100002")
        TradeSteps.openNewOrder(terminal, "AAPL")
        // The qty of each pair is the net volume expected after that order, not the order's size:
        // 1 after the first buy, 2 after the second, and back to 1 after the sell.
        for ((button, qty) in listOf(R.id.buy to 1.0, R.id.buy to 2.0, R.id.sell to 1.0)) {
            TradeSteps.placeOrder(terminal, button)
            TradeSteps.await(terminal, "the stand-in's net volume $qty") { StandInBook.netPositions(standIns.trading, "100002").singleOrNull()?.takeIf { it.qty == qty } }
        }
        // single() fails unless the net account holds exactly one position.
        val position = StandInBook.netPositions(standIns.trading, "100002").single()
        // shown by the symbol's formatter, which rounds half to even (an average of x.xx5 may round down), not as %.2f does
        val price = Formatters[standIns.data.symbols.first { it.id == "AAPL" }.precision].formatMath(TTDecimal.getDecimalOrNull(position.price))

        TradeSteps.openDrawerItem(terminal, R.string.app_portfolio_title)
        TradeSteps.tab(terminal, terminal.getString(R.string.ui_positions)).performClick()
        val rows = TradeSteps.await(terminal, "the net position") { ScreenSteps.view<ViewGroup>(terminal, R.id.brief_table)?.takeIf { it.childCount > 0 } }
        // One row: the buys and the sell are folded into a single position.
        assertEquals(1, rows.childCount)
        // The volume reads 1, a no-break space, then Lot.
        assertEquals("1\u00a0Lot", rows.getChildAt(0).findViewById<TextView>(R.id.volume).text.toString())
        // The price comes from the symbol's formatter, so the row and the screen are checked
        // against the same rounding.
        assertEquals("@$price", rows.getChildAt(0).findViewById<TextView>(R.id.positionPrice).text.toString())

        TradeSteps.openPosition(terminal)
        val openPrice = TradeSteps.await(terminal, "the position's open price") { ScreenSteps.view<TextView>(terminal, R.id.open_price)?.takeIf { it.text.isNotEmpty() } }
        assertEquals(price, openPrice.text.toString())
        // 1 is left over: 1 + 2 − 1.
        assertEquals("1", terminal.findViewById<TextView>(R.id.leftover_volume).text.toString())
    }

    /** From the portfolio's orders tab to the screen of its first order. */
    private fun openOrder(terminal: Activity) {
        // The first row of the brief table opens its list table; the first row there opens that
        // order's screen. Every caller has exactly one waiting order, so that row is the order.
        TradeSteps.openDrawerItem(terminal, R.string.app_portfolio_title)
        TradeSteps.tab(terminal, terminal.getString(R.string.ui_orders)).performClick()
        TradeSteps.await(terminal, "the orders") { ScreenSteps.view<ViewGroup>(terminal, R.id.brief_table)?.getChildAt(0) }.performClick()
        TradeSteps.await(terminal, "the orders list") { ScreenSteps.view<ViewGroup>(terminal, R.id.list_table)?.getChildAt(0) }.performClick()
    }

    @Test fun closeAPositionInPart() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openNewOrder(terminal, "AAPL")
        // Volume 2, so that closing 1 leaves a position.
        TradeSteps.typeIntoLine(terminal, terminal.findViewById(R.id.line_amount), "2")
        TradeSteps.placeOrder(terminal, R.id.buy)
        TradeSteps.await(terminal, "the stand-in's position") { StandInBook.positions(standIns.trading, "100001").singleOrNull() }

        TradeSteps.openPosition(terminal)
        val line = TradeSteps.await(terminal, "the partial close line") { ScreenSteps.view<View>(terminal, R.id.line_partial_close) }
        TradeSteps.typeIntoLine(terminal, line, "1")
        // A tick on a box that is already ticked would clear it, so tick only when it is clear.
        if (!line.findViewById<CompoundButton>(R.id.checkbox).isChecked) TradeSteps.tick(line)
        // The button reads the partial-close label only once the screen has taken the typed
        // volume; clicking earlier would close the whole position.
        TradeSteps.await(terminal, "the partial close button") { terminal.findViewById<Button>(R.id.btn_close).takeIf { it.text == terminal.getString(R.string.ui_partial_close_camel_case) } }.performClick()
        TradeSteps.await(terminal, "the partial close confirmation") { LogonSteps.dialogView(terminal, R.id.btn_yes) }.performClick()
        // 2 − 1 leaves a quantity of 1.0 in the one remaining position.
        TradeSteps.await(terminal, "the position closed in part") { StandInBook.positions(standIns.trading, "100001").singleOrNull()?.takeIf { it.qty == 1.0 } }
        assertEquals(1, StandInBook.deals(standIns.trading, "100001").count { it.first == "POSITION_CLOSED" })
    }

    @Test fun aPositionsScreenShowsItsProfitInPercent() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.marketOrder(terminal, standIns, "100001")
        TradeSteps.openPosition(terminal)
        // the setting to show the profit in percent is on by default
        TradeSteps.await(terminal, "the net profit with its percent") { ScreenSteps.view<TextView>(terminal, R.id.net_profit)?.takeIf { it.text.endsWith("%)") } }
    }

    /** Logged in to the gross account: a market buy, then a second market order (R.id.buy or R.id.sell) from the same form. */
    private fun twoPositions(second: Int): Activity {
        // Both orders come from the form that marketOrder leaves open, so the second needs only
        // the button.
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.marketOrder(terminal, standIns, "100001")
        TradeSteps.placeOrder(terminal, second)
        // The gross account keeps both orders as separate positions, even when the second is an
        // opposite sell.
        TradeSteps.await(terminal, "the stand-in's two positions") { StandInBook.positions(standIns.trading, "100001").takeIf { it.size == 2 } }
        return terminal
    }

    @Test fun closeByTwoOppositePositions() {
        // A buy and then a sell give the position an opposite to close by.
        val terminal = twoPositions(R.id.sell)

        TradeSteps.openPosition(terminal)
        // The pause lets the position screen settle before the button is looked up.
        InfoSteps.pause()
        TradeSteps.await(terminal, "the close-by button") { ScreenSteps.view<View>(terminal, R.id.btn_close_by)?.takeIf { it.isEnabled } }.performClick()
        // The close-by dialog lists the opposite positions; with two positions, the first row is
        // the sell.
        val other = TradeSteps.await(terminal, "the opposite positions") { (LogonSteps.dialogView(terminal, R.id.list) as? RecyclerView)?.getChildAt(0) }
        InfoSteps.pause()
        other.performClick()
        TradeSteps.await(terminal, "the close-by question") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        TradeSteps.await(terminal, "both positions closed") { StandInBook.positions(standIns.trading, "100001").takeIf { it.isEmpty() } }
        // Close-by closes both positions, which makes two close deals.
        assertEquals(2, StandInBook.deals(standIns.trading, "100001").count { it.first == "POSITION_CLOSED" })
    }

    @Test fun aPositionClosesAtItsStopLossOrTakeProfit() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.marketOrder(terminal, standIns, "100001")
        TradeSteps.openPosition(terminal)
        // just below and above the stand-in's bid, where a bought position closes: its walk crosses one
        val bid = Market(standIns.data, System.currentTimeMillis()).quote("AAPL")[0]
        // With a bid of 150.137, the stop loss reads "150.12" and the take profit "150.16": %.2f
        // rounds each value 0.02 away.
        val stopLoss = "%.2f".format(Locale.US, bid - 0.02)
        val takeProfit = "%.2f".format(Locale.US, bid + 0.02)
        // Each line is ticked before typing, which makes its value field take the price.
        for ((id, value) in listOf(R.id.line_stop_loss to stopLoss, R.id.line_take_profit to takeProfit)) {
            val line = TradeSteps.await(terminal, "the position's line") { ScreenSteps.view<View>(terminal, id) }
            TradeSteps.tick(line)
            TradeSteps.typeIntoLine(terminal, line, value)
        }
        TradeSteps.await(terminal, "the position's modify button") { ScreenSteps.view<View>(terminal, R.id.btn_modify)?.takeIf { it.isEnabled } }.performClick()
        TradeSteps.await(terminal, "the modify confirmation") { LogonSteps.dialogView(terminal, R.id.btn_yes) }.performClick()
        // Waiting on the stop loss alone is enough, since the modify sends both levels together.
        val position = TradeSteps.await(terminal, "the stand-in's stop loss and take profit") {
            StandInBook.positions(standIns.trading, "100001").singleOrNull()?.takeIf { it.stopLoss != null }
        }
        assertEquals(stopLoss.toDouble(), position.stopLoss!!, 1e-9)
        assertEquals(takeProfit.toDouble(), position.takeProfit!!, 1e-9)
        // waitFor gives null if its bound of 120_000 runs out with a position still open; the
        // elvis turns that into a failure.
        LogonSteps.waitFor(terminal, 120_000) { StandInBook.positions(standIns.trading, "100001").takeIf { it.isEmpty() } }
            ?: throw AssertionError("the position did not close at its stop loss or take profit")
        // Exactly one close: hitting a level closes the position once.
        assertEquals(1, StandInBook.deals(standIns.trading, "100001").count { it.first == "POSITION_CLOSED" })
    }

    @Test fun aSoldPositionFarFromItsTakeProfitIsNotMarked() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        // The sell button gives a sold position, which takes its profit below the ask.
        TradeSteps.marketOrder(terminal, standIns, "100001", R.id.sell)
        TradeSteps.openPosition(terminal)
        // far below the stand-in's ask, where a sold position takes its profit
        val ask = Market(standIns.data, System.currentTimeMillis()).quote("AAPL")[1]
        val line = TradeSteps.await(terminal, "the position's take profit line") { ScreenSteps.view<View>(terminal, R.id.line_take_profit) }
        TradeSteps.tick(line)
        // Ten below the ask sits far from the price, so the summary should stay unmarked.
        TradeSteps.typeIntoLine(terminal, line, "%.2f".format(Locale.US, ask - 10))
        TradeSteps.await(terminal, "the position's modify button") { ScreenSteps.view<View>(terminal, R.id.btn_modify)?.takeIf { it.isEnabled } }.performClick()
        TradeSteps.await(terminal, "the modify confirmation") { LogonSteps.dialogView(terminal, R.id.btn_yes) }.performClick()
        TradeSteps.await(terminal, "the stand-in's take profit") { StandInBook.positions(standIns.trading, "100001").singleOrNull()?.takeIf { it.takeProfit != null } }
        // a tick clears the summary's colour and marks it only near or past a level
        TradeSteps.await(terminal, "the summary unmarked") { ScreenSteps.view<View>(terminal, R.id.top_summary)?.takeIf { (it.background as? ColorDrawable)?.color == 0 } }
    }

    @Test fun closeManyPositionsAndCancelManyOrders() {
        // Two buys, so the close-many buy item applies to both.
        val terminal = twoPositions(R.id.buy)
        // Two limit buys below the market at 100.00 and 99.00, to cancel together.
        for (price in listOf("100.00", "99.00")) {
            TradeSteps.pendingOrderForm(terminal, R.id.button_limit, price)
            TradeSteps.placeOrder(terminal, R.id.buy)
        }
        TradeSteps.await(terminal, "the stand-in's two orders") { StandInBook.orders(standIns.trading, "100001").takeIf { it.size == 2 } }

        TradeSteps.openDrawerItem(terminal, R.string.app_portfolio_title)
        TradeSteps.tab(terminal, terminal.getString(R.string.ui_positions)).performClick()
        // close_buy closes every ticked buy position.
        closeMany(terminal, R.id.close_buy)
        TradeSteps.await(terminal, "the positions closed") { StandInBook.positions(standIns.trading, "100001").takeIf { it.isEmpty() } }
        TradeSteps.tab(terminal, terminal.getString(R.string.ui_orders)).performClick()
        // delete_buy_limit cancels every ticked buy limit.
        closeMany(terminal, R.id.delete_buy_limit)
        TradeSteps.await(terminal, "the orders cancelled") { StandInBook.orders(standIns.trading, "100001").takeIf { it.isEmpty() } }
        val deals = StandInBook.deals(standIns.trading, "100001")
        // Two closes and two cancels: each position and each order is handled once.
        assertEquals(2, deals.count { it.first == "POSITION_CLOSED" })
        assertEquals(2, deals.count { it.first == "ORDER_CANCELLED" })
    }

    /** The brief's rows all ticked, its close-many button, the item of its menu, and OK to the question. */
    private fun closeMany(terminal: Activity, item: Int) {
        // Ticking check_all selects every row of the shown brief.
        TradeSteps.await(terminal, "the tick for all rows") { ScreenSteps.view<View>(terminal, R.id.check_all) }.performClick()
        // Letting the queued work run before the popup is opened.
        ScreenSteps.idle()
        TradeSteps.pickFromPopup(terminal, R.id.close_many_actions, item)
        TradeSteps.await(terminal, "the close many question") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        // Idle again so the closing or cancelling goes out before the caller's await.
        ScreenSteps.idle()
    }
}
