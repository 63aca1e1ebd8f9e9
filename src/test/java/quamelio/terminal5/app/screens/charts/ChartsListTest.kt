package quamelio.terminal5.app.screens.charts

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.charts.FDMultiChart
import quamelio.terminal.app.charts.chart_list.utils.ChartsListAdapter
import quamelio.terminal.app.charts.manage_charts.FragManageChart
import quamelio.terminal.app.charts.trading_view.js.JSApplicationBridge
import quamelio.terminal.app.settings.common.PreferenceAdapter
import quamelio.terminal.app.settings.items.ChartTheme
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.ui.RoundedStrokeConstraintLayout
import quamelio.terminal.common.ui.RoundedStrokeLinearLayout
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.waitFor
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.TerminalMenuSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.market.MarketSteps
import quamelio.terminal5.app.screens.orders.TradeSteps
import stubs.trading.Market

/**
 * Charts: the list's rows are drawn from the bars the stand-in's history served (hourly, the
 * settings' default); a row opens the symbol's chart on its local page, and the period the page
 * picks (4 hours) brings that periodicity's bars from the stand-in, for the chart and its list row.
 * A colour typed into the chart's colour scheme reaches the chart's page, and so does one set on the
 * chart settings screen (the list's menu) for the chart opened after it. A symbol picked from the
 * list of the toolbar's Symbols item takes the chart's place. The tick chart of the new
 * order screen moves its last price with the stand-in's ticks. A chart's layout saved from its menu
 * loads on another chart, keeps its colours when renamed, goes out to a file and comes back from it,
 * and is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class ChartsListTest {
    @get:Rule val run = TemporaryFolder()
    private var standIns: LogonSteps.StandIns? = null

    @After fun stop() { standIns?.close() }

    @Test fun barsOfTwoPeriodicities() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        MarketSteps.openFromDrawer(terminal, FragmentType.FRAG_CHARTS_LIST)
        val row = waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<RecyclerView>(R.id.arv_charts)?.getChildAt(0) }!!
        val symbol = row.findViewById<TextView>(R.id.symbol).text.toString()
        barsMatchStandIn(terminal, standIns, symbol, "H1")
        tap(row)
        val chart = waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<WebView>(R.id.chartView)?.takeIf { it.isShown } }!!
        assertEquals("file:///android_asset/tvcharting/index.html", shadowOf(chart).lastLoadedUrl)
        // Robolectric's WebView runs no script: the page's calls into the app are made here, as its interval picker makes them
        val page = shadowOf(chart).getJavascriptInterface("AndroidBridge") as JSApplicationBridge
        page.onIntervalChanged("240")
        page.onDataLoaded()
        barsMatchStandIn(terminal, standIns, symbol, "H4")
        terminal.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        terminal.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertNotNull("list row in step", waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            MarketSteps.texts(terminal.findViewById(R.id.arv_charts) ?: return@waitFor null).firstOrNull { it.startsWith("H4") }
        })
    }

    @Test fun changedColourReachesTheChart() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        MarketSteps.openFromDrawer(terminal, FragmentType.FRAG_CHARTS_LIST)
        val chart = openChart(terminal).first
        InfoSteps.pause()
        assertTrue(shadowOf(terminal).clickMenuItem(R.id.charts_colors))
        // the line of the price the chart shows (bid or ask), given a colour typed into the picker
        val style = (MultiConnectionManager.getAppConnection()!!.getData(FragmentType.FRAG_MULTI_CHART_VIEW) as FDMultiChart).chartStyleAtCurrent!!
        typeColour(terminal, terminal.getString(if (style.isAsk.value) R.string.ui_color_ask_line else R.string.ui_color_bid_line))
        // read at once: the chart's next tick sends its price to the page
        val script = shadowOf(chart).lastEvaluatedJavascript
        assertTrue(script, script.contains("\"color\":\"#123456\""))
    }

    @Test fun colourSetInTheChartSettingsReachesTheChart() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        MarketSteps.openFromDrawer(terminal, FragmentType.FRAG_CHARTS_LIST)
        openChart(terminal)
        TerminalMenuSteps.back(terminal)
        waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<RecyclerView>(R.id.arv_charts)?.takeIf { it.isShown } }
        InfoSteps.pause()
        shadowOf(terminal).clickMenuItem(R.id.charts_settings)   // the list's menu answers false, handled or not
        val settings = ScreenSteps.waitFor("chart settings") {
            ScreenSteps.view<RecyclerView>(terminal, R.id.preferenceList)?.takeIf { (it.adapter as? PreferenceAdapter)?.list?.any { p -> p is ChartTheme } == true }
        }
        settings.scrollToPosition((settings.adapter as PreferenceAdapter).list.indexOfFirst { it is ChartTheme })   // a person scrolls down to it
        TerminalMenuSteps.clickRow(terminal, R.id.preferenceList, terminal.getString(R.string.pref_colors))
        val prefs = MultiConnectionManager.getAppConnection()!!.cda.mainChartsPreferenceManager
        typeColour(terminal, terminal.getString(if (prefs.chartValuesType.value == "Ask") R.string.ui_color_ask_line else R.string.ui_color_bid_line))
        TerminalMenuSteps.back(terminal)
        val script = shadowOf(openChart(terminal).first).lastEvaluatedJavascript
        assertTrue(script, script.contains("\"color\":\"#123456\""))
    }

    @Test fun symbolPickedFromTheToolbarOpensItsChart() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        MarketSteps.openFromDrawer(terminal, FragmentType.FRAG_CHARTS_LIST)
        openChart(terminal)
        // the toolbar's Symbols item, tapped: its list of the other symbols drops from it
        val item = TradeSteps.await(terminal, "the Symbols item on the toolbar") { ScreenSteps.view<View>(terminal, R.id.charts_menu_symbols) }
        InfoSteps.pause()
        item.performClick()
        val symbols = TradeSteps.await(terminal, "the symbols' list") { ShadowPopupMenu.getLatestPopupMenu() }
        val picked = symbols.menu.getItem(symbols.menu.size() - 1)
        shadowOf(symbols).onMenuItemClickListener.onMenuItemClick(picked)
        assertNotNull("the chart of ${picked.title}", waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<TextView>(R.id.app_bar_title).text.takeIf { it.startsWith("${picked.title} ") } })
    }

    @Test fun tickChartFollowsTheStandInsTicks() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = TradeSteps.logIn(standIns, "100001")
        TradeSteps.openNewOrder(terminal, "AAPL")
        terminal.findViewById<TabLayout>(R.id.tabsIndicator).getTabAt(2)!!.select()
        val chart = waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<WebView>(R.id.chartView) }!!
        assertEquals("file:///android_asset/tvcharting/index.html", shadowOf(chart).lastLoadedUrl)
        (shadowOf(chart).getJavascriptInterface("AndroidBridge") as JSApplicationBridge).onDataLoaded()
        val script = Regex("setCurrentPrice\\((.+)\\)")
        val price = waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            shadowOf(chart).lastEvaluatedJavascript?.let { script.matchEntire(it) }?.groupValues?.get(1)?.toDouble()
        }
        val market = Market(standIns.data, System.currentTimeMillis())
        val quoted = (0..30).flatMap { market.quote("AAPL", System.currentTimeMillis() - it * 1000L).toList() }
        assertTrue("$price in $quoted", price in quoted)
    }

    /**
     * The chart's page starts with the hub that the trading stand-in's server info names,
     * and the hub group of the account's server holds the symbol (no "not in the cloud" notice).
     */
    @Test fun chartPageStartsWithTheHub() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        MarketSteps.openFromDrawer(terminal, FragmentType.FRAG_CHARTS_LIST)
        val chart = openChart(terminal).first
        assertNotNull("symbol in the hub", waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<View>(R.id.subScreen)?.takeIf { !it.isShown } })
        // the page has loaded, as the web view tells its client; read at once, before the next tick's script
        shadowOf(chart).webViewClient.onPageFinished(chart, shadowOf(chart).lastLoadedUrl)
        val script = shadowOf(chart).lastEvaluatedJavascript
        assertTrue(script, script.contains("\"mobileHub\":\"${standIns.http.http("/hub/")}api\"") && script.contains("\"symbolGroup\":\"StandIn-Margin\""))
    }

    /** The chart's frame and its help bar (neither has a background) paint their own rounded fill. */
    @Test fun chartFramesPaintTheirRoundedFill() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        MarketSteps.openFromDrawer(terminal, FragmentType.FRAG_CHARTS_LIST)
        val chart = openChart(terminal).first
        val frame = generateSequence(chart.parent) { it.parent }.filterIsInstance<RoundedStrokeConstraintLayout>().first()
        val helpBar = terminal.findViewById<RoundedStrokeLinearLayout>(R.id.toolbarHelp)
        // the screen drawn as the window draws it, from the root down
        val root = terminal.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        root.draw(canvas)
        val fills = (0 until shadowOf(canvas).roundRectPaintHistoryCount).map { shadowOf(canvas).getDrawnRoundRect(it) }
            .filter { it.paint.style == Paint.Style.FILL }.map { it.rect to it.paint.color }
        assertEquals("the frame's and the help bar's fill drawn", listOf(true, true),
            listOf(frame.rectF to frame.colorBack, helpBar.rectF to helpBar.colorBack).map { it in fills })
    }

    @Test fun layoutSavedLoadedRenamedExportedImportedAndDeleted() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = TradeSteps.logIn(standIns, "100001") as TTerminal
        val prefs = MultiConnectionManager.getAppConnection()!!.cda.mainChartsPreferenceManager
        MarketSteps.openFromDrawer(terminal, FragmentType.FRAG_CHARTS_LIST)
        // the first chart, its line in a colour of its own and a drawing its page saves
        val (_, first) = openChart(terminal)
        InfoSteps.pause()
        shadowOf(terminal).clickMenuItem(R.id.charts_colors)
        val style = (MultiConnectionManager.getAppConnection()!!.getData(FragmentType.FRAG_MULTI_CHART_VIEW) as FDMultiChart).chartStyleAtCurrent!!
        typeColour(terminal, terminal.getString(if (style.isAsk.value) R.string.ui_color_ask_line else R.string.ui_color_bid_line))
        val state = "{\"charts\":[{\"panes\":[{\"sources\":[{\"type\":\"LineToolTrendLine\"}]}]}]}"
        first.saveChart(state, style.symbol!!.id)
        InfoSteps.pause()
        shadowOf(terminal).clickMenuItem(R.id.save_preset_style)
        typeName(terminal, "Mine")
        val colours = ScreenSteps.waitFor("the saved layout") { prefs.getSavedParamsChart("Mine")?.lineColors }
        assertTrue("$colours", 0xFF123456.toInt() in listOf(colours.askColor, colours.bidColor))

        // loaded on another chart: its drawing and colours
        TerminalMenuSteps.back(terminal)
        openChart(terminal, 1)
        val chartStyle = { (MultiConnectionManager.getAppConnection()!!.getData(FragmentType.FRAG_MULTI_CHART_VIEW) as FDMultiChart).chartStyleAtCurrent!! }
        assertFalse(0xFF123456.toInt() in chartStyle().schemeColorsArray.take(2))
        openLayouts(terminal)
        InfoSteps.tap(layout(terminal, "Mine").findViewById(R.id.container))
        // the screen closes once the layout's drawing and colours are set
        ScreenSteps.waitFor("the layout loaded") { terminal.takeIf { InfoSteps.shown<FragManageChart>(it) == null } }
        assertEquals(state, chartStyle().chartState.value)
        assertTrue(0xFF123456.toInt() in chartStyle().schemeColorsArray.take(2))

        // renamed from its row's menu: the colours go with it
        openLayouts(terminal)
        InfoSteps.tap(layout(terminal, "Mine").findViewById(R.id.ivCustomMenu))
        ScreenSteps.clickDialogText(terminal.getString(R.string.ui_chart_layout_rename))
        typeName(terminal, "Renamed")
        assertEquals(colours, ScreenSteps.waitFor("the renamed layout") { prefs.getSavedParamsChart("Renamed") }.lineColors)
        assertEquals(listOf("Renamed"), prefs.listNamesPresets)

        // exported by its row's export (under the row's swipe), then imported from the file the export offered
        InfoSteps.tap(layout(terminal, "Renamed").findViewById(R.id.leftView))
        val offered = ScreenSteps.waitFor("the offered file") { shadowOf(terminal).nextStartedActivity }
            .getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        InfoSteps.pause()
        shadowOf(terminal).clickMenuItem(R.id.charts_menu_import)
        val picker = shadowOf(terminal).nextStartedActivityForResult
        // the manifest's file provider, as the picker reaches it through the system
        Robolectric.buildContentProvider(FileProvider::class.java).create(terminal.packageManager.resolveContentProvider(offered.authority!!, PackageManager.GET_META_DATA)!!)
        shadowOf(terminal).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(offered))
        assertEquals(state, ScreenSteps.waitFor("the imported layout") { prefs.getSavedParamsChart("Renamed (1)") }.preset)

        // deleted by its row's delete (under the row's swipe)
        InfoSteps.tap(layout(terminal, "Renamed").findViewById(R.id.rightView))
        LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { LogonSteps.dialogView(terminal, R.id.done) }!!.performClick()
        ScreenSteps.waitFor("the layout deleted") { prefs.listNamesPresets.takeIf { it == listOf("Renamed (1)") } }
    }

    @Test fun layoutDeleteAskedWhenTheScreenTurnsIsNotLeftWithAYesThatDoesNothing() {
        val loggedIn = saveLayoutOfAChart()
        val terminal = loggedIn.terminal
        val prefs = MultiConnectionManager.getAppConnection()!!.cda.mainChartsPreferenceManager
        typeName(terminal, "Mine")
        ScreenSteps.waitFor("the saved layout") { prefs.listNamesPresets.takeIf { "Mine" in it } }
        // the save dialog again, its chip's delete tapped: the question whose Yes deletes it
        InfoSteps.pause()
        shadowOf(terminal).clickMenuItem(R.id.save_preset_style)
        InfoSteps.tap(ScreenSteps.waitFor("the chip's delete") { LogonSteps.dialogView(terminal, R.id.ivEndIcon) })
        ScreenSteps.waitFor("the question") { LogonSteps.dialogView(terminal, R.id.button2) }
        LogonSteps.dialogView(turn(loggedIn), R.id.button2)?.let { yes ->
            InfoSteps.tap(yes)
            ScreenSteps.waitFor("the layout deleted") { prefs.listNamesPresets.takeIf { "Mine" !in it } }
        }
    }

    @Test fun layoutNameAskedWhenTheScreenTurnsIsNotLeftWithASaveThatDoesNothing() {
        val loggedIn = saveLayoutOfAChart()
        val prefs = MultiConnectionManager.getAppConnection()!!.cda.mainChartsPreferenceManager
        ScreenSteps.waitFor("the name field") { LogonSteps.dialogView(loggedIn.terminal, R.id.etInputField) }
        val turned = turn(loggedIn)
        LogonSteps.dialogView(turned, R.id.etInputField)?.let {
            typeName(turned, "Mine")
            ScreenSteps.waitFor("the saved layout") { prefs.listNamesPresets.takeIf { "Mine" in it } }
        }
    }

    /**
     * While the list is shown, its first symbol is taken off the shown ones (as the market watch's
     * "remove from favorites" does) and the server's symbol list changes (one symbol fewer, asked for
     * again as on its configuration update): the rebuilt list lets go of the removed symbol's ticks.
     */
    @Test fun rebuiltListLetsGoOfARemovedSymbol() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        MarketSteps.openFromDrawer(terminal, FragmentType.FRAG_CHARTS_LIST)
        val row = waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<RecyclerView>(R.id.arv_charts)?.getChildAt(0) }!!
        val removed = row.findViewById<TextView>(R.id.symbol).text.toString()
        val co = MultiConnectionManager.getAppConnection()!!
        assertEquals(emptyList<String>(), co.cd.tickDispatch.getUniqueSymbolIDs(arrayOf(removed)))
        co.cd.symbolsProvider.visibilityOff(removed)
        standIns.data.symbols.removeIf { it.id == "EURGBP" }
        co.requestSecurityList()
        assertNotNull("list rebuilt", waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            (terminal.findViewById<RecyclerView>(R.id.arv_charts).adapter as ChartsListAdapter).getIDsArray().takeIf { it.isNotEmpty() && removed !in it }
        })
        assertEquals(listOf(removed), co.cd.tickDispatch.getUniqueSymbolIDs(arrayOf(removed)))
    }

    /** Opens the chart of the charts list's row; its page's bridge, as the page calls the app. */
    private fun openChart(terminal: TTerminal, row: Int = 0): Pair<WebView, JSApplicationBridge> {
        tap(waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<RecyclerView>(R.id.arv_charts)?.getChildAt(row)?.takeIf { it.isShown } }!!)
        val chart = waitFor(terminal, LogonSteps.TIMEOUT_MS) { terminal.findViewById<WebView>(R.id.chartView)?.takeIf { it.isShown } }!!
        val page = shadowOf(chart).getJavascriptInterface("AndroidBridge") as JSApplicationBridge
        page.onDataLoaded()
        return chart to page
    }

    /** Logged in, a chart opened from the charts list and its menu's "Save layout" tapped. */
    private fun saveLayoutOfAChart(): LogonSteps.LoggedIn {
        val loggedIn = LogonSteps.logIn(LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }, "100001")
        MarketSteps.openFromDrawer(loggedIn.terminal, FragmentType.FRAG_CHARTS_LIST)
        openChart(loggedIn.terminal)
        InfoSteps.pause()
        shadowOf(loggedIn.terminal).clickMenuItem(R.id.save_preset_style)
        return loggedIn
    }

    /** The screen turns: the activity is made again, with the dialogs open on it. */
    private fun turn(loggedIn: LogonSteps.LoggedIn): TTerminal = loggedIn.controller.configurationChange(
        Configuration(loggedIn.terminal.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
    ).get().also { LogonSteps.waitFor(it, 1_000) { null } }

    /** The chart menu's "Manage layouts": the saved layouts' list. */
    private fun openLayouts(terminal: TTerminal) {
        InfoSteps.pause()
        shadowOf(terminal).clickMenuItem(R.id.manage_preset_style)
    }

    /** The row of the saved layouts' list that shows the layout's name. */
    private fun layout(terminal: TTerminal, name: String): View = ScreenSteps.waitFor("the layout $name") {
        InfoSteps.shown<FragManageChart>(terminal)?.view?.findViewById<RecyclerView>(R.id.recycler)?.let { TradeSteps.row(it, name) }
    }

    /** Types the name into the name dialog shown and saves. */
    private fun typeName(terminal: TTerminal, name: String) {
        ScreenSteps.waitFor("the name field") { LogonSteps.dialogView(terminal, R.id.etInputField) }.findViewById<EditText>(R.id.etValue).setText(name)
        InfoSteps.pause()
        ScreenSteps.waitFor("save") { LogonSteps.dialogView(terminal, R.id.btnSend)?.takeIf { it.isEnabled } }.performClick()
    }

    /** The bars the app holds for the symbol are the stand-in's (all but the newest, which still moves). */
    private fun barsMatchStandIn(terminal: TTerminal, standIns: LogonSteps.StandIns, id: String, period: String) {
        val co = MultiConnectionManager.getAppConnection()!!
        val symbol = co.cd.symbolsProvider.getSymbolByID(co.cd, id, false)!!
        val bars = waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            co.cd.historyProvider.getData(symbol, FxAppHelper.INTERVALS_IND[period]!!, false).takeIf { it.hasBars(4) }?.getBars(4)
        }
        assertNotNull("$period bars", bars)
        val market = Market(standIns.data, System.currentTimeMillis())
        for (bar in bars!!.dropLast(1)) {
            val served = market.bars(id, period, false, bar.time, 1).single()
            assertEquals("time", served.time, bar.time)
            assertEquals("high", served.high, bar.high, 1e-9)
            assertEquals("low", served.low, bar.low, 1e-9)
        }
    }

    /** Types the colour #123456 for the line into the colour scheme's picker and saves the scheme. */
    private fun typeColour(terminal: TTerminal, line: String) {
        val rows = waitFor(terminal, LogonSteps.TIMEOUT_MS) { (LogonSteps.dialogView(terminal, R.id.colorsRecyclerView) as RecyclerView?)?.takeIf { it.childCount > 1 } }!!
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { ScreenSteps.findText(it, line) != null }.findViewById<View>(R.id.color_line).performClick()
        for ((field, value) in listOf(R.id.colorR to "18", R.id.colorG to "52", R.id.colorB to "86"))
            (waitFor(terminal, LogonSteps.TIMEOUT_MS) { LogonSteps.dialogView(terminal, field) } as EditText).setText(value)
        InfoSteps.pause()
        LogonSteps.dialogView(terminal, R.id.button_ok)!!.performClick()
        waitFor(terminal, LogonSteps.TIMEOUT_MS) { LogonSteps.dialogView(terminal, R.id.saveButton) }!!.performClick()
    }

    /** A finger's tap on a list row (the list reads touches, not clicks). */
    private fun tap(row: View) {
        val list = row.parent as View
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}
