package quamelio.terminal5.app.screens.accounts

import android.content.ClipboardManager
import android.util.Base64
import android.view.View
import android.webkit.JavascriptInterface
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.swipeLeft
import quamelio.terminal5.models.TTAccountState
import quamelio.terminal5.util.binding.recycler.MultiBindingAdapter

/**
 * The accounts list from the app's start: an account saved through the log-in
 * form is listed when the app is opened again; its row's swipe menu shares it as a QR code (after
 * the passcode), its menu clears its saved password and removes it from the app. A second account
 * logged in to from the list's "log in" is listed beside the first when the app is opened again,
 * and tapping the first switches back to it.
 * Its menu opens the broker's account pages: the edit page renames it and its Close
 * returns to the list, the delete page removes it.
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
        val row = list.getChildAt(0)
        swipeLeft(list, row)
        assertEquals("swipe menu open", -row.findViewById<View>(R.id.clRightSwipeButtons).width.toFloat(), row.findViewById<View>(R.id.flAccount).translationX)
        InfoSteps.tap(row.findViewById(R.id.mcvShareQrCode))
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
        // the list is loaded again off the main thread: its menu is opened once the row holds the cleared account
        val refreshed = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
            AccountsSteps.waitForAccounts(activity, 1)?.takeIf { rows ->
                (rows.adapter as MultiBindingAdapter).items.filterIsInstance<TTAccountState>().single().ttAccountInfo.password.isBlank()
            }
        }
        InfoSteps.pause()
        AccountsSteps.openContextMenu(refreshed!!, 0)
        assertNotNull(LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { LogonSteps.dialogView(activity, R.id.btnRemoveAccountFromTheApp) })
        assertNull("clear password no longer offered", LogonSteps.dialogView(activity, R.id.btnClearPassword))
    }

    @Test fun secondAccountIsListedAndTheFirstSwitchedBackTo() {
        val form = LogonSteps.openPasswordForm()
        AccountsSteps.storePasswordWithNewPasscode(form, code)
        AccountsSteps.saveAccount(form, "100001", "gross-demo")
        InfoSteps.tap(AccountsSteps.waitForView(form, R.id.fabAddAccount)!!)
        AccountsSteps.answerDialog(form, R.id.button2)      // log in
        assertNotNull("password form", AccountsSteps.waitForView(form, R.id.inputFieldLogin))
        AccountsSteps.saveAccount(form, "100002", "net-demo")
        assertEquals("100002", MultiConnectionManager.getAppConnection()?.accountLogin)

        val (activity, list) = AccountsSteps.reopen(code, 2)
        assertEquals(setOf("100001", "100002"), AccountsSteps.shownLogins(list).toSet())
        val position = AccountsSteps.shownLogins(list).indexOf("100001")
        list.scrollToPosition(position)
        val first = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { list.findViewHolderForAdapterPosition(position)?.itemView }
        while (shadowOf(activity).nextStartedActivity != null) { }   // the workspaces opened before
        InfoSteps.tap(first!!.findViewById(R.id.flAccount))
        AccountsSteps.answerDialog(activity, R.id.button2)      // log in to it: yes
        LogonSteps.waitForTerminal(activity)
        assertEquals("100001", MultiConnectionManager.getAppConnection()?.accountLogin)
    }

    /** Opens the account page of the menu item [button] (after the passcode): the page the stand-in answers to its log-in. */
    private fun openAccountPage(activity: ComponentActivity, button: Int, title: String): android.webkit.WebView {
        AccountsSteps.openContextMenu(AccountsSteps.waitForAccounts(activity, 1)!!, 0)
        LogonSteps.dialogView(activity, button)!!.performClick()
        AccountsSteps.typePasscode(activity, code)
        val page = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
            activity.findViewById<android.webkit.WebView>(R.id.webView)?.takeIf { Shadow.extract<PostingWebView>(it).page?.contains(title) == true }
        }
        assertNotNull(title, page)
        return page!!
    }

    /**
     * Presses a button of the page: it calls the app's script interface, on a thread of the WebView's own as on a device (not the main thread);
     * as on a device, the page reaches only the methods marked @JavascriptInterface.
     */
    private fun pageCalls(page: android.webkit.WebView, method: String, vararg args: String) {
        val android = shadowOf(page).getJavascriptInterface("android")
        val bridge = Thread { android.javaClass.methods.first { it.name == method && it.isAnnotationPresent(JavascriptInterface::class.java) }.apply { isAccessible = true }.invoke(android, *args) }
        bridge.start()
        bridge.join()
    }

    @Config(shadows = [PostingWebView::class])
    @Test fun passwordChangedOnTheEditPageReachesTheConnection() {
        val (first, _) = savedAccountListed()
        val edit = openAccountPage(first, R.id.btnEditAccount, "<h1>Account 100001</h1>")
        pageCalls(edit, "setTempPassword", "new-demo")
        pageCalls(edit, "passwordChanged")
        assertNotNull("new password", LogonSteps.waitFor(first, LogonSteps.TIMEOUT_MS) {
            MultiConnectionManager.getAppConnection()?.password?.takeIf { it == "new-demo" }
        })
    }

    @Config(shadows = [PostingWebView::class])
    @Test fun accountIsRenamedAndDeletedThroughItsPages() {
        val (first, _) = savedAccountListed()
        val edit = openAccountPage(first, R.id.btnEditAccount, "<h1>Account 100001</h1>")
        pageCalls(edit, "changeName", "Savings")
        InfoSteps.pause()
        pageCalls(edit, "exit")
        assertNotNull("the edit page closed on the accounts list", AccountsSteps.waitForAccounts(first, 1))
        val (activity, list) = AccountsSteps.reopen(code, 1)
        assertEquals("Savings", list.getChildAt(0).findViewById<android.widget.TextView>(R.id.tvAccountName).text.toString())

        val delete = openAccountPage(activity as ComponentActivity, R.id.btnDeleteAccount, "<h1>Delete account 100001</h1>")
        pageCalls(delete, "success")
        assertNotNull("account removed from the app", LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
            quamelio.terminal5.manager.TTAccounts.getAccounts().takeIf { it.isEmpty() }
        })
    }
}
