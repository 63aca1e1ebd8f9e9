package quamelio.terminal5.app.screens.orders.strategies

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.strategies.list.FragStrategyAssetList
import quamelio.terminal.app.portfolio.strategies.list.FragStrategySymbolList
import quamelio.terminal.app.portfolio.ui.AssetRow
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.TerminalMenuSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.InfoSteps.pause
import quamelio.terminal5.app.screens.orders.TradeSteps
import stubs.trading.StandInBook

/**
 * Strategies, cash exchange and one-tap trading, logged in to the
 * stand-in's accounts: OCO, OBD and OTA strategies placed from the new order screen wait at the
 * stand-in, show in the portfolio's order strategies and are cancelled from there (the OCO pair
 * edited first, the OTA's second order triggered by its first; the OTA form opens with nothing left
 * uncaught on the main thread, which ends the app on a device); a cash account's asset is
 * exchanged from the portfolio, by its row's quick exchange and by the portfolio's sell all; with
 * one-tap trading on, an order goes without the question. Two waiting orders linked from the
 * portfolio's orders make an OCO pair, listed in the strategies of the symbol and of the asset; an
 * order linked with a new one from the link screen's "Create new one" makes one too.
 */
@RunWith(RobolectricTestRunner::class)
class StrategiesTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()


    /**
     * From the menu to the settings, then into the trade group, whose rows the callers click.
     */
    private fun openTradeSettings(terminal: TTerminal) {
        TerminalMenuSteps.openFromMenu(terminal, R.string.app_preferences_title)
        TradeSteps.await(terminal, "the settings groups") { ScreenSteps.view<View>(terminal, R.id.row_trade) }.performClick()
    }

    /**
     * The pause lets the screen settle before the lookup; the view's resource name labels the
     * wait; idle runs the click's queued work before the next step.
     */
    fun tap(terminal: TTerminal, id: Int) {
        pause()
        TradeSteps.await(terminal, terminal.resources.getResourceEntryName(id)) { ScreenSteps.view<View>(terminal, id) }.performClick()
        ScreenSteps.idle()
    }

    @Test fun oneTapOrderGoesWithoutTheQuestion() {
        val terminal = TradeSteps.logIn(standIns, "100001") as TTerminal
        openTradeSettings(terminal)
        // The confirmation setting offers a choice in a dialog; one-click is picked, and its
        // warning must be accepted.
        TerminalMenuSteps.clickRow(terminal, R.id.preferenceList, terminal.getString(R.string.pref_confirm_trade_operations))
        ScreenSteps.clickDialogText(terminal.getString(R.string.pref_confirm_trade_operations_one_click))
        TradeSteps.await(terminal, "the warning") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        TradeSteps.openDrawerItem(terminal, R.string.app_market_watch_title)
        TradeSteps.openNewOrder(terminal, "AAPL")
        tap(terminal, R.id.buy)
        // tap has already idled, so a confirmation question would be showing by now if the app had
        // asked one.
        assertNull("no confirmation question", LogonSteps.dialogView(terminal, R.id.btn_yes))
        val position = TradeSteps.await(terminal, "the stand-in's position") { StandInBook.positions(standIns.trading, "100001").singleOrNull() }
        assertEquals("AAPL", position.symbol)
        // The position must be a buy of AAPL, made by the buy button alone.
        assertTrue(position.buy)
    }

    @Test fun ocoPairPlacedListedEditedAndCancelled() {
        // The OCO is placed on the "100002" account.
        val terminal = TradeSteps.logIn(standIns, "100002") as TTerminal
        openStrategies(terminal)
        tap(terminal, R.id.cv_oco)
        // First leg: a buy limit at 100.00.
        tap(terminal, R.id.order_first_button_buy)
        tap(terminal, R.id.order_first_button_limit)
        TradeSteps.typeIntoLine(terminal, terminal.findViewById(R.id.order_first_open_price), "100.00")
        // The second leg only shows once it is added.
        tap(terminal, R.id.btn_order_second_add)
        tap(terminal, R.id.order_second_button_buy)
        tap(terminal, R.id.order_second_button_stop)
        // Second leg: a buy stop at 300.00, well above the market.
        TradeSteps.typeIntoLine(terminal, terminal.findViewById(R.id.order_second_open_price), "300.00")
        TradeSteps.placeOrder(terminal, R.id.btn_submit)
        val pair = TradeSteps.await(terminal, "the stand-in's pair") { StandInBook.orders(standIns.trading, "100002").takeIf { it.size == 2 } }
        assertEquals(listOf(100.0, null), pair.map { it.price })

        // The strategies row of the pair shows its limit as "@100.00".
        openFromStrategies(terminal, "@100.00")
        TradeSteps.typeIntoLine(terminal, TradeSteps.await(terminal, "the pair's edit screen") { ScreenSteps.view<View>(terminal, R.id.order_first_open_price) }, "110.00")
        tap(terminal, R.id.btn_modify)
        TradeSteps.await(terminal, "the modify confirmation") { LogonSteps.dialogView(terminal, R.id.btn_yes) }.performClick()
        // firstOrNull finds the edited leg among both orders.
        TradeSteps.await(terminal, "the stand-in's order at the new price") { StandInBook.orders(standIns.trading, "100002").firstOrNull { it.price == 110.0 } }
        // The screen goes back to the strategies once the change is sent.
        TradeSteps.await(terminal, "the changed pair in the strategies") { TradeSteps.row(terminal.window.decorView, "@110.00") }.performClick()
        cancelHere(terminal, "100002")
        // Two cancels: the pair's delete removes both legs.
        assertEquals(2, StandInBook.deals(standIns.trading, "100002").count { it.first == "ORDER_CANCELLED" })
    }

    /** From the market watch to the new order screen's strategies, in the advanced trade mode the trade settings turn on. */
    fun openStrategies(terminal: TTerminal) {
        openTradeSettings(terminal)
        // Clicking the trade mode row turns on the advanced mode, in which the new order screen
        // lists strategies.
        TerminalMenuSteps.clickRow(terminal, R.id.preferenceList, terminal.getString(R.string.pref_trade_mod))
        TradeSteps.openDrawerItem(terminal, R.string.app_market_watch_title)
        TradeSteps.openNewOrder(terminal, "AAPL")
        pause()
        // The label is found by its text and its parent takes the click; !! fails at once if the
        // label is missing.
        ScreenSteps.findText(terminal.window.decorView, terminal.getString(R.string.app_strategies))!!.let { (it.parent as View).performClick() }
    }

    /** From the portfolio's order strategies to the screen of the strategy whose row shows the price. */
    fun openFromStrategies(terminal: TTerminal, price: String) {
        TradeSteps.openDrawerItem(terminal, R.string.app_portfolio_title)
        // The pause lets the portfolio build its tabs before the order strategies tab is looked
        // up.
        pause()
        TradeSteps.tab(terminal, terminal.getString(R.string.ui_order_strategies)).performClick()
        // The row is picked by the price text it shows, e.g. "@100.00".
        TradeSteps.await(terminal, "the strategy in the strategies") { TradeSteps.row(terminal.window.decorView, price) }.performClick()
    }

    /** Deletes the shown strategy as a person confirms; the stand-in then holds no orders. */
    private fun cancelHere(terminal: TTerminal, login: String) {
        tap(terminal, R.id.btn_delete)
        TradeSteps.await(terminal, "the delete question") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        TradeSteps.await(terminal, "the strategy cancelled") { StandInBook.orders(standIns.trading, login).takeIf { it.isEmpty() } }
    }

    @Test fun obdPlacedListedAndCancelled() {
        val terminal = TradeSteps.logIn(standIns, "100001") as TTerminal
        openStrategies(terminal)
        tap(terminal, R.id.cv_obd)
        // Waiting for the price line shows the OBD form has opened.
        TradeSteps.await(terminal, "the OBD form") { ScreenSteps.view<View>(terminal, R.id.line_order_price) }
        tap(terminal, R.id.btn_buy)
        tap(terminal, R.id.btn_limit)
        TradeSteps.typeIntoLine(terminal, terminal.findViewById(R.id.line_order_price), "100.00")
        // The first place opens the confirmation, which holds container_order.
        tap(terminal, R.id.btn_place)
        TradeSteps.await(terminal, "the OBD confirmation") { ScreenSteps.view<View>(terminal, R.id.container_order) }
        // The confirmation's own place button sends the order.
        tap(terminal, R.id.btn_place)
        val order = TradeSteps.await(terminal, "the stand-in's order") { StandInBook.orders(standIns.trading, "100001").singleOrNull() }
        assertEquals(100.0, order.price!!, 1e-9)

        openFromStrategies(terminal, "@100.00")
        cancelHere(terminal, "100001")
    }

    /** Taps a button of one of the OTA form's two orders (both hold the same ids). */
    private fun tap(order: View, id: Int) {
        pause()
        // The lookup starts at the order's view, because a lookup from the terminal would find the
        // first order's button of the same id.
        order.findViewById<View>(id).performClick()
        ScreenSteps.idle()
    }

    /** Fills the OTA form: a buy limit at 100.00, then a sell limit at 300.00; each order's own lines after its price. */
    private fun fillOta(terminal: TTerminal, firstLines: (View) -> Unit = {}, secondLines: (View) -> Unit = {}) {
        openStrategies(terminal)
        tap(terminal, R.id.cv_ota)
        // order_first holds the first order's buttons and lines.
        val first = TradeSteps.await(terminal, "the OTA form") { ScreenSteps.view<View>(terminal, R.id.order_first) }
        tap(first, R.id.btn_buy)
        tap(first, R.id.btn_limit)
        TradeSteps.typeIntoLine(terminal, first.findViewById(R.id.line_order_price), "100.00")
        firstLines(first)
        // The second order's header opens its part of the form, after which order_second can be
        // found.
        tap(terminal, R.id.header_second_order)
        val second = terminal.findViewById<View>(R.id.order_second)
        tap(second, R.id.btn_sell)
        tap(second, R.id.btn_limit)
        TradeSteps.typeIntoLine(terminal, second.findViewById(R.id.line_order_price), "300.00")
        secondLines(second)
        // btn_place opens the OTA confirmation, which the callers check or accept.
        tap(terminal, R.id.btn_place)
    }

    @Test fun otaPlacedListedAndCancelled() {
        val terminal = TradeSteps.logIn(standIns, "100001") as TTerminal
        fillOta(terminal)
        TradeSteps.await(terminal, "the OTA confirmation") { ScreenSteps.view<View>(terminal, R.id.container_order_first) }
        // The confirmation's place button sends the first order.
        tap(terminal, R.id.btn_place)
        // The second order is sent once the stand-in has taken the first, and waits for its fill.
        val (entry, exit) = TradeSteps.await(terminal, "the stand-in's two orders") { StandInBook.orders(standIns.trading, "100001").takeIf { it.size == 2 } }
        assertEquals(listOf(100.0 to null, 300.0 to entry.id), listOf(entry.price to entry.triggeredBy, exit.price to exit.triggeredBy))

        openFromStrategies(terminal, "@100.00")
        cancelHere(terminal, "100001")
    }

    @Test fun otaConfirmationWarnsOfTheIcebergAndTheHiddenOrder() {
        val terminal = TradeSteps.logIn(standIns, "100001") as TTerminal
        // First order: visible volume ticked and set to 1, an iceberg.
        fillOta(terminal, { first ->
            TradeSteps.tick(first.findViewById(R.id.line_visible_volume))
            // A visible volume of 1 is smaller than the order, which the confirmation reports as
            // an iceberg.
            TradeSteps.typeIntoLine(terminal, first.findViewById(R.id.line_visible_volume), "1")
        }) { second ->
            // ticked with nothing typed: a visible volume of zero, a hidden order
            TradeSteps.tick(second.findViewById(R.id.line_visible_volume))
        }
        // isShown holds only when the warning and all its parents are visible.
        val warning = TradeSteps.await(terminal, "the OTA confirmation's warnings") { ScreenSteps.view<TextView>(terminal, R.id.tv_message_warning)?.takeIf { it.isShown } }
        val text = warning.text.toString()
        // Each suffix is formatted into the iceberg message; both messages must appear in the
        // warning.
        listOf(R.string.ui_suffix_iceberg, R.string.ui_suffix_hidden).forEach {
            val message = terminal.getString(R.string.msg_confirm_iceberg, terminal.getString(it))
            assertTrue("\"$message\" in \"$text\"", message in text)
        }
    }

    @Test fun otaFormOpensWithoutAnUncaughtException() {
        // the host prints what the main thread leaves uncaught and goes on; a device ends the app
        val uncaught = mutableListOf<Throwable>()
        // The handler goes on the test's own thread, where Robolectric runs the main looper, and
        // collects whatever is left uncaught there.
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            // The OTA form is opened from "100002" in this test.
            val terminal = TradeSteps.logIn(standIns, "100002") as TTerminal
            openStrategies(terminal)
            tap(terminal, R.id.cv_ota)
            TradeSteps.await(terminal, "the OTA form") { ScreenSteps.view<View>(terminal, R.id.order_first) }
            pause()
        } finally {
            // null brings back the thread's default handling, so later tests on this thread do not
            // collect into this list.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        // Comparing with an empty list makes a failure print every throwable that was caught.
        assertEquals(listOf<Throwable>(), uncaught)
    }

    /** The portfolio's row of the asset. */
    private fun assetRow(view: View, name: String): AssetRow? = when {
        // A depth-first search: the view itself if it is the asset's row, else the first match
        // among its children.
        view is AssetRow && view.asset?.name == name -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { assetRow(view.getChildAt(it), name) }
        else -> null
    }

    @Test fun quickExchangeSellsAnAsset() {
        // "100003" holds assets: EUR, USD and GBP rows are found and traded below.
        val terminal = TradeSteps.logIn(standIns, "100003") as TTerminal
        TradeSteps.openDrawerItem(terminal, R.string.app_portfolio_title)
        pause()
        TradeSteps.tab(terminal, terminal.getString(R.string.ui_assets)).performClick()
        pause()
        // The EUR row's quick exchange button opens the exchange.
        TradeSteps.await(terminal, "the EUR asset") { assetRow(terminal.window.decorView, "EUR") }.findViewById<View>(R.id.bntQuickExchange).performClick()
        // The next screen has a button with the same id, which confirms the exchange.
        tap(terminal, R.id.bntQuickExchange)
        TradeSteps.await(terminal, "the exchange confirmation") { LogonSteps.dialogView(terminal, R.id.btn_yes) }.performClick()
        TradeSteps.await(terminal, "the EUR sold") { StandInBook.assets(standIns.trading, "100003")["EUR"]?.takeIf { it == 0.0 } }
        // A single filled EURUSD deal: the EUR was sold for USD in one order.
        assertEquals(listOf("ORDER_FILLED" to "EURUSD"), StandInBook.deals(standIns.trading, "100003"))
        // The USD balance must be above 10_000 after the sale.
        assertTrue(StandInBook.assets(standIns.trading, "100003")["USD"]!! > 10_000.0)
    }

    @Test fun sellAllSellsTheChosenAsset() {
        val terminal = TradeSteps.logIn(standIns, "100003") as TTerminal
        TradeSteps.openDrawerItem(terminal, R.string.app_portfolio_title)
        pause()
        // clickMenuItem answers true only if the activity handled the sell-all item.
        assertTrue(shadowOf(terminal).clickMenuItem(R.id.sellAllAssets))
        ScreenSteps.idle()
        // The EUR row's check box picks it to sell.
        TradeSteps.await(terminal, "EUR to sell") { TradeSteps.row(terminal.window.decorView, "EUR") }.findViewById<View>(R.id.checkBox).performClick()
        pause()
        // The target list is searched on its own, so its GBP row is not mixed up with other rows.
        TradeSteps.await(terminal, "GBP to get") { ScreenSteps.view<View>(terminal, R.id.rv_exchange_target_assets)?.let { TradeSteps.row(it, "GBP") } }.performClick()
        tap(terminal, R.id.btn_exchange)
        // After btn_exchange, btn_exchange_all sends the exchange of every chosen asset.
        tap(terminal, R.id.btn_exchange_all)
        TradeSteps.await(terminal, "the exchange question") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        TradeSteps.await(terminal, "the EUR sold") { StandInBook.assets(standIns.trading, "100003")["EUR"]?.takeIf { it == 0.0 } }
        // Sold into GBP through one EURGBP deal.
        assertEquals(listOf("ORDER_FILLED" to "EURGBP"), StandInBook.deals(standIns.trading, "100003"))
    }

    /**
     * Places the cash account's buy orders on EURUSD (limit or stop form, price), then from the
     * portfolio's orders of EURUSD ticks the newest, "Selected", "Link selected orders": its link screen.
     */
    private fun linkScreenOf(terminal: TTerminal, orders: List<Pair<Int, String>>) {
        // All the orders are placed from one EURUSD form, each with its form and price.
        TradeSteps.openNewOrder(terminal, "EURUSD")
        for ((form, price) in orders) {
            TradeSteps.pendingOrderForm(terminal, form, price)
            TradeSteps.placeOrder(terminal, R.id.buy)
        }
        TradeSteps.await(terminal, "the stand-in's orders") { StandInBook.orders(standIns.trading, "100003").takeIf { it.size == orders.size } }
        TradeSteps.openDrawerItem(terminal, R.string.app_portfolio_title)
        pause()
        TradeSteps.tab(terminal, terminal.getString(R.string.ui_orders)).performClick()
        TradeSteps.await(terminal, "the orders") { ScreenSteps.view<ViewGroup>(terminal, R.id.brief_table)?.getChildAt(0) }.performClick()
        // The await holds until the list shows as many rows as orders, then ticks the first row's
        // check box.
        TradeSteps.await(terminal, "the orders list") { ScreenSteps.view<ViewGroup>(terminal, R.id.list_table)?.takeIf { it.childCount == orders.size }?.getChildAt(0) }
            .findViewById<View>(R.id.checkbox).performClick()
        pause()
        // Linking the ticked order opens the link screen, where its partner is chosen or a new one
        // created.
        TradeSteps.pickFromPopup(terminal, R.id.actions_for_selected, R.id.link_selected_orders)
        TradeSteps.await(terminal, "the link screen") { ScreenSteps.view<View>(terminal, R.id.btn_create_new_one) }
    }

    @Test fun twoOrdersLinkedAsAnOcoPairAreListedAsAStrategy() {
        val terminal = TradeSteps.logIn(standIns, "100003") as TTerminal
        linkScreenOf(terminal, listOf(R.id.button_limit to "1.05000", R.id.button_stop to "1.12000"))
        // With two orders ticked as the first, the link screen lists the other one as the partner.
        val partner = TradeSteps.await(terminal, "the order to link") { ScreenSteps.view<ViewGroup>(terminal, R.id.list_table)?.getChildAt(0) }
        pause()
        partner.performClick()
        TradeSteps.await(terminal, "the pair question") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        val (limit, stop) = TradeSteps.await(terminal, "the stand-in's pair") { StandInBook.orders(standIns.trading, "100003").takeIf { it.all { o -> o.related != null } } }
        // Each order must point at the other: the limit at the stop, and the stop at the limit.
        assertEquals(listOf(stop.id, limit.id), listOf(limit.related, stop.related))
        val legs = listOf("@1.05000", "@1.12000")

        TradeSteps.openDrawerItem(terminal, R.string.app_market_watch_title)
        TradeSteps.openNewOrder(terminal, "EURUSD")
        pause()
        // The new order screen's strategies item must be handled, opening the symbol's strategy
        // list.
        assertTrue(shadowOf(terminal).clickMenuItem(R.id.trade_strategies))
        // Both legs' prices appear in the symbol's strategy list.
        TradeSteps.await(terminal, "the pair in the symbol's strategies") { InfoSteps.shown<FragStrategySymbolList>(terminal)?.view?.let { InfoSteps.texts(it).takeIf { t -> t.containsAll(legs) } } }

        TradeSteps.openDrawerItem(terminal, R.string.app_account_info)
        val balance = TradeSteps.await(terminal, "the balance") { ScreenSteps.view<RecyclerView>(terminal, R.id.list) }
        // The asset rows are at the end of the balance list, so it is scrolled to its last item
        // first.
        balance.scrollToPosition(balance.adapter!!.itemCount - 1)
        pause()
        // The EUR row's more button opens the asset's strategy list.
        TradeSteps.await(terminal, "the EUR row") { TradeSteps.row(balance, "EUR") }.findViewById<View>(R.id.img_more).performClick()
        TradeSteps.await(terminal, "the pair in the asset's strategies") { InfoSteps.shown<FragStrategyAssetList>(terminal)?.view?.let { InfoSteps.texts(it).takeIf { t -> t.containsAll(legs) } } }
    }

    @Test fun newOrderCreatedOnTheLinkScreenPairsWithTheOrder() {
        val terminal = TradeSteps.logIn(standIns, "100003") as TTerminal
        // One stop order: the new order made on the link screen becomes its partner.
        linkScreenOf(terminal, listOf(R.id.button_stop to "1.12000"))
        tap(terminal, R.id.btn_create_new_one)
        val first = listOf(R.id.info_order_first_symbol, R.id.info_order_first_side, R.id.info_order_first_type, R.id.info_order_first_order_price)
        // The first leg's rows show the stop's symbol, side, type and price; the await holds until
        // all four views exist.
        assertEquals(listOf("EURUSD", "BUY", "Stop", "@1.12000"),
            TradeSteps.await(terminal, "the order's rows") { first.map { ScreenSteps.view<TextView>(terminal, it)?.text?.toString() }.takeIf { null !in it } })
        // The new leg is a limit at 1.06000.
        tap(terminal, R.id.order_second_button_limit)
        TradeSteps.typeIntoLine(terminal, terminal.findViewById(R.id.order_second_open_price), "1.06000")
        TradeSteps.placeOrder(terminal, R.id.btn_submit)
        // The stop comes first as the order placed earlier; the await needs both orders linked.
        val (stop, limit) = TradeSteps.await(terminal, "the stand-in's pair") { StandInBook.orders(standIns.trading, "100003").takeIf { it.size == 2 && it.all { o -> o.related != null } } }
        // The new leg is a limit at 1.06, the price typed as "1.06000".
        assertEquals(listOf("LIMIT", 1.06), listOf(limit.type, limit.price))
        // The link goes both ways: the limit points at the stop, and the stop at the limit.
        assertEquals(listOf(stop.id, limit.id), listOf(limit.related, stop.related))
    }
}
