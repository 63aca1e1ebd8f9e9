package quamelio.terminal5.app.screens.market

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import quamelio.terminal.common.provider.SlideMenu
import quamelio.terminal.common.provider.type.FragmentType
import stubs.trading.Data
import stubs.trading.Market

/** Steps shared by the tests of the market watch and the screens opened from its rows. */
object MarketSteps {
    fun list(terminal: Activity): RecyclerView = terminal.findViewById(R.id.arv_market_watch)

    /** The rows shown, by the symbol each shows. */
    fun rows(terminal: Activity): Map<String, View> {
        val list = list(terminal)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView>(R.id.symbol)?.text?.toString()?.let { it to row } }.toMap()
    }

    fun bids(terminal: Activity): Map<String, String> =
        rows(terminal).mapValues { (_, row) -> row.findViewById<TextView>(R.id.bid)?.text.toString() }

    /** The bids the stand-in quoted for the symbol in the last [seconds] seconds (its walk is the same for any Market of the day). */
    fun recentBids(data: Data, symbol: String, seconds: Int = 30): Set<Double> {
        val market = Market(data, System.currentTimeMillis())
        val now = System.currentTimeMillis()
        return (0..seconds).map { market.quote(symbol, now - it * 1000L)[0] }.toSet()
    }

    /** A price as a row shows it (digits in spans, maybe grouped). */
    fun price(text: String): Double? = text.filter { it.isDigit() || it == '.' }.toDoubleOrNull()

    /** Picks the drawer's item of a screen, as a person does. */
    fun openFromDrawer(terminal: Activity, type: FragmentType) {
        val drawer = terminal.findViewById<ListView>(R.id.left_drawer)
        val position = (0 until drawer.adapter.count).first { SlideMenu.getMenu().getMenuItemFragmentType(it) == type }
        drawer.performItemClick(drawer.adapter.getView(position, null, drawer), position, drawer.adapter.getItemId(position))
    }

    /** The texts a view shows, itself and all inside it. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown TextView whose text is [text]. */
    fun shownText(root: View, text: String): TextView? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shownText(root.getChildAt(it), text) }
        else -> null
    }
}
