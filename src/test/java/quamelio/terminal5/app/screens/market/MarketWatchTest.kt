package quamelio.terminal5.app.screens.market

import dradanex.quamelio.terminal.R
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import quamelio.terminal.app.mw.managers.extended.ExtendedQuoteAdapter
import quamelio.terminal.app.mw.managers.simple.SimpleQuoteAdapter
import quamelio.terminal.app.mw.managers.table.TableQuoteAdapter
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.screens.market.MarketSteps.bids
import quamelio.terminal5.app.screens.market.MarketSteps.list

/** Market watch after logon: the stand-in's symbols fill the list, their prices follow its quotes, in each view. */
@RunWith(RobolectricTestRunner::class)
class MarketWatchTest {
    @get:Rule val run = TemporaryFolder()
    private var standIns: LogonSteps.StandIns? = null

    @After fun stop() { standIns?.close() }

    @Test fun quotesFillAndMoveInEachView() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        val symbols = standIns.data.symbols.map { it.id }.toSet()
        val first = LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { bids(terminal).takeIf { it.isNotEmpty() } }!!
        assertTrue("rows are the stand-in's symbols: $first", first.keys.all { it in symbols })
        // each bid shown is one the stand-in quoted lately
        first.forEach { (id, bid) -> assertTrue("$id $bid", MarketSteps.price(bid) in MarketSteps.recentBids(standIns.data, id)) }
        // the stand-in moves its prices every second
        assertNotNull("bid changed", LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            bids(terminal).filter { (id, bid) -> first[id] != null && first[id] != bid }.takeIf { it.isNotEmpty() }
        })
        for ((item, adapter) in listOf(R.id.mw_extended to ExtendedQuoteAdapter::class, R.id.mw_two_cards to TableQuoteAdapter::class,
                R.id.mw_simple to SimpleQuoteAdapter::class)) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)   // a person's pause between taps (the app ignores quicker ones)
            assertTrue("menu item", shadowOf(terminal).clickMenuItem(item))
            assertNotNull(adapter.simpleName, LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) {
                list(terminal).adapter?.takeIf { adapter.isInstance(it) && bids(terminal).keys.any { it in symbols } }
            })
        }
    }
}
