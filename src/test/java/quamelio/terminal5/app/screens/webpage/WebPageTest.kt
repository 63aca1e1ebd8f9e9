package quamelio.terminal5.app.screens.webpage

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import quamelio.terminal.app.webpage.AWebPage
import quamelio.terminal5.app.HttpStandIns
import quamelio.terminal5.app.ScreenSteps.findText
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.StartSteps

/** In-app web pages load the stand-in's page; a bad address shows the page's error. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoadingWebView::class])
class WebPageTest {
    @get:Rule val standIns = HttpStandIns()

    @Test fun registrationPageOfTheChosenServerLoads() {
        val activity = StartSteps.startLauncher().get()
        StartSteps.reachFirstScreen(activity)!!
        activity.findViewById<View>(R.id.btnCreateAccount).performClick()
        StartSteps.waitForView(activity, 10_000, R.id.btnCreateNewTT)!!.performClick()
        val servers = waitFor("servers") { view<RecyclerView>(activity, R.id.recycler) }
        var row: View? = waitFor("server row") { findText(servers, "Stand-in Demo") }
        // The matched text may sit in a child of the clickable row, so parents are climbed until
        // one has a click listener; if none has, row ends null and the next line throws.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        val page = waitFor("web view") { view<WebView>(activity, R.id.webView) }
        val url = shadowOf(page).lastLoadedUrl
        assertTrue(url, url.startsWith(standIns.stubs.https("/ams/")))
        waitFor("page loaded") { activity.findViewById<View>(R.id.progressBar).takeIf { it.visibility == View.GONE } }
    }

    @Test fun badAddressShowsTheError() {
        // As the no-login news and calendar screens open a link.
        val intent = Intent(RuntimeEnvironment.getApplication(), AWebPage::class.java)
            .putExtra("type", 1).putExtra("url", "http://no-such-host.invalid/page").putExtra("title", "Page").putExtra("show", true)
        val activity = Robolectric.buildActivity(AWebPage::class.java, intent).setup().get()
        waitFor("error shown") { activity.findViewById<View>(R.id.error_container).takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        // This is the last address given to the WebView. about:blank does not start with http, so
        // LoadingWebView records it without fetching it.
        assertEquals("about:blank", shadowOf(activity.findViewById<WebView>(R.id.web_content)).lastLoadedUrl)
    }
}
