package quamelio.terminal5.app.screens.findata

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.common.alert.dialogs.Alert
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.news.findata.FragFinancialData
import quamelio.terminal.news.findata.common.adapters.FinDataTypesAdapter
import quamelio.terminal.news.findata.common.adapters.FinDataTypesAdapter.FinancialDataType
import quamelio.terminal.news.groups.FragNewsGroups
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.InfoSteps.tap
import quamelio.terminal5.app.screens.shownTexts

/**
 * Financial data from the app's start at the app's own default address, which the
 * JVM's proxy setting (AppTestEnvironment) brings to the financial-data stand-in: news
 * groups lead to the screen, and its
 * recent and upcoming earnings show only the symbols the trading account knows (the screen's
 * default filter); so do the trading stand-in's splits, dividends and mergers, and the IPOs are
 * those of the last 90 days. A split's ratio opens its formula.
 */
@RunWith(RobolectricTestRunner::class)
class FinancialDataTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    private fun screen(t: FragmentActivity) = InfoSteps.shown<FragFinancialData>(t)!!.requireView()

    /**
     * Taps the type's tab (the tabs scrolled on as a person swipes them, till it shows): its count,
     * and the symbols (views [symbol]) of its rows, the list scrolled down from its top till the
     * count's rows were seen.
     */
    private fun showType(t: FragmentActivity, title: Int, symbol: Int = R.id.symbol): Pair<String, List<String>> {
        val screen = screen(t)
        val types = screen.findViewById<RecyclerView>(R.id.listFinDataTypes)
        var tab: View = ScreenSteps.waitFor("tab ${t.getString(title)}", TIMEOUT_MS) {
            ScreenSteps.findText(types, t.getString(title)) ?: null.also { types.scrollBy(types.width / 3, 0) }
        }
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        val count = tab.findViewById<android.widget.TextView>(R.id.count).text.toString()
        tap(tab)
        val list = screen.findViewById<RecyclerView>(R.id.listFinData)
        list.scrollToPosition(0)
        ScreenSteps.idle()
        val rows = linkedSetOf<String>()
        ScreenSteps.waitFor("$count rows of ${t.getString(title)} (${list.adapter?.itemCount} groups)", TIMEOUT_MS) {
            rows += shownTexts(list, symbol)
            rows.takeIf { "(${it.size})" == count } ?: null.also { list.scrollBy(0, list.height / 2) }
        }
        return count to rows.toList()
    }

    @Test fun eachTypeShowsTheAccountsSymbols() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        InfoSteps.openMenu(t, FragmentType.FRAG_NEWS_GROUPS)
        ScreenSteps.waitFor("news groups", TIMEOUT_MS) { InfoSteps.shown<FragNewsGroups>(t) }
        tap(t.findViewById(R.id.row_fin_data))
        ScreenSteps.waitFor("financial data", TIMEOUT_MS) { InfoSteps.shown<FragFinancialData>(t)?.fData?.needRequest?.takeIf { !it } }

        // in the order of the tabs: the trading stand-in's splits, dividends and mergers of its
        // symbols (not TSLA's, SAP's, nor EXHD's of EXSW), the IPO stand-in's past IPOs EXLB, EXSC
        // (its two upcoming ones are no symbols of the account), the earnings of MSFT, AAPL (not
        // SAP's, TM's, NVDA's)
        for ((type, symbol, symbols) in listOf(
            Triple(R.string.ui_recent_splits, R.id.name, listOf("AAPL")),
            Triple(R.string.ui_upcoming_splits, R.id.name, listOf("MSFT")),
            Triple(R.string.ui_recent_dividends, R.id.name, listOf("AAPL", "MSFT")),
            Triple(R.string.ui_upcoming_dividends, R.id.name, listOf("MSFT")),
            Triple(R.string.ui_recent_ipos, R.id.name, listOf("EXLB", "EXSC")),
            Triple(R.string.ui_recent_earnings, R.id.symbol, listOf("AAPL", "MSFT")),
            Triple(R.string.ui_upcoming_earnings, R.id.symbol, listOf("MSFT", "AAPL")),
            Triple(R.string.ui_recent_merger_and_acquisition_short, R.id.acquirerName, listOf("MSFT")),
            Triple(R.string.ui_upcoming_merger_and_acquisition_short, R.id.acquirerName, listOf("AAPL")))) {
            val (count, rows) = showType(t, type, symbol)
            assertEquals(t.getString(type), "(${symbols.size})" to symbols, count to rows)
        }

        // AAPL's 1:4 split: its ratio's tap shows the formula
        screen(t).findViewById<RecyclerView>(R.id.listFinDataTypes).scrollToPosition(0)
        showType(t, R.string.ui_recent_splits, R.id.name)
        tap(screen(t).findViewById(R.id.containerRatio))
        val formula = ScreenSteps.waitFor("split formula", TIMEOUT_MS) {
            InfoSteps.shown(InfoSteps.shown<FragFinancialData>(t)!!.childFragmentManager, Alert::class.java)
        }
        assertEquals(t.getString(R.string.ui_formula_split, 4.0, 4.0), formula.requireView().findViewById<android.widget.TextView>(R.id.message).text.toString())
    }

    @Test fun aTabLeftEmptyGivesWayToOneWithRows() {
        // after a refresh the shown tab (recent splits) has no rows left, the next one has two
        var shown = FinancialDataType.RECENT_SPLITS
        val counts = arrayListOf(FinancialDataType.RECENT_SPLITS to 0, FinancialDataType.UPCOMING_SPLITS to 2)
        FinDataTypesAdapter(counts, { shown = it }, shown)
        assertEquals(FinancialDataType.UPCOMING_SPLITS, shown)
    }
}
