package quamelio.terminal5.app.screens.market

import android.view.View
import android.widget.EditText
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.mw.security.FDSymbolsSecurity
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.waitFor
import quamelio.terminal5.app.screens.InfoSteps

/** Select symbols from the market watch: a symbol found by search is taken off the list, then added back. */
@RunWith(RobolectricTestRunner::class)
class AddSymbolsTest {
    @get:Rule val run = TemporaryFolder()
    private var standIns: LogonSteps.StandIns? = null

    @After fun stop() { standIns?.close() }

    @Test fun searchAndToggleSymbol() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        val symbol = waitFor(terminal, LogonSteps.TIMEOUT_MS) { MarketSteps.rows(terminal).keys.firstOrNull() }!!
        toggleBySearch(terminal, symbol)
        assertNotNull("row gone", waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            MarketSteps.rows(terminal).takeIf { it.isNotEmpty() && symbol !in it }
        })
        toggleBySearch(terminal, symbol)
        // a symbol added again goes to the end of the list: scrolled to as a person does
        assertNotNull("row back", waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            MarketSteps.list(terminal).run { scrollToPosition(adapter!!.itemCount - 1) }
            MarketSteps.rows(terminal)[symbol]
        })
    }

    /** Text typed into the search of the select symbols screen is its filter. */
    @Test fun typedSearchIsTheFilter() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        waitFor(terminal, LogonSteps.TIMEOUT_MS) { MarketSteps.rows(terminal).keys.firstOrNull() }
        InfoSteps.pause()
        assertTrue(shadowOf(terminal).clickMenuItem(R.id.selectSymbols))
        waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<EditText>(R.id.search)?.takeIf { it.isShown } }!!.setText("usd")
        assertTrue((MultiConnectionManager.getAppConnection()!!.getData(FragmentType.FRAG_SYMBOLS_LIST) as FDSymbolsSecurity).hasFilter)
    }

    /** Menu "select symbols", the symbol typed into the search, its switch flipped, and the list saved. */
    private fun toggleBySearch(terminal: TTerminal, symbol: String) {
        InfoSteps.pause()
        assertTrue(shadowOf(terminal).clickMenuItem(R.id.selectSymbols))
        val search = waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<EditText>(R.id.search)?.takeIf { it.isShown } }!!
        search.setText(symbol.lowercase())
        val row = waitFor(terminal, LogonSteps.TIMEOUT_MS) { findRow(terminal.window.decorView, symbol) }
        assertNotNull("search shows $symbol", row)
        InfoSteps.pause()
        row!!.findViewById<View>(R.id.toggle).performClick()
        InfoSteps.pause()
        terminal.findViewById<View>(R.id.save).performClick()
    }

    /** The list row (it holds the switch) that shows the symbol's name. */
    private fun findRow(root: View, symbol: String): View? {
        var v: View? = MarketSteps.shownText(root, symbol)
        while (v != null && v.findViewById<View>(R.id.toggle) == null) v = v.parent as? View
        return v
    }
}
