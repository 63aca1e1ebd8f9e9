package quamelio.terminal5.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import dradanex.quamelio.terminal.R
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import stubs.http.HttpStubs

/**
 * The start from the launcher against the CDN stand-in: the start dialogs (update offer,
 * what's new, notification permission), the intro pages, the agreements gate, choosing a broker.
 */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    @get:Rule val run = TemporaryFolder()
    private var stubs: HttpStubs? = null

    /** The CDN stand-in; with [newVersion] its version.xml publishes that version. */
    private fun startStubs(newVersion: String? = null) {
        // With newVersion set, the whole data tree is copied and only the ApplicationVersion
        // element of the copy's version.xml is rewritten, so stubs/data itself is never changed.
        var data = Path.of("stubs/data")
        if (newVersion != null) {
            val copy = run.newFolder("data")
            data.toFile().copyRecursively(copy)
            val xml = copy.resolve("http/cdn/quamelio/android/standin/version.xml")
            xml.writeText(xml.readText().replace(Regex("<ApplicationVersion>.*</ApplicationVersion>"), "<ApplicationVersion>$newVersion</ApplicationVersion>"))
            data = copy.toPath()
        }
        AppTestEnvironment.retrofitAsOnADevice()
        stubs = HttpStubs.start(data, run.newFolder("run").toPath(), HttpStubs.DEFAULT_PORT, HttpStubs.DEFAULT_TLS_PORT)
        stubs!!.trustThisJvm()
    }

    @After fun stop() { stubs?.close() }

    @Test fun newerVersionIsOfferedAndDownloadOpensTheStorePage() {
        // The expected message names 4.12.8522 as the installed version beside the published
        // 4.13.9000.
        startStubs(newVersion = "4.13.9000")
        val activity = StartSteps.startLauncher().get()
        assertEquals(activity.getString(R.string.ui_please_update_app_message, "4.12.8522", "4.13.9000"),
            (dialogView(activity, R.id.tvMessage) as TextView).text.toString())
        dialogView(activity, R.id.button2)!!.performClick()   // Download
        // waitFor throws on timeout, so opened is never null here.
        val opened = waitFor(activity) { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString, opened.dataString!!.startsWith("https://play.google.com/store/apps/details?id="))
    }

    @Test fun updatedBuildShowsWhatsNewThenTheAgreements() {
        startStubs()
        GlobalPreferenceManager.lastVersionCodeApplicationLaunched.value = 8000   // an earlier build ran
        val activity = StartSteps.startLauncher().get()
        val message = (dialogView(activity, R.id.tvMessage) as TextView).text.toString()
        assertTrue(message, message.contains("News and economic calendar in the terminal."))
        // The what's-new dialog comes first; the agreements screen is only waited for after it is
        // dismissed.
        dialogView(activity, R.id.button2)!!.performClick()   // OK
        assertNotNull(StartSteps.waitForView(activity, 20_000, R.id.checkBoxAcceptAgreements))
    }

    @Test fun notificationPermissionIsAskedOnFirstLaunch() {
        startStubs()
        val controller = StartSteps.startLauncher()
        // With POST_NOTIFICATIONS denied on the application, the app finds the permission missing
        // and shows its request dialog, which dialogView waits up to 20 s for.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = controller.get()
        assertEquals(activity.getString(R.string.push_notification_permission_request),
            (dialogView(activity, R.id.tvMessage) as TextView).text.toString())
        dialogView(activity, R.id.button2)!!.performClick()   // Allow
        // The permission request is null until the Allow click leads the activity to request it.
        val asked = waitFor(activity) { shadowOf(activity).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
    }

    @Test fun introShowsThePagesOfTheCdn() {
        startStubs()
        val activity = StartSteps.startLauncher().get()
        assertEquals(R.id.btnLogIn, StartSteps.reachFirstScreen(activity)!!.id)
        val pager = activity.findViewById<ViewPager2>(R.id.vpPreviews)
        waitFor(activity) { pager.adapter?.itemCount?.takeIf { it > 0 } }
        assertEquals(3, pager.adapter!!.itemCount)   // introscreens.json holds three pages
        // The tab strip has one tab per intro page, so its count matches the adapter's.
        assertEquals(3, activity.findViewById<TabLayout>(R.id.tabPreviews).tabCount)
    }

    @Test fun agreementsMustBeAcceptedAndDecliningClosesTheApp() {
        startStubs()
        val activity = StartSteps.startLauncher().get()
        // Waiting for the checkbox makes sure the agreements screen is shown before the Agree
        // button's state is read.
        val accept = StartSteps.waitForView(activity, 20_000, R.id.checkBoxAcceptAgreements) as CheckBox
        assertFalse(activity.findViewById<View>(R.id.btnAgree).isEnabled)
        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()   // decline: the app offers to close
        // This button confirms the offer to close the app.
        dialogView(activity, R.id.button2)!!.performClick()
        waitFor(activity) { activity.isFinishing.takeIf { it } }
        assertNull(activity.findViewById<View>(R.id.btnLogIn))
        // Declining leaves the stored agreement version below 6, the value that accepting stores.
        assertTrue(GlobalPreferenceManager.agreementVersion.value < 6)
    }

    @Test fun acceptedAgreementsOpenTheIntro() {
        startStubs()
        val activity = StartSteps.startLauncher().get()
        val accept = StartSteps.waitForView(activity, 20_000, R.id.checkBoxAcceptAgreements) as CheckBox
        // Checking the box is what enables Agree.
        accept.isChecked = true
        assertTrue(activity.findViewById<View>(R.id.btnAgree).isEnabled)
        activity.findViewById<View>(R.id.btnAgree).performClick()
        assertNotNull(StartSteps.waitForView(activity, 20_000, R.id.btnLogIn))
        assertEquals(6, GlobalPreferenceManager.agreementVersion.value)
    }

    @Test fun chosenBrokerOpensItsOnboardingAndLogIn() {
        startStubs()
        val activity = StartSteps.startLauncher().get()
        StartSteps.reachFirstScreen(activity)!!
        activity.findViewById<View>(R.id.btnCreateAccount).performClick()
        StartSteps.waitForView(activity, 10_000, R.id.btnCreateNewEWallet)!!.performClick()
        val list = StartSteps.waitForView(activity, 10_000, R.id.rvBrokerList) as RecyclerView
        // findViewHolderForAdapterPosition gives null until the list has bound its first row, so
        // it is polled.
        val row = waitFor(activity) { list.findViewHolderForAdapterPosition(0)?.itemView }
        assertEquals("Stand-in Broker", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        row.performClick()
        (StartSteps.waitForView(activity, 10_000, R.id.checkBox) as CheckBox).isChecked = true   // the broker's agreements
        val create = activity.findViewById<View>(R.id.btnCreateAccount)
        // Create becomes enabled only some time after the broker's agreements are checked, so its
        // state is polled.
        waitFor(activity) { create.isEnabled.takeIf { it } }
        create.performClick()
        val opened = waitFor(activity) { shadowOf(activity).nextStartedActivity }
        assertEquals(stubs!!.https("/cabinet/"), opened.dataString)
    }

    @Test fun brokerAgreementsThatFailToLoadKeepSignUpOff() {
        // The test builds its own copy of the data, since startStubs can only rewrite version.xml.
        val data = run.newFolder("data")
        Path.of("stubs/data").toFile().copyRecursively(data)
        data.resolve("http/cdn/quamelio/documents/standin/agreements.json").delete()   // the lookup fails
        AppTestEnvironment.retrofitAsOnADevice()
        stubs = HttpStubs.start(data.toPath(), run.newFolder("run").toPath(), HttpStubs.DEFAULT_PORT, HttpStubs.DEFAULT_TLS_PORT)
        stubs!!.trustThisJvm()
        val activity = StartSteps.startLauncher().get()
        StartSteps.reachFirstScreen(activity)!!
        activity.findViewById<View>(R.id.btnCreateAccount).performClick()
        StartSteps.waitForView(activity, 10_000, R.id.btnCreateNewEWallet)!!.performClick()
        val list = StartSteps.waitForView(activity, 10_000, R.id.rvBrokerList) as RecyclerView
        waitFor(activity) { list.findViewHolderForAdapterPosition(0)?.itemView }.performClick()
        // The condition always gives null, so this only runs the main looper for 3 s while the
        // failed lookup returns; its result is ignored.
        LogonSteps.waitFor(activity, 3_000) { null }   // the lookup answers
        assertFalse(activity.findViewById<View>(R.id.btnCreateAccount).isEnabled)
    }

    /** Runs the main looper until [value] gives non-null. */
    private fun <T> waitFor(activity: Activity, timeoutMs: Long = 20_000, value: () -> T?): T =
        LogonSteps.waitFor(activity, timeoutMs, value) ?: throw AssertionError("not reached in $timeoutMs ms")

    /** A view of the dialog the logon screens show (AlertBottomDialog and the like). */
    private fun dialogView(activity: Activity, id: Int): View? = waitFor(activity) {
        (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager
            .fragments.filterIsInstance<DialogFragment>()
            .firstNotNullOfOrNull { it.dialog?.findViewById<View>(id)?.takeIf { v -> v.isShown } }
    }
}
