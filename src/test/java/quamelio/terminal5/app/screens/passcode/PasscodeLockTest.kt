package quamelio.terminal5.app.screens.passcode

import android.widget.TextView
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.StartSteps
import quamelio.terminal5.app.screens.accounts.AccountsSteps

/**
 * The passcode lock from the app's start: saving a password sets a passcode; the
 * app opened again asks for it, refuses a wrong one and opens with the right one. The passcode is
 * removed (reset) from the lock screen, and the next start asks for none.
 */
@RunWith(RobolectricTestRunner::class)
class PasscodeLockTest {
    /**
     * Six digits; the code typed first in both lock tests, 246802, differs from it, which is what
     * makes the lock screen refuse.
     */
    private val code = "135790"
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun passcodeLocksTheApp() {
        val first = LogonSteps.openPasswordForm()
        AccountsSteps.storePasswordWithNewPasscode(first, code)
        AccountsSteps.saveAccount(first, "100001", "gross-demo")

        val again = AccountsSteps.openAgainLater()
        AccountsSteps.typePasscode(again, "246802")
        // The text is read from the dialog's error_message view and compared with the app's own
        // string resource, so the check does not depend on the wording.
        assertEquals(again.getString(R.string.ui_incorrect_passcode_message), (LogonSteps.dialogView(again, R.id.error_message) as TextView).text.toString())
        AccountsSteps.typePasscode(again, code)
        assertNotNull("unlocked", AccountsSteps.waitForAccounts(again, 1))
    }

    @Test fun passcodeIsRemovedFromTheLockScreen() {
        val first = LogonSteps.openPasswordForm()
        AccountsSteps.storePasswordWithNewPasscode(first, code)
        AccountsSteps.saveAccount(first, "100001", "gross-demo")

        val again = AccountsSteps.openAgainLater()
        AccountsSteps.typePasscode(again, "246802")
        LogonSteps.dialogView(again, R.id.btnResetPasscode)!!.performClick()
        AccountsSteps.answerDialog(again, R.id.button2)
        // The lambda yields true only once the keypad's num1 view is no longer found, and null
        // while it is still there; the assertion below needs a non-null result.
        val closed = LogonSteps.waitFor(again, LogonSteps.TIMEOUT_MS) { if (LogonSteps.dialogView(again, R.id.num1) == null) true else null }
        assertNotNull("lock screen closed", closed)

        val third = AccountsSteps.openAgainLater()
        // Either the accounts list or the log-in button counts as the first screen.
        assertNotNull("first screen", StartSteps.waitForView(third, LogonSteps.TIMEOUT_MS, R.id.srlAccounts, R.id.btnLogIn))
        assertNull(LogonSteps.dialogView(third, R.id.num1))
    }

    @Test fun fourDigitPasscodeOpensTheApp() {
        val first = LogonSteps.openPasswordForm()
        // The length is set before the passcode is stored, so 1357 is entered while four digits
        // are in force.
        GlobalPreferenceManager.passCodeLength.value = 4   // an earlier build kept four digits
        AccountsSteps.storePasswordWithNewPasscode(first, "1357")
        AccountsSteps.saveAccount(first, "100001", "gross-demo")

        AccountsSteps.reopen("1357", 1)
    }
}
