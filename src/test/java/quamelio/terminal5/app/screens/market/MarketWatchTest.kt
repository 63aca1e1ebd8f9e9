package quamelio.terminal5.app.screens.market

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import dradanex.quamelio.terminal.R
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.app.mw.managers.extended.ExtendedQuoteAdapter
import quamelio.terminal.app.mw.managers.simple.SimpleQuoteAdapter
import quamelio.terminal.app.mw.managers.table.TableQuoteAdapter
import quamelio.terminal.app.mw.reorder.utils.DynamicListView
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.market.MarketSteps.bids
import quamelio.terminal5.app.screens.market.MarketSteps.list
import quamelio.terminal5.app.screens.market.MarketSteps.rows
import quamelio.terminal5.app.screens.orders.TradeSteps
import stubs.trading.Market

/**
 * Market watch after logon: the stand-in's symbols fill the list, their prices follow its quotes, in
 * each view; a symbol dragged to another place on the reorder screen keeps it in the list. The
 * cards, chosen from the menu's View and its Cards entry, show the chosen number in a row. The
 * heat map, turned off and on from the menu, tints each symbol's tile by its change since the
 * stand-in's last daily close (green up, red down). A share's
 * new order screen shows the market depth the stand-in quotes (level k is k spreads from the best
 * price) and, on its time & sales page, the trades of the share's trades symbol.
 */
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
            InfoSteps.pause()
            assertTrue("menu item", shadowOf(terminal).clickMenuItem(item))
            assertNotNull(adapter.simpleName, LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) {
                list(terminal).adapter?.takeIf { adapter.isInstance(it) && bids(terminal).keys.any { it in symbols } }
            })
        }
    }

    @Test fun cardsChosenFromTheViewMenu() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { bids(terminal).takeIf { it.isNotEmpty() } }
        // the toolbar's menu: View, its Cards entry, and there three cards in a row
        val menu = terminal.findViewById<Toolbar>(R.id.toolbar).menu
        val view = (0 until menu.size()).map { menu.getItem(it) }.first { it.subMenu?.findItem(R.id.mw_table) != null }
        val cards = view.subMenu!!.findItem(R.id.mw_table).subMenu
        assertNotNull("the Cards entry opens the cards in a row", cards)
        InfoSteps.pause()
        assertTrue("menu item", cards!!.performIdentifierAction(R.id.mw_three_cards, 0))
        assertNotNull("three cards in a row", LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            list(terminal).takeIf { it.adapter is TableQuoteAdapter && (it.layoutManager as? GridLayoutManager)?.spanCount == 3 && rows(terminal).isNotEmpty() }
        })
    }

    @Test fun heatMapTintsTheDailyChange() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { bids(terminal).takeIf { it.isNotEmpty() } }
        // the heat map is on at first: a tap turns it off, a second one on again
        for (on in listOf(false, true)) {
            InfoSteps.pause()
            assertTrue("menu item", shadowOf(terminal).clickMenuItem(R.id.heatmap))
            assertNotNull("heat map $on", LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) {
                rows(terminal).values.map { it.findViewById<TextView>(R.id.daily_change) }
                    .takeIf { it.isNotEmpty() && it.all { tile -> if (on) tile?.text?.endsWith("%") == true else tile == null } }
            })
        }
        val market = Market(standIns.data, System.currentTimeMillis())
        rows(terminal).forEach { (id, row) ->
            val tile = row.findViewById<TextView>(R.id.daily_change)
            val shown = tile.text.toString().removeSuffix("%").toDouble()
            // the change from the close of the stand-in's last day to a bid it quoted lately
            val close = market.bars(id, "D1", false, System.currentTimeMillis(), -2).first().close
            val changes = MarketSteps.recentBids(standIns.data, id).map { (it - close) * 100 / close }
            assertTrue("$id $shown% in $changes", changes.any { Math.abs(it - shown) <= 0.011 + Math.abs(it) * 0.005 })
            val colour = terminal.getColor(if (shown < 0) R.color.heatmap_red else R.color.heatmap_green)
            assertEquals("$id $shown%", colour and 0xFFFFFF, (tile.background as ColorDrawable).color and 0xFFFFFF)
        }
    }

    /** The screen turns: the market watch made again keeps one daily refresh queued, not one per market watch made. */
    @Test fun turnedScreenKeepsOneDailyRefresh() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val loggedIn = LogonSteps.logIn(standIns, "100001")
        loggedIn.controller.configurationChange(Configuration(loggedIn.terminal.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })
        InfoSteps.pause()
        val queued = StringBuilder().also { q -> Looper.getMainLooper().dump({ q.appendLine(it) }, "") }.lines()
        assertEquals(queued.joinToString("\n"), 1, queued.count { "FBMarketWatch" in it })
    }

    @Test fun draggedSymbolKeepsItsPlace() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        val list = openReorder(terminal)
        val before = names(list)
        // the first row taken by its handle and dropped below the second
        val handle = list.getChildAt(0).findViewById<View>(R.id.drag)
        val at = Rect().also { handle.getDrawingRect(it); list.offsetDescendantRectToMyCoords(handle, it) }
        val below = list.getChildAt(1).bottom - 1f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, at.exactCenterX(), below, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, at.exactCenterX(), below, 0))
        InfoSteps.pause()
        val moved = listOf(before[1], before[0]) + before.drop(2)
        assertEquals(moved, names(list))
        terminal.findViewById<View>(R.id.save).performClick()
        LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<View>(R.id.arv_market_watch)?.takeIf { it.isShown } }
        // opened again, the screen lists the symbols in the order saved
        assertEquals(moved, names(openReorder(terminal)))
    }

    @Test fun depthAndTradesOfTheStandIn() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openNewOrder(terminal, "AAPL")
        // level 2, the page shown first: deeper levels (k spreads below the bid, above the ask) of
        // a quote of the stand-in's last seconds, seen while scrolling down as a person does
        val depth = terminal.findViewById<RecyclerView>(R.id.rvL2MarketDepth)
        val market = Market(standIns.data, System.currentTimeMillis())
        val seen = mutableSetOf<Double>()
        TradeSteps.await(terminal, "the stand-in's deeper depth levels") {
            if (depth.canScrollVertically(1)) depth.scrollBy(0, depth.getChildAt(0).height) else depth.scrollToPosition(0)
            seen += MarketSteps.texts(depth).mapNotNull { MarketSteps.price(it) }
            (0..30).map { market.quote("AAPL", System.currentTimeMillis() - it * 1000L) }.firstOrNull { (bid, ask) ->
                (1..4).any { k -> "%.2f".format(Locale.US, bid - k * (ask - bid)).toDouble() in seen && "%.2f".format(Locale.US, ask + k * (ask - bid)).toDouble() in seen }
            }
        }
        // time & sales: the first page, picked by its tab
        terminal.findViewById<TabLayout>(R.id.tabsIndicator).getTabAt(0)!!.select()
        val prices = TradeSteps.await(terminal, "the stand-in's trades") {
            val list = terminal.findViewById<ExpandableListView>(R.id.expandable_list)
            if (list.expandableListAdapter?.groupCount ?: 0 > 0) list.setSelectedChild(0, 0, true)   // scrolled to the newest trade
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.price)?.text?.toString() }.takeIf { it.isNotEmpty() }
        }
        val served = market.trades("AAPL_L", System.currentTimeMillis(), -300).map { it[1] }.toSet()
        prices.forEach { assertTrue("$it in $served", MarketSteps.price(it) in served) }
    }

    /**
     * The hub the trading stand-in's server info names adds its groups beside the
     * account's own; "Top risers" lists the hub group's symbols by today's change, highest first:
     * the change from the close of the stand-in's last day to its bid at a second of the last minute.
     */
    @Test fun hubGroupsRankTheStandInsSymbols() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        val risers = terminal.getString(R.string.ui_mobile_hub_symbols_top_risers)
        val groups = LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            terminal.findViewById<RecyclerView>(R.id.groups)?.takeIf { InfoSteps.texts(it).contains(risers) }
        }!!
        val own = standIns.data.symbols.map { it.group }.toSet()
        assertTrue(InfoSteps.texts(groups).toString(), InfoSteps.texts(groups).any { it in own })
        val favourites = list(terminal).adapter
        InfoSteps.tap((0 until groups.childCount).map { groups.getChildAt(it) }.first { InfoSteps.texts(it).contains(risers) })
        val shown = LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            rows(terminal).keys.toList().takeIf { list(terminal).adapter !== favourites && it.isNotEmpty() }
        }!!
        val market = Market(standIns.data, System.currentTimeMillis())
        val now = System.currentTimeMillis()
        val ranked = (0..60).map { now - it * 1000L }.map { t ->
            standIns.data.symbols.sortedByDescending { s ->
                val close = market.bars(s.id, "D1", false, t, -2).first().close
                (market.quote(s.id, t)[0] - close) / close
            }.map { it.id }
        }
        assertTrue("$shown in $ranked", ranked.any { it.take(shown.size) == shown })
    }

    /** The reorder screen from the market watch's menu. */
    private fun openReorder(terminal: Activity): DynamicListView {
        InfoSteps.pause()
        assertTrue("menu item", shadowOf(terminal).clickMenuItem(R.id.reorderSymbols))
        return LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            terminal.findViewById<DynamicListView>(R.id.list)?.takeIf { it.isShown && it.childCount > 1 }
        }!!
    }

    /** The symbols the reorder screen shows, in its order. */
    private fun names(list: DynamicListView): List<String> {
        list.setSelection(0)   // scrolled back to the top
        InfoSteps.pause()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }
    }
}
