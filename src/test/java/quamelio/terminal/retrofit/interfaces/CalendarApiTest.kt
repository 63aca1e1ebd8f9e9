/*
 * Fetches the calendar HTML from the stub's /calendar/ address with a bare Retrofit, whose default
 * converter gives the raw ResponseBody. It then counts the event rows a regex finds for a given
 * country and number of past events.
 */
package quamelio.terminal.retrofit.interfaces

import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal5.app.AppTestEnvironment
import retrofit2.Retrofit
import stubs.http.HttpStubs

/** The app's economic-calendar client against the calendar stand-in. */
@RunWith(RobolectricTestRunner::class)
class CalendarApiTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var stubs: HttpStubs

    @Before fun start() {
        AppTestEnvironment.retrofitAsOnADevice()
        stubs = HttpStubs.start(Path.of("stubs/data"), run.root.toPath(), 0, 0)
    }

    @After fun stop() = stubs.close()

    private fun eventRows(countries: String, pastEvents: Int): List<String> {
        val api = Retrofit.Builder().baseUrl(stubs.http("/calendar/")).build().create(CalendarApiFunctions::class.java)
        val html = api.getCalendarHTML(true, true, "", 50, pastEvents, 48, "all", countries, "en", "UTC", "1").execute().body()!!.string()
        // The lazy .*? ends each match at its row's first </tr>, and with no DOTALL option a row
        // must sit on one line to match.
        return Regex("<tr class=\"fxst-(?:odd|even)Row fxit-eventrow\">.*?</tr>").findAll(html).map { it.value }.toList()
    }

    @Test fun eventsAreFilteredByCountryAndPastEvents() {
        // the only JP event is yesterday at 23:50 UTC: always past, within 48 hours
        val jp = eventRows("JP", 5)
        assertEquals(1, jp.size)
        // The event's name is the text of the first link in its row.
        assertEquals("Current Account", Regex("<a href=\"[^\"]+\">([^<]+)</a>").find(jp.single())!!.groupValues[1])
        // With no past events asked for, the past JP event drops out.
        assertEquals(0, eventRows("JP", 0).size)
    }
}
