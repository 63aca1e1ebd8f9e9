package quamelio.terminal5.app.screens.news

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import quamelio.terminal.app.TTerminal
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.news.calendar.FragNewsCalendar
import quamelio.terminal.news.groups.FragNewsGroups
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.TerminalMenuSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.InfoSteps.tap
import quamelio.terminal5.app.screens.shownTexts

/**
 * The economic calendar from the app's start: logged in, the news groups lead to the
 * calendar, whose client names its outside host; the JVM's proxy setting (AppTestEnvironment)
 * brings it to the calendar stand-in. The countries chosen in the calendar settings (the
 * currencies, which add their countries, cleared) choose the events shown, and a tapped event
 * opens its page.
 */
@RunWith(RobolectricTestRunner::class)
class NewsCalendarTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    private fun list(t: TTerminal) = ScreenSteps.waitFor("calendar", TIMEOUT_MS) { InfoSteps.shown<FragNewsCalendar>(t)?.list }

    /** The events of the calendar's rows, its list scrolled from the top to the end. */
    private fun events(t: TTerminal): List<String> {
        val list = list(t)
        val rows = sortedMapOf<Int, String>()
        list.setSelection(0)
        ScreenSteps.idle()
        while (true) {
            for (i in 0 until list.childCount) shownTexts(list.getChildAt(i), R.id.event).firstOrNull()?.let { rows[list.firstVisiblePosition + i] = it }
            val first = list.firstVisiblePosition
            if (list.lastVisiblePosition >= list.count - 1) break
            list.scrollListBy(list.height / 2)
            ScreenSteps.idle()
            if (list.firstVisiblePosition == first) break
        }
        list.setSelection(0)
        ScreenSteps.idle()
        return rows.values.toList()
    }

    /** The events the calendar shows once they are [expected] (or, when they never are, the last seen). */
    private fun shownEvents(t: TTerminal, expected: List<String>): List<String> {
        var seen = emptyList<String>()
        runCatching { ScreenSteps.waitFor("calendar events $expected", TIMEOUT_MS) { events(t).also { seen = it }.takeIf { it == expected } } }
        return seen
    }

    /** In the calendar settings, the check list [title] cleared (its "All" box emptied), then [codes] ticked. */
    private fun choose(t: TTerminal, title: Int, codes: List<String>) {
        TerminalMenuSteps.clickRow(t, R.id.preferenceList, t.getString(title))
        val items = ScreenSteps.waitFor("${t.getString(title)} list", TIMEOUT_MS) { LogonSteps.dialogView(t, R.id.list) as? RecyclerView }
        fun allBox() = (ScreenSteps.findText(items, t.getString(R.string.ui_all))!!.parent as View).findViewById<ImageView>(R.id.radio)
        // a partly ticked list is ticked whole by the first tap
        repeat(2) { if (shadowOf(allBox().drawable).createdFromResId != R.drawable.ic_checkbox_normal) tap(allBox()) }
        for (code in codes) {
            var row: View = ScreenSteps.waitFor("row $code") { ScreenSteps.findText(items, code) ?: null.also { items.scrollBy(0, items.height / 2) } }
            while (!row.hasOnClickListeners()) row = row.parent as View
            tap(row)
        }
        tap(items.rootView.findViewById(R.id.done))
    }

    /** Logged in, the calendar opened from the news groups, with all countries' events shown. */
    private fun openCalendar(): TTerminal {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        InfoSteps.openMenu(t, FragmentType.FRAG_NEWS_GROUPS)
        ScreenSteps.waitFor("news groups", TIMEOUT_MS) { InfoSteps.shown<FragNewsGroups>(t) }
        tap(t.findViewById(R.id.row_calendar))
        ScreenSteps.waitFor("all countries' events", TIMEOUT_MS) { events(t).takeIf { it.isNotEmpty() } }
        return t
    }

    /**
     * The calendar settings from the calendar's menu: [currencies] (each adds its countries; none
     * chosen counts as all) and [countries].
     */
    private fun chooseCountries(t: TTerminal, currencies: List<String>, countries: List<String>) {
        InfoSteps.pause()
        shadowOf(t).clickMenuItem(R.id.filter)
        ScreenSteps.idle()
        choose(t, R.string.pref_app_calendar_currency, currencies)
        choose(t, R.string.pref_app_calendar_countries, countries)
        TerminalMenuSteps.back(t)
    }

    @Test fun chosenCountriesShowTheirEventsAndOneOpens() {
        val t = openCalendar()

        // the euro area and the UK (the pound's country): the stand-in's events of both, all from
        // today on (never cut by the 24 hours back), by day and time
        chooseCountries(t, listOf("GBP"), listOf("EMU", "UK"))
        val events = listOf("Gross Domestic Product (MoM)", "Industrial Production (YoY)", "Central Bank Rate Decision",
            "Consumer Confidence", "Claimant Count Change")
        assertEquals(events, shownEvents(t, events))

        var row: View = ScreenSteps.findText(list(t), "Gross Domestic Product (MoM)")!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        tap(row)
        val page = shadowOf(t).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals(standIns.http.http("/cdn/calendar/gb-gdp.htm"), page.dataString)

        // Australia (and its dollar) has no events: an empty calendar, no error
        chooseCountries(t, listOf("AUD"), listOf("AU"))
        assertEquals(emptyList<String>(), shownEvents(t, emptyList()))
        assertNotEquals(t.getString(R.string.ui_error_loading_from_cloud), ShadowToast.getTextOfLatestToast())
    }

    @Test fun usEventsShowTheirFlag() {
        val t = openCalendar()
        // the US's events: their flag, downloaded from the stand-in's logos, shows on their rows
        chooseCountries(t, listOf("USD"), listOf("US"))
        ScreenSteps.waitFor("a US flag", TIMEOUT_MS) { list(t).let { l -> (0 until l.childCount).firstNotNullOfOrNull {
            l.getChildAt(it).findViewById<ImageView>(R.id.flag)?.takeIf { f -> f.isShown && f.drawable != null } } } }
    }
}
