package quamelio.terminal5.app.screens.loginto

import android.view.View
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal5.app.LogonSteps

/**
 * Logging in to a trading account with login and password from the app's start (issue 15, job 5),
 * with the stand-ins running: the form keeps the log-in button off without a login.
 */
@RunWith(RobolectricTestRunner::class)
class LogInToTradingAccountTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun emptyLoginIsCaughtByTheForm() {
        val activity = LogonSteps.openPasswordForm()
        LogonSteps.enterCredentials(activity, LogonSteps.SERVER, "", "gross-demo")
        assertFalse(activity.findViewById<View>(R.id.btnLogIn).isEnabled)
    }
}
