/*
 * Drives the About screen through the UI of a freshly launched app. openAbout must run first,
 * because it is the only place `activity` is assigned, and every other helper reads it. Rows and
 * menu items are found by titles loaded from the same menu resources the screen uses. Outgoing
 * intents are read from Robolectric's record of started activities, so no other app is launched.
 * Each back() pops one screen, so the About list is showing again before the next openRow.
 */
package quamelio.terminal5.app.screens.intro.about

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.webkit.WebView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dradanex.quamelio.terminal.BuildConfig
import dradanex.quamelio.terminal.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quamelio.terminal5.app.ScreenSteps.clickDialogText
import quamelio.terminal5.app.ScreenSteps.findText
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.HttpStandIns
import quamelio.terminal5.app.StartSteps
import quamelio.terminal5.app.dialogs.bottom_menu.loadMenu

/** About from the first screen's menu: app info, ratings (store or a letter to support), release notes, the licence agreement. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @get:Rule val standIns = HttpStandIns()
    private lateinit var activity: Activity

    /**
     * Reading the title from the menu resource keeps the match in step with the screen's text in
     * any locale; the !! fails at once if the item has no title.
     */
    private fun title(menu: Int, id: Int) = loadMenu(activity, menu).findItem(id).title!!

    private fun openAbout() {
        activity = StartSteps.startLauncher().get()
        // The !! fails the test here if the first screen is never reached, rather than later on a
        // missing menu view.
        StartSteps.reachFirstScreen(activity)!!
        activity.findViewById<View>(R.id.ivMenu).performClick()
        clickDialogText(title(R.menu.intro_menu, R.id.about))
    }

    /**
     * The text match returns the label; the loop climbs parents to the first view with a click
     * listener, because that view handles the tap. If none has one, `as?` stops at a non-View
     * parent, row becomes null and the !! fails.
     */
    private fun openRow(id: Int) {
        val rows = waitFor("about rows") { view<RecyclerView>(activity, R.id.recycler) }
        var row: View? = findText(rows, title(R.menu.intro_about, id))
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
    }

    /** App info's rate-us: the stars given and the rate button pressed. */
    private fun rate(stars: Float) {
        // The rate button lives on the app-info page, and checking the version first confirms that
        // the page has loaded.
        openRow(R.id.appInfo)
        assertEquals(BuildConfig.VERSION_NAME, waitFor("version") { view<TextView>(activity, R.id.tvVersion) }.text.toString())
        view<View>(activity, R.id.btnRateUs)!!.performClick()
        // The stars are set straight on the RatingBar, not by touch, before btnRate is pressed;
        // the tests expect 5 to lead to the store and 2 to a support mail.
        waitFor("rating") { view<RatingBar>(activity, R.id.rating) }.rating = stars
        view<View>(activity, R.id.btnRate)!!.performClick()
    }

    private fun back() = (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()

    @Test fun aboutShowsAppInfoRatingReleaseNotesAndRights() {
        openAbout()
        rate(5f)
        // nextStartedActivity removes and returns the oldest recorded start, which here is the one
        // triggered by the 5-star rating.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString!!, store.dataString!!.contains(activity.packageName))
        // Two presses unwind what rate opened, so openRow finds the About rows again.
        back(); back()

        openRow(R.id.releaseNote)
        val notes = waitFor("release notes") { view<WebView>(activity, R.id.webView) }
        assertEquals(activity.getString(R.string.download_url_what_new), shadowOf(notes).lastLoadedUrl)
        back()

        openRow(R.id.terminalLicenseAgreement)
        // The wait also requires a loaded URL, since the WebView can be found before anything is
        // loaded into it; the file: prefix then shows that the agreement comes from a local file.
        val rights = waitFor("agreement") { view<WebView>(activity, R.id.webView)?.takeIf { shadowOf(it).lastLoadedUrl != null } }
        assertTrue(shadowOf(rights).lastLoadedUrl, shadowOf(rights).lastLoadedUrl.startsWith("file:"))
    }

    @Test fun lowRatingWritesToSupport() {
        openAbout()
        // Robolectric's package manager starts with no apps, so an activity is registered with a
        // plain-text ACTION_SEND filter in the default category, the category an implicit
        // startActivity must match.
        val mailApp = ComponentName("mail.app", "mail.app.Compose")   // the device has a mail app
        shadowOf(activity.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(activity.packageManager).addIntentFilterForActivity(mailApp,
            IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        rate(2f)
        val letter = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, letter.action)
        assertEquals(listOf(activity.getString(R.string.about_info_support)), letter.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // ui_rate_text is formatted with the star count as the text "2", so the mail body has to
        // match the given rating exactly.
        assertEquals(activity.getString(R.string.ui_rate_text, "2"), letter.getStringExtra(Intent.EXTRA_TEXT))
    }
}
