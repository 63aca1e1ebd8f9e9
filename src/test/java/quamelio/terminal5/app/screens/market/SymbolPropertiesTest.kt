/*
 * Two Robolectric tests start the services from LogonSteps.startStandIns in a temporary folder,
 * log in as account 100001 and wait for the AAPL row of the market watch. The first clicks the
 * row's swipe_property view, then checks that the dialog's description reads "Apple Inc." and that
 * its properties list includes the contract size label. The second waits until the app
 * connection's dividend data covers AAPL, then presses on the row to open the symbol menu and
 * checks that its dividends entry is visible. The standIns field is set before anything can fail,
 * so that stop closes it after each test.
 */
package quamelio.terminal5.app.screens.market

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.LogonSteps

/** Symbol properties from a market-watch row: the stand-in's description and contract data. */
@RunWith(RobolectricTestRunner::class)
class SymbolPropertiesTest {
    /**
     * Each test gets its own empty root directory for the started services, and JUnit deletes it
     * afterwards.
     */
    @get:Rule val run = TemporaryFolder()
    private var standIns: LogonSteps.StandIns? = null

    /**
     * If startStandIns threw, the field is still null and nothing is closed.
     */
    @After fun stop() { standIns?.close() }

    @Test fun propertiesShowTheStandInsContract() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        val row = LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { MarketSteps.rows(terminal)["AAPL"] }!!
        row.findViewById<View>(R.id.swipe_property).performClick()
        val description = LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { LogonSteps.dialogView(terminal, R.id.description) as TextView? }
        assertEquals("Apple Inc.", description?.text?.toString())
        val lines = LogonSteps.dialogView(terminal, R.id.properties) as RecyclerView
        assertTrue(MarketSteps.texts(lines).toString(), terminal.getString(R.string.ui_contract_size_label) in MarketSteps.texts(lines))
    }

    @Test fun symbolMenuOffersTheDividendOfTwoWeeksAgo() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        val row = LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { MarketSteps.rows(terminal)["AAPL"] }!!
        // The dividends entry depends on this data, so the test polls until isItHas("AAPL") is
        // true; takeIf turns false into null, which keeps waitFor polling.
        LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { MultiConnectionManager.getAppConnection()?.cd?.dividends?.isItHas("AAPL")?.takeIf { it } }
        // a finger held on the row opens the symbol's menu
        MarketSteps.list(terminal).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.left + 10f, row.top + 10f, 0))
        // rootView widens the search to the dialog's whole window, so the dividends view is found
        // even when it is not under prop.
        val menu = LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { LogonSteps.dialogView(terminal, R.id.prop) }!!.rootView
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.dividends).visibility)
    }
}
