package quamelio.terminal5.app.screens.orders

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import quamelio.terminal.common.ui.NumericAdapter
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps
import stubs.trading.StandInBook

/**
 * Steps in the trading workspace shared by the order, portfolio, balance and history tests: the
 * drawer's items, a tap on a list row (the market watch takes taps from its touch listener), the
 * confirmation of an order, and waiting while the app and the stand-in trade.
 */
object TradeSteps {
    const val TIMEOUT_MS = 30_000L

    /** Runs the main looper (and answers the SSL question) until [found] gives a value; fails when the time is up. */
    fun <T : Any> await(activity: Activity, what: String, found: () -> T?): T =
        LogonSteps.waitFor(activity, TIMEOUT_MS, found) ?: throw AssertionError("not seen: $what; shown: ${shown(activity.window.decorView)}; dialogs: " +
            LogonSteps.shownDialogs(activity).joinToString { shown(it.window!!.decorView) } + "; toast: ${ShadowToast.getTextOfLatestToast()}")

    /** The ids and texts shown under the view, for a failure's message. */
    private fun shown(view: View): String = if (!view.isShown) "" else {
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.let { "'$it'" } ?: ""
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString(" ") { shown(g.getChildAt(it)) } } ?: ""
        listOf(id + text, children).filter { it.isNotBlank() }.joinToString(" ")
    }

    /** Logs in to the stand-in's account and declines the question about push notifications if the workspace asks it (once per install). */
    fun logIn(standIns: LogonSteps.StandIns, login: String): Activity {
        val terminal = LogonSteps.logIn(standIns, login).terminal
        LogonSteps.waitFor(terminal, 3_000) { LogonSteps.dialogView(terminal, R.id.cancel) }?.performClick()
        ScreenSteps.idle()
        return terminal
    }

    /** Taps the symbol's row of the market watch: the new order screen opens at its market tab. */
    fun openNewOrder(terminal: Activity, symbol: String) {
        tapRow(await(terminal, "the market watch row of $symbol") { row(terminal.findViewById(R.id.arv_market_watch), symbol) })
        await(terminal, "the new order screen") { terminal.findViewById<View>(R.id.buy)?.takeIf { it.isShown } }
    }

    /** Presses the order form's button (R.id.buy or R.id.sell) and confirms the order in the dialog that asks. */
    fun placeOrder(terminal: Activity, button: Int) {
        InfoSteps.pause()
        terminal.findViewById<View>(button).performClick()
        await(terminal, "the order confirmation") { LogonSteps.dialogView(terminal, R.id.btn_yes) }.performClick()
        ScreenSteps.idle()
    }

    /**
     * A market order for the symbol from its market watch row (R.id.buy or R.id.sell), confirmed;
     * gives the position the stand-in opened for it on the gross account.
     */
    fun marketOrder(terminal: Activity, standIns: LogonSteps.StandIns, login: String, button: Int = R.id.buy, symbol: String = "AAPL"): StandInBook.Position {
        val before = StandInBook.positions(standIns.trading, login).map { it.id }
        openNewOrder(terminal, symbol)
        placeOrder(terminal, button)
        return await(terminal, "the stand-in's position") { StandInBook.positions(standIns.trading, login).firstOrNull { it.id !in before } }
    }

    /** On the new order screen: its pending tab, the limit or stop form (R.id.button_limit or R.id.button_stop), the price typed in. */
    fun pendingOrderForm(terminal: Activity, form: Int, price: String) {
        ScreenSteps.findText(terminal.window.decorView, terminal.getString(R.string.ui_tab_pending))!!.let { (it.parent as View).performClick() }
        await(terminal, "the pending order form") { ScreenSteps.view<View>(terminal, form) }.performClick()
        typeIntoLine(terminal, terminal.findViewById(R.id.line_at_price), price)
    }

    /** Ticks a numeric line's box (stop loss, take profit, partial close), as a person taps it. */
    fun tick(line: View) {
        line.findViewById<View>(R.id.checkbox).performClick()
        ScreenSteps.idle()
    }

    /**
     * Types the value into a numeric line as a person does: a tap on the line's value opens the
     * app's keypad, the first digit cell is tapped and the digits typed over every cell (the cell
     * of the decimal point is skipped by the keypad), then OK.
     */
    fun typeIntoLine(terminal: Activity, line: View, value: String) {
        line.findViewById<View>(R.id.value).performClick()
        val first = await(terminal, "the keypad") { LogonSteps.dialogView(terminal, R.id.digit0) }
        val cells = (0 until 12).mapNotNull { i ->
            LogonSteps.dialogView(terminal, terminal.resources.getIdentifier("digit$i", "id", terminal.packageName))
        }
        val digits = value.replace(".", "").padStart(cells.size - cells.count { (it as TextView).text.toString() == "." }, '0')
        val t = SystemClock.uptimeMillis()
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val keys = LogonSteps.dialogView(terminal, R.id.keyset) as GridView
        digits.forEach { key -> keys.performItemClick(null, NumericAdapter.mTitles.indexOf(key.toString()), 0) }
        LogonSteps.dialogView(terminal, R.id.button_ok)!!.performClick()
        ScreenSteps.idle()
    }

    /** From the portfolio's positions tab to the screen of its first position. */
    fun openPosition(terminal: Activity) {
        openDrawerItem(terminal, R.string.app_portfolio_title)
        tab(terminal, terminal.getString(R.string.ui_positions)).performClick()
        val shown = await(terminal, "the positions") {
            ScreenSteps.view<View>(terminal, R.id.position_row) ?: ScreenSteps.view<ViewGroup>(terminal, R.id.list_table)?.getChildAt(0)
        }
        InfoSteps.pause()
        // a gross account's row opens the symbol's positions, a net account's row (the view around it) its position's screen
        generateSequence(shown) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        if (shown.id == R.id.position_row)
            await(terminal, "the positions list") {
                ScreenSteps.view<ViewGroup>(terminal, R.id.list_table)?.getChildAt(0) ?: ScreenSteps.view<View>(terminal, R.id.btn_close)
            }.takeIf { it.id != R.id.btn_close }?.performClick()
    }

    /** From the portfolio's positions tab to the position's screen, and closes the position there as a person confirms. */
    fun closePosition(terminal: Activity) {
        openPosition(terminal)
        await(terminal, "the position's close button") { ScreenSteps.view<View>(terminal, R.id.btn_close) }.performClick()
        await(terminal, "the close question") { LogonSteps.dialogView(terminal, R.id.done) }.performClick()
        ScreenSteps.idle()
    }

    /** Presses the button that opens a popup menu and picks the menu's item, as a person taps them. */
    fun pickFromPopup(terminal: Activity, button: Int, item: Int) {
        val before = ShadowPopupMenu.getLatestPopupMenu()
        await(terminal, terminal.resources.getResourceEntryName(button)) { ScreenSteps.view<View>(terminal, button) }.performClick()
        val menu = await(terminal, "the popup menu") { ShadowPopupMenu.getLatestPopupMenu()?.takeIf { it !== before } }
        InfoSteps.pause()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
    }

    /** The portfolio's tab whose title starts with the text (the title ends with the counts). */
    fun tab(terminal: Activity, text: String): View = await(terminal, "the tab $text") {
        val tabs = terminal.findViewById<ViewGroup>(R.id.tab_container)
        (0 until (tabs?.childCount ?: 0)).map { tabs.getChildAt(it) }.firstOrNull { t ->
            t.findViewById<TextView>(R.id.tab_text)?.text?.startsWith(text) == true
        }
    }

    /** Opens the drawer's item titled with the string resource, as a person taps it. */
    fun openDrawerItem(terminal: Activity, title: Int) {
        val list = terminal.findViewById<ListView>(R.id.left_drawer)
        val text = terminal.getString(title)
        val position = (0 until list.adapter.count).first { i ->
            list.adapter.getView(i, null, list).findViewById<TextView>(R.id.menu_item_title).text.toString() == text
        }
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
        ScreenSteps.idle()
    }

    /** A tap (down, then up) on the middle of a list's row, as a finger gives it to the list. */
    fun tapRow(row: View) {
        val list = row.parent as View
        val x = (row.left + row.right) / 2f
        val y = (row.top + row.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        ScreenSteps.idle()
    }

    /** The row of a shown list that holds the text. */
    fun row(root: View, text: String): View? {
        var v: View? = ScreenSteps.findText(root, text)
        while (v != null && v.parent !is RecyclerView && v.parent !is ListView) v = v.parent as? View
        return v
    }
}
