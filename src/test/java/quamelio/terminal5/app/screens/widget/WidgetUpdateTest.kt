package quamelio.terminal5.app.screens.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.view.View
import android.widget.TextView
import dradanex.quamelio.terminal.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.widget.balance.FxBalance
import quamelio.terminal.widget.balance.WidgetService
import quamelio.terminal.widget.control_screen.WidgetControlScreen
import quamelio.terminal.widget.quote.FxQuote3x1
import quamelio.terminal.widget.quote.FxQuotesList
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps.clickDialogText
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor

/** After a log-in, widgets set through their control screen show the trading stand-in's data: a quote widget and a quotes list their symbol's prices, a balance widget the account's balance. */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    /** Logs in, places the widget and sets it on its control screen (the logged-in account, the symbol if given); its id. */
    private fun placeAndSet(provider: Class<out AppWidgetProvider>, layout: Int, symbol: String?): Int {
        LogonSteps.logIn(standIns, "100001")
        val id = widgets.createWidget(provider, layout)   // the launcher places it
        widgets.getViewFor(id).findViewById<View>(R.id.empty_container).performClick()   // "tap to configure"
        val screen = Robolectric.buildActivity(WidgetControlScreen::class.java, waitFor("control screen") { shadowOf(app).nextStartedActivity }).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // past the views' double-click guard
        if (symbol != null) {
            waitFor("symbols button") { view<View>(screen, R.id.reorderSymbols)?.takeIf { it.isEnabled } }.performClick()
            clickDialogText(symbol)
            view<View>(screen, R.id.done)!!.performClick()
        }
        waitFor("save") { view<View>(screen, R.id.save) }.performClick()
        return id
    }

    /** The widget's second page (its right tap), then the first list row that matches. */
    private fun listRow(type: Int, id: Int, matches: (View) -> Boolean): View {
        waitFor("second page") { widgets.getViewFor(id).findViewById<View>(R.id.tap_right2)?.takeIf { it.hasOnClickListeners() } }.performClick()
        // Test host: Robolectric's widget host binds no list service; a launcher binds the widget's as here.
        val list = Intent(app, WidgetService::class.java).putExtra("appwidget_type", type).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        return waitFor("list row") {
            val rows = Robolectric.setupService(WidgetService::class.java).onGetViewFactory(list)
            (0 until rows.count).map { rows.getViewAt(it).apply(app, FrameLayout(app)) }.firstOrNull(matches)
        }
    }

    private fun showsPrices(row: View, symbol: String) =
        row.findViewById<TextView>(R.id.symbol_name)?.text?.toString() == symbol && row.findViewById<TextView>(R.id.bid).text.isNotBlank()

    @Test fun quoteWidgetShowsTheSymbolsPrices() {
        val symbol = standIns.data.symbols.minOf { it.id }   // the picker's first row
        val id = placeAndSet(FxQuote3x1::class.java, R.layout.widget_quote_3x1, symbol)
        waitFor("widget prices") { widgets.getViewFor(id).takeIf { showsPrices(it, symbol) } }
    }

    @Test fun quotesListWidgetShowsItsSymbolsPrices() {
        val symbol = standIns.data.symbols.minOf { it.id }   // the picker's first row
        val id = placeAndSet(FxQuotesList::class.java, R.layout.widget_quotes_list, symbol)
        listRow(3, id) { showsPrices(it, symbol) }
    }

    @Test fun balanceWidgetShowsTheAccountsBalance() {
        val id = placeAndSet(FxBalance::class.java, R.layout.widget_balance, null)
        val label = app.getString(R.string.ui_balance_label)
        val balance = listRow(2, id) { it.findViewById<TextView>(R.id.row_item_name)?.text?.toString() == label }
            .findViewById<TextView>(R.id.row_item_value).text.toString()
        assertTrue(balance, balance.filter { it.isDigit() }.startsWith(standIns.account("100001").balance.toLong().toString()))
    }
}
