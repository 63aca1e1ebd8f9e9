package quamelio.terminal5.app.screens.accounts

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.StartSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.core.cabinet.CoreCabinetConnectionHelper

/**
 * The cabinet (e-wallet) from the app's start: the broker chosen, e-mail and
 * password typed, a passcode set as the app asks and the code the cabinet sends entered; the
 * e-wallet's trading accounts are listed and its info shows the user's profile; a demo account
 * opened through the e-wallet's "new account" screens is logged in to; a live account is opened
 * after its agreements.
 */
@RunWith(RobolectricTestRunner::class)
class CabinetLogInTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    /** A view with the id that is shown (the accounts' tabs hold one each). */
    private fun shown(activity: Activity, id: Int): View? {
        // Depth-first search from the window's decor view that returns the first match that is
        // shown. A hidden match is not returned, but its children are still searched, so a copy of
        // the id on a hidden tab page is passed over where findViewById could return it. Returns
        // null when nothing matches.
        fun find(v: View): View? = if (v.id == id && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)
    }

    /**
     * Returns as soon as the code is submitted, without waiting for any screen, so each test waits
     * for its own.
     */
    private fun logInToCabinet(): Activity {
        LogonSteps.deviceIsOnline()
        val activity = StartSteps.startLauncher().get()
        // On a fresh start this is the intro's log-in button. The !! fails the test if no first
        // screen appears in time.
        StartSteps.reachFirstScreen(activity)!!.performClick()
        AccountsSteps.waitForView(activity, R.id.btnLogInEWallet)!!.performClick()
        AccountsSteps.waitForView(activity, R.id.tlTabs)
        // The first tab is selected before the form's login field is awaited.
        activity.findViewById<TabLayout>(R.id.tlTabs).getTabAt(0)!!.select()
        AccountsSteps.waitForView(activity, R.id.inputFieldLogin)
        // The server field's end icon opens the broker list, and the first row shown is picked.
        activity.findViewById<View>(R.id.inputFieldServer).findViewById<View>(R.id.ibtnEndIcon).performClick()
        val brokers = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
            activity.findViewById<RecyclerView>(R.id.recycler)?.takeIf { it.isShown && it.childCount > 0 }
        }
        brokers!!.getChildAt(0).performClick()
        AccountsSteps.waitForView(activity, R.id.inputFieldLogin)
        AccountsSteps.type(activity, R.id.inputFieldLogin, "client@example.com")
        AccountsSteps.type(activity, R.id.inputFieldPassword, "Cabinet-1")
        LogonSteps.pressLogIn(activity)
        AccountsSteps.answerDialog(activity, R.id.button2)      // set a passcode
        AccountsSteps.typePasscode(activity, "135790")
        AccountsSteps.typePasscode(activity, "135790")
        AccountsSteps.answerDialog(activity, R.id.button1)      // no biometric
        // the code dialog asks the cabinet to send a code (the latest one the stand-in logs)
        val codeField = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
            // The field is used only once the log holds exactly two "cabinet MFA code" entries.
            // The code typed is the text after the last ": " of the latest entry.
            LogonSteps.dialogView(activity, R.id.pinView)?.takeIf { standIns.http.log().count { it.startsWith("cabinet MFA code") } == 2 }
        }
        assertNotNull("code field", codeField)
        (codeField as EditText).setText(standIns.http.log().last { it.startsWith("cabinet MFA code") }.substringAfterLast(": "))
        LogonSteps.dialogView(activity, R.id.btnSubmit)!!.performClick()
        return activity
    }

    @Test fun logInWithTheCabinetsCodeListsItsAccountsAndProfile() {
        val activity = logInToCabinet()
        // A null adapter counts as zero items, so this waits until at least one account is bound.
        val list = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
            (shown(activity, R.id.rvAccounts) as RecyclerView?)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        assertNotNull("cabinet accounts", list)
        // shownLogins binds every position into a new holder, so accounts scrolled off screen
        // count too. Comparing sets ignores their order.
        assertEquals(setOf("200001", "200002"), AccountsSteps.shownLogins(list!!).toSet())

        // The info asks for the same passcode that logInToCabinet set.
        shadowOf(activity).clickMenuItem(R.id.action_show_cabinet_info)
        AccountsSteps.typePasscode(activity, "135790")   // the e-wallet's info asks for the passcode
        val nationality = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
            activity.findViewById<TextView>(R.id.tvNationalityValue)?.takeIf { it.isShown }
        }
        assertEquals("GB", nationality?.text?.toString())
    }

    @Test fun demoAccountIsOpenedAndLoggedInTo() {
        val activity = logInToCabinet()
        // InfoSteps.tap waits a second before clicking, as the app drops taps that come too
        // quickly.
        InfoSteps.tap(LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, R.id.fabAddAccount) }!!)
        // The tab is chosen by its label text rather than its index, once both tabs exist.
        val tabs = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { (shown(activity, R.id.tabBar) as TabLayout?)?.takeIf { it.tabCount == 2 } }
        (0 until tabs!!.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == activity.getString(R.string.ui_demo) }.select()
        InfoSteps.tap(LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, R.id.sfAccountType) }!!.findViewById(R.id.mcvContainer))
        ScreenSteps.clickDialogText("Demo Net")
        // Create is awaited until it is enabled, which needs the chosen type's fields filled.
        InfoSteps.tap(LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, R.id.btnCreateAccount)?.takeIf { it.isEnabled } }!!)
        val next = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, R.id.btnNext) }
        assertNotNull("result of the new account", next)
        // With an entry "opened trading account X …", split(" ") gives "opened", "trading",
        // "account", so index 3 is the new login X.
        val login = standIns.http.log().last { it.startsWith("opened trading account") }.split(" ")[3]
        assertTrue(login, InfoSteps.texts(shown(activity, R.id.recycler)!!).contains(login))
        InfoSteps.tap(next!!)
        // Tapping next logs in to the new account, which then must be the app's connection.
        LogonSteps.waitForTerminal(activity)
        assertEquals(login, MultiConnectionManager.getAppConnection()?.accountLogin)
    }

    @Test fun demoBalanceIsChosenAgainForAnotherAccountType() {
        val activity = logInToCabinet()
        InfoSteps.tap(LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, R.id.fabAddAccount) }!!)
        val tabs = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { (shown(activity, R.id.tabBar) as TabLayout?)?.takeIf { it.tabCount == 2 } }
        (0 until tabs!!.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == activity.getString(R.string.ui_demo) }.select()
        fun pick(field: Int, text: String) {
            InfoSteps.tap(LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, field) }!!.findViewById(R.id.mcvContainer))
            ScreenSteps.clickDialogText(text)
        }
        pick(R.id.sfAccountType, "Demo Net")   // its one balance, 5000, is set
        assertNotNull(LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, R.id.btnCreateAccount)?.takeIf { it.isEnabled } })
        pick(R.id.sfAccountType, "Demo Gross")   // offers 1000, 10000 and 100000, not 5000
        pick(R.id.sfCurrency, "USD")
        pick(R.id.sfLeverage, "1:100")
        // The button's state is checked once, after a second of looper time, not polled.
        InfoSteps.pause()
        assertFalse("a balance of the new type is to be chosen", shown(activity, R.id.btnCreateAccount)!!.isEnabled)
    }

    @Test fun liveAccountIsOpenedAfterItsAgreements() {
        val activity = logInToCabinet()
        InfoSteps.tap(LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, R.id.fabAddAccount) }!!)
        val tabs = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { (shown(activity, R.id.tabBar) as TabLayout?)?.takeIf { it.tabCount == 2 } }
        (0 until tabs!!.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == activity.getString(R.string.ui_live) }.select()
        // the one live product is chosen at once
        assertNotNull("Live Cash", LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, R.id.sfAccountType)?.let { ScreenSteps.findText(it, "Live Cash") } })
        InfoSteps.tap(LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, R.id.btnCreateAccount)?.takeIf { it.isEnabled } }!!)
        // texts collects every TextView under the list in layout order, so the assertion below
        // also fails on any extra text.
        val agreements = LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { (shown(activity, R.id.rvLinks) as RecyclerView?)?.takeIf { it.childCount > 0 } }
        assertEquals(listOf("Terms of Business", "Risk Disclosure"), InfoSteps.texts(agreements!!))
        InfoSteps.tap(shown(activity, R.id.btnNext)!!)
        assertNotNull("result of the new account", LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) { shown(activity, R.id.btnCopy) })
        val login = standIns.http.log().last { it.startsWith("opened trading account") }.split(" ")[3]
        assertTrue(login, InfoSteps.texts(shown(activity, R.id.recycler)!!).containsAll(listOf(login, "Live Cash")))
        // single fails if the file holds no entry, or more than one entry, with this login.
        val opened = com.google.gson.JsonParser.parseString(run.root.resolve("created-accounts.json").readText()).asJsonArray
            .map { it.asJsonObject }.single { it.get("login").asString == login }
        assertEquals(false, opened.get("demo").asBoolean)
    }

    @Test fun tradingTokenThatCannotBeFetchedComesWithAnErrorCode() {
        val activity = logInToCabinet()
        assertNotNull("cabinet accounts", LogonSteps.waitFor(activity, LogonSteps.TIMEOUT_MS) {
            (shown(activity, R.id.rvAccounts) as RecyclerView?)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        })
        val account = runBlocking { CoreCabinetConnectionHelper.getConnectedEWalletAccounts() }.last()
        standIns.http.close()   // the cabinet cannot be reached
        // It stays null if the callback never runs, which also fails the assertion below.
        var result: Pair<String?, Int?>? = null
        runBlocking {
            CoreCabinetConnectionHelper.doOrDoWithTradeAccountToken(account.parentEWalletId, account.accountNumber, "test") { token, code -> result = token to code }
        }
        // Expects no token and the error code -1 once the cabinet is unreachable.
        assertEquals(null to -1, result)
    }
}
