package quamelio.terminal5.app.screens.findata

import android.view.View
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.news.findata.FragFinancialData
import quamelio.terminal.news.groups.FragNewsGroups
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.InfoSteps.tap
import quamelio.terminal5.app.screens.shownTexts

/**
 * Financial data from the app's start (issue 18, job 4), the financial-data stand-in chosen in the
 * app's debug setting "Financial Data API address": news groups lead to the screen, and its
 * recent and upcoming earnings show only the symbols the trading account knows (the screen's
 * default filter).
 */
@RunWith(RobolectricTestRunner::class)
class FinancialDataTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    /** Taps the type's tab: its count, and the symbols of the rows shown. */
    private fun showType(t: androidx.fragment.app.FragmentActivity, title: Int): Pair<String, List<String>> {
        val screen = InfoSteps.shown<FragFinancialData>(t)!!.requireView()
        val types = screen.findViewById<View>(R.id.listFinDataTypes)
        var tab: View = ScreenSteps.waitFor("tab ${t.getString(title)}", TIMEOUT_MS) { ScreenSteps.findText(types, t.getString(title)) }
        while (!tab.hasOnClickListeners()) tab = tab.parent as View
        val count = tab.findViewById<android.widget.TextView>(R.id.count).text.toString()
        tap(tab)
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listFinData)
        return count to ScreenSteps.waitFor("rows of ${t.getString(title)} (${list.adapter?.itemCount} groups)", TIMEOUT_MS) {
            shownTexts(screen.findViewById(R.id.listFinData), R.id.symbol).takeIf { it.isNotEmpty() }
        }
    }

    @Test fun earningsShowTheAccountsSymbols() {
        GlobalPreferenceManager.debugFinDataApiUrl.value = standIns.http.https("/findata/")
        val t = LogonSteps.logIn(standIns, "100001").terminal
        InfoSteps.openMenu(t, FragmentType.FRAG_NEWS_GROUPS)
        ScreenSteps.waitFor("news groups", TIMEOUT_MS) { InfoSteps.shown<FragNewsGroups>(t) }
        tap(t.findViewById(R.id.row_fin_data))
        ScreenSteps.waitFor("financial data", TIMEOUT_MS) { InfoSteps.shown<FragFinancialData>(t)?.fData?.needRequest?.takeIf { !it } }

        // the stand-in has earnings of SAP, MSFT, AAPL, TM (recent) and NVDA, MSFT, AAPL (upcoming)
        for (type in listOf(R.string.ui_recent_earnings, R.string.ui_upcoming_earnings)) {
            val (count, rows) = showType(t, type)
            assertEquals("(2)", count)
            assertTrue(rows.toString(), rows.all { it == "MSFT" || it == "AAPL" })
        }
    }
}
