package quamelio.terminal5.app.screens.widget

import android.appwidget.AppWidgetManager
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
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps.clickDialogText
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor

/** Issue 19 job 5: after a log-in, widgets set through their control screen show the trading stand-in's data: a quote widget its symbol's prices, a balance widget the account's balance. */
@RunWith(RobolectricTestRunner::class)
class WidgetUpdateTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun quoteWidgetShowsTheSymbolsPrices() {
        LogonSteps.logIn(standIns, "100001")
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(FxQuote3x1::class.java, R.layout.widget_quote_3x1)   // the launcher places it
        widgets.getViewFor(id).findViewById<View>(R.id.empty_container).performClick()   // "tap to configure"
        val screen = Robolectric.buildActivity(WidgetControlScreen::class.java, waitFor("control screen") { shadowOf(app).nextStartedActivity }).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // past the views' double-click guard

        val symbol = standIns.data.symbols.first().id
        waitFor("symbols button") { view<View>(screen, R.id.reorderSymbols)?.takeIf { it.isEnabled } }.performClick()
        clickDialogText(symbol)
        view<View>(screen, R.id.done)!!.performClick()
        view<View>(screen, R.id.save)!!.performClick()
        waitFor("widget prices") { widgets.getViewFor(id).takeIf {
            it.findViewById<TextView>(R.id.symbol_name).text.toString() == symbol && it.findViewById<TextView>(R.id.bid).text.isNotBlank() } }
    }

    @Test fun balanceWidgetShowsTheAccountsBalance() {
        LogonSteps.logIn(standIns, "100001")
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(FxBalance::class.java, R.layout.widget_balance)
        widgets.getViewFor(id).findViewById<View>(R.id.empty_container).performClick()
        val screen = Robolectric.buildActivity(WidgetControlScreen::class.java, waitFor("control screen") { shadowOf(app).nextStartedActivity }).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("save") { view<View>(screen, R.id.save) }.performClick()   // the logged-in account, as offered
        waitFor("account list") { widgets.getViewFor(id).findViewById<View>(R.id.tap_right2)?.takeIf { it.hasOnClickListeners() } }.performClick()

        // Test host: Robolectric's widget host binds no list service; a launcher binds the widget's as here.
        val list = Intent(app, WidgetService::class.java).putExtra("appwidget_type", 2).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val label = app.getString(R.string.ui_balance_label)
        val balance = waitFor("balance row") {
            val rows = Robolectric.setupService(WidgetService::class.java).onGetViewFactory(list)
            (0 until rows.count).map { rows.getViewAt(it).apply(app, FrameLayout(app)) }
                .firstOrNull { it.findViewById<TextView>(R.id.row_item_name)?.text?.toString() == label }
        }.findViewById<TextView>(R.id.row_item_value).text.toString()
        assertTrue(balance, balance.filter { it.isDigit() }.startsWith(standIns.account("100001").balance.toLong().toString()))
    }
}
