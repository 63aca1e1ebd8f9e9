package quamelio.terminal5.app.screens.market

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.app.LogonSteps

/** Symbol properties from a market-watch row: the stand-in's contract data, and the financial-data tabs of a share. */
@RunWith(RobolectricTestRunner::class)
class SymbolPropertiesTest {
    @get:Rule val run = TemporaryFolder()
    private var standIns: LogonSteps.StandIns? = null

    @After fun stop() { standIns?.close() }

    @Test fun propertiesAndFinancialTabs() {
        val standIns = LogonSteps.startStandIns(run.root.toPath()).also { standIns = it }
        // the financial-data address is one of the app's (debug) settings; its client takes it once
        // per process, so every test of this JVM gives the same one (FinancialDataApiTest's)
        GlobalPreferenceManager.debugFinDataApiUrl.value = standIns.http.https("/findata/")
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        val row = LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) { MarketSteps.rows(terminal)["AAPL"] }!!
        row.findViewById<View>(R.id.swipe_property).performClick()
        val tabs = LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            (LogonSteps.dialogView(terminal, R.id.tabView) as TabLayout?)?.takeIf { it.tabCount >= 4 }
        }
        assertNotNull("balance-sheet and cash-flow tabs", tabs)
        val titles = (0 until tabs!!.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        assertEquals(terminal.getString(R.string.ui_cash_flow), titles.last())
        // the common tab: the stand-in's description and its lines
        assertEquals("Apple Inc.", (LogonSteps.dialogView(terminal, R.id.description) as TextView).text.toString())
        val lines = LogonSteps.dialogView(terminal, R.id.properties) as RecyclerView
        assertTrue(MarketSteps.texts(lines).toString(), terminal.getString(R.string.ui_contract_size_label) in MarketSteps.texts(lines))
        // the balance sheet the financial-data stand-in holds for AAPL
        tabs.getTabAt(titles.indexOf(terminal.getString(R.string.ui_balance_sheets)))!!.select()
        assertNotNull("balance sheet of Q2 2024", LogonSteps.waitFor(terminal, LogonSteps.TIMEOUT_MS) {
            MarketSteps.texts(lines).firstOrNull { "Q2 2024" in it }
        })
    }
}
