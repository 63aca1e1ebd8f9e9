package quamelio.terminal5.app.screens.orders.strategies

import android.view.View
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.app.TTerminal
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.orders.TradeSteps
import stubs.trading.StandInBook

/**
 * The ladder strategy, logged in to the stand-in's gross account: a buy limit
 * ladder of three orders from 100.00 down to 90.00 for 6 shares in all is placed from the new
 * order screen's strategies, its orders wait at the stand-in at the prices and volumes the ladder
 * computes, it shows in the portfolio's order strategies and is cancelled from there.
 */
@RunWith(RobolectricTestRunner::class)
class LadderTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns
    private val strategies = StrategiesTest()

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun ladderPlacedListedAndCancelled() {
        val terminal = TradeSteps.logIn(standIns, "100001") as TTerminal
        val orders = placeLadder(terminal)
        assertEquals(listOf(100.0, 95.0, 90.0), orders.map { it.price })
        assertEquals(listOf(2.0, 2.0, 2.0), orders.map { it.qty })

        strategies.openFromStrategies(terminal, "@100.00 - 90.00")
        strategies.tap(terminal, R.id.btn_delete)
        TradeSteps.await(terminal, "the delete question") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        TradeSteps.await(terminal, "the ladder cancelled") { StandInBook.orders(standIns.trading, "100001").takeIf { it.isEmpty() } }
        assertEquals(3, StandInBook.deals(standIns.trading, "100001").count { it.first == "ORDER_CANCELLED" })
    }

    @Test fun placedLadderOpensWithDeleteOnly() {
        val terminal = TradeSteps.logIn(standIns, "100001") as TTerminal
        placeLadder(terminal)

        strategies.openFromStrategies(terminal, "@100.00 - 90.00")
        val delete = TradeSteps.await(terminal, "the ladder's delete button") { ScreenSteps.view<View>(terminal, R.id.btn_delete) }
        InfoSteps.pause()
        assertEquals(View.GONE, (delete.parent as View).findViewById<View>(R.id.btn_confirm).visibility)
    }

    /** A ladder of 3 orders from 100.00 to 90.00, 6 in all, placed from the strategies screen; the stand-in's orders. */
    private fun placeLadder(terminal: TTerminal): List<StandInBook.Pending> {
        strategies.openStrategies(terminal)
        strategies.tap(terminal, R.id.cv_ladder)
        TradeSteps.typeIntoLine(terminal, TradeSteps.await(terminal, "the ladder form") { ScreenSteps.view<View>(terminal, R.id.line_first_order_price) }, "100.00")
        TradeSteps.typeIntoLine(terminal, terminal.findViewById(R.id.line_last_order_price), "90.00")
        InfoSteps.pause()
        terminal.findViewById<View>(R.id.line_number_of_orders).findViewById<View>(R.id.value).performClick()
        ScreenSteps.clickDialogText("3")
        TradeSteps.typeIntoLine(terminal, terminal.findViewById(R.id.line_total_volume), "6")
        strategies.tap(terminal, R.id.btn_place_ladder)
        strategies.tap(terminal, R.id.btn_confirm)
        TradeSteps.await(terminal, "the ladder question") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        return TradeSteps.await(terminal, "the stand-in's ladder") { StandInBook.orders(standIns.trading, "100001").takeIf { it.size == 3 } }
    }
}
