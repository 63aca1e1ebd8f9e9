package quamelio.terminal5.app.screens.orders.history

import android.view.View
import android.widget.TextView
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
 * Trade history after a fill (issue 18, job 1): the market buy the stand-in filled is a row of
 * the history list, at the stand-in's fill price.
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
}
