package quamelio.terminal5.app.screens.accounts

import android.content.ClipboardManager
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal5.app.LogonSteps

/**
 * The accounts list from the app's start (issue 15, job 7): an account saved through the log-in
 * form is listed when the app is opened again; its menu shares it as a QR code (after the
 * passcode), clears its saved password and removes it from the app.
 */
@RunWith(RobolectricTestRunner::class)
class AccountsListTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns
    private val code = "135790"

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    private fun savedAccountListed(): Pair<ComponentActivity, androidx.recyclerview.widget.RecyclerView> {
        val form = LogonSteps.openPasswordForm()
        AccountsSteps.storePasswordWithNewPasscode(form, code)
        AccountsSteps.saveAccount(form, "100001", "gross-demo")
        val (activity, list) = AccountsSteps.reopen(code, 1)
        assertEquals(listOf("100001"), AccountsSteps.shownLogins(list))
        return activity as ComponentActivity to list
    }

    @Test fun accountIsSharedAsQrCodeAndRemoved() {
        val (activity, list) = savedAccountListed()
        AccountsSteps.openContextMenu(list, 0)
        LogonSteps.dialogView(activity, R.id.btnShareViaQrCode)!!.performClick()
        AccountsSteps.typePasscode(activity, code)   // sharing asks for the passcode
        assertNotNull("QR code", LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
            activity.findViewById<ImageView>(R.id.ivQrCode)?.takeIf { it.isShown && it.drawable != null }
        })
        activity.findViewById<View>(R.id.btnQrCopy).performClick()
        val shared = activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        val creds = String(Base64.decode(shared.substringAfter("://"), Base64.DEFAULT))
        assertTrue(creds, creds.contains("\"100001\"") && creds.contains("\"gross-demo\"") && creds.contains("\"localhost\""))
        activity.onBackPressedDispatcher.onBackPressed()

        AccountsSteps.openContextMenu(AccountsSteps.waitForAccounts(activity, 1)!!, 0)
        LogonSteps.dialogView(activity, R.id.btnRemoveAccountFromTheApp)!!.performClick()
        AccountsSteps.answerDialog(activity, R.id.button2)
        assertNotNull("no accounts left", AccountsSteps.waitForView(activity, R.id.nsvEmptyListTTAccounts))
    }

    @Test fun savedPasswordIsCleared() {
        val (activity, list) = savedAccountListed()
        AccountsSteps.openContextMenu(list, 0)
        LogonSteps.dialogView(activity, R.id.btnClearPassword)!!.performClick()
        AccountsSteps.answerDialog(activity, R.id.button2)
        AccountsSteps.openContextMenu(AccountsSteps.waitForAccounts(activity, 1)!!, 0)
        assertNotNull(LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { LogonSteps.dialogView(activity, R.id.btnRemoveAccountFromTheApp) })
        assertNull("clear password no longer offered", LogonSteps.dialogView(activity, R.id.btnClearPassword))
    }
}
