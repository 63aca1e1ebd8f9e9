/*
 * Launches the app online, reaches the intro screen and presses the system Back twice through the
 * activity's back dispatcher, answering the confirmation dialog once with each button. The order
 * is needed: the "no" answer must come first, since after "yes" the activity is finishing and
 * cannot ask again.
 */
package quamelio.terminal5.app.screens.accounts

import androidx.activity.ComponentActivity
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.StartSteps

/** Leaving the app from its first screen: back asks; "no" stays, "yes" closes the app's screens. */
@RunWith(RobolectricTestRunner::class)
class AppExitTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun backOnTheFirstScreenClosesTheApp() {
        LogonSteps.deviceIsOnline()
        val activity = StartSteps.startLauncher().get() as ComponentActivity
        // Asserting btnLogIn pins the intro screen; reachFirstScreen may also return the accounts
        // tabs.
        assertEquals(R.id.btnLogIn, StartSteps.reachFirstScreen(activity)?.id)
        activity.onBackPressedDispatcher.onBackPressed()
        // button1 is the refusal, so the activity must still be running.
        AccountsSteps.answerDialog(activity, R.id.button1)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        AccountsSteps.answerDialog(activity, R.id.button2)
        assertTrue(activity.isFinishing)
    }
}
