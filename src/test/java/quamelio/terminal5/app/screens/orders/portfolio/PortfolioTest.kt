package quamelio.terminal5.app.screens.orders.portfolio

import android.view.View
import android.view.ViewGroup
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.orders.TradeSteps
import stubs.trading.StandInBook

/**
 * The portfolio (issue 17, job 3), logged in to the stand-in's gross account with a bought
 * position and a waiting limit order: the order is cancelled from the orders tab and the position
 * closed from its own screen, and the stand-in holds neither afterwards.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun cancelAnOrderAndCloseAPosition() {
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openNewOrder(terminal, "AAPL")
        TradeSteps.placeOrder(terminal, R.id.buy)
        TradeSteps.await(terminal, "the stand-in's position") { StandInBook.positions(standIns.trading, "100001").singleOrNull() }
        ScreenSteps.findText(terminal.window.decorView, terminal.getString(R.string.ui_tab_pending))!!.let { (it.parent as View).performClick() }
        TradeSteps.await(terminal, "the pending order form") { ScreenSteps.view<View>(terminal, R.id.button_limit) }.performClick()
        TradeSteps.typeIntoLine(terminal, terminal.findViewById(R.id.line_at_price), "100.00")
        TradeSteps.placeOrder(terminal, R.id.buy)
        TradeSteps.await(terminal, "the stand-in's order") { StandInBook.orders(standIns.trading, "100001").singleOrNull() }

        TradeSteps.openDrawerItem(terminal, R.string.app_portfolio_title)
        TradeSteps.tab(terminal, terminal.getString(R.string.ui_orders)).performClick()
        TradeSteps.await(terminal, "the orders") { ScreenSteps.view<ViewGroup>(terminal, R.id.brief_table)?.getChildAt(0) }.performClick()
        TradeSteps.await(terminal, "the orders list") { ScreenSteps.view<ViewGroup>(terminal, R.id.list_table)?.getChildAt(0) }.performClick()
        TradeSteps.await(terminal, "the order's delete button") { ScreenSteps.view<View>(terminal, R.id.btn_delete) }.performClick()
        TradeSteps.await(terminal, "the delete question") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        TradeSteps.await(terminal, "the order cancelled") { StandInBook.orders(standIns.trading, "100001").takeIf { it.isEmpty() } }

        TradeSteps.closePosition(terminal)
        TradeSteps.await(terminal, "the position closed") { StandInBook.positions(standIns.trading, "100001").takeIf { it.isEmpty() } }
        assertEquals(1, StandInBook.deals(standIns.trading, "100001").count { it.first == "POSITION_CLOSED" })
    }
}
