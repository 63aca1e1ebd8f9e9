package quamelio.terminal5.app.screens.terminal

import android.view.View
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.TerminalMenuSteps.openFromMenu

/** Logging out from the trading workspace: the menu's log-out asks, then ends the connection and leaves the workspace. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun logOutEndsTheConnectionAndLeavesTheWorkspace() {
        val terminal = LogonSteps.logIn(standIns, "100001").terminal
        openFromMenu(terminal, R.string.app_logout_title)
        // The done button of the question confirms the log-out; without this click nothing is
        // ended.
        waitFor("log-out question") { view<View>(terminal, R.id.done) }.performClick()
        // takeIf yields null until isFinishing is true, so the wait lasts until the activity is
        // closing.
        waitFor("workspace closed") { terminal.takeIf { it.isFinishing } }
        // Checked only after the workspace is finishing, so the connection must already be gone by
        // then.
        assertNull("no trading connection", MultiConnectionManager.getAppConnection())
    }
}
