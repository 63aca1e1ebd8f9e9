package quamelio.terminal5.app

import android.view.View
import dradanex.quamelio.terminal.R
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.http.HttpStubs

/**
 * The app starts as the launcher starts it: App and Application onCreate run whole, LogonActivity
 * shows the start screen, checks the version and downloads the agreements from the CDN stand-in
 * (at the address the app's resources name), and reaches the first screen of the logon flow.
 */
@RunWith(RobolectricTestRunner::class)
class LogonActivityStartTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var stubs: HttpStubs

    @Before fun start() {
        AppTestEnvironment.retrofitAsOnADevice()
        stubs = HttpStubs.start(Path.of("stubs/data"), run.root.toPath(), HttpStubs.DEFAULT_PORT, HttpStubs.DEFAULT_TLS_PORT)
        stubs.trustThisJvm()
    }

    @After fun stop() = stubs.close()

    @Test fun launcherReachesTheFirstScreen() {
        // App.onCreate ends by starting Koin with the app's modules, after Application.onCreate
        assertEquals("quamelio.terminal5.app.App", RuntimeEnvironment.getApplication().javaClass.name)
        assertNotNull(GlobalContext.getOrNull())

        val activity = StartSteps.startLauncher().get()
        assertEquals("quamelio.terminal5.app.screens.logonactivity.LogonActivity", activity.javaClass.name)
        assertNotNull("start screen", StartSteps.waitForView(activity, 5_000, R.id.ivBrandLogo))

        val first = StartSteps.reachFirstScreen(activity)
        assertNotNull("intro or accounts screen", first)
        if (first!!.id == R.id.btnLogIn) assertTrue(activity.findViewById<View>(R.id.btnCreateAccount).isShown)
    }
}
