package quamelio.terminal5.app.screens.about

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import dradanex.quamelio.terminal.R
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.ScreenSteps.findText
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.TerminalMenuSteps.openFromMenu
import quamelio.terminal5.app.screens.InfoSteps

/**
 * In the trading workspace: About from the menu asks for a rating once its time
 * has come (more than two days since the app first counted), "later" puts it off again; the
 * broker tab shows the trading server's company and contacts.
 */
@RunWith(RobolectricTestRunner::class)
class TerminalAboutTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun aboutAsksForARatingAndShowsTheBroker() {
        val firstCounted = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)
        GlobalPreferenceManager.rateLastShowDate.value = firstCounted   // the app was first used three days ago
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        openFromMenu(terminal, R.string.app_about_title)

        waitFor("rate prompt") { view<View>(terminal, R.id.button_later) }.performClick()
        assertTrue("put off", GlobalPreferenceManager.rateLastShowDate.value > firstCounted)

        waitFor("about tabs") { view<ViewPager>(terminal, R.id.viewpager) }.currentItem = 1   // swiped to the broker
        val broker = waitFor("broker company") { view<RecyclerView>(terminal, R.id.recycler)?.takeIf { findText(it, standIns.data.server.company) != null } }
        // the broker's contacts from the trading server's info, seen while scrolling down
        val shown = (0 until broker.adapter!!.itemCount).flatMap { broker.scrollToPosition(it); ScreenSteps.idle(); InfoSteps.texts(broker) }
        val contacts = listOf(standIns.data.server.companyEmail, standIns.data.server.supportCrm, standIns.http.http("/hub/"))
        assertTrue(shown.toString(), shown.containsAll(contacts))
    }

    /** The textured strip above the about pages (no background of its own) paints its texture's base colour. */
    @Test fun aboutStripPaintsItsTexture() {
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        openFromMenu(terminal, R.string.app_about_title)
        // the about screen drawn as its window draws it, from its root down
        val about = waitFor("about tabs") { view<ViewPager>(terminal, R.id.viewpager) }.parent as View
        val canvas = Canvas(Bitmap.createBitmap(about.width, about.height, Bitmap.Config.ARGB_8888))
        about.draw(canvas)
        val drawn = shadowOf(canvas).description
        assertTrue(drawn, drawn.contains("draw color ${terminal.getColor(R.color.tt8)}"))
    }
}
