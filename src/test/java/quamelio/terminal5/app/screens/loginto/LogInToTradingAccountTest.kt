package quamelio.terminal5.app.screens.loginto

import android.util.Base64
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.classes.PeerState
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.loginto.byqrcode.LogInByQrTabFragment
import quamelio.terminal5.app.screens.loginto.byqrcode.LogInByQrTabViewModel
import quamelio.terminal5.data.ttexternalcreds.TtsExternalCreds

/**
 * Logging in to a trading account from the app's start, against the
 * stand-ins (the SSL question about the trading stand-in's certificate answered "connect"): login
 * and password reach the market watch; an account with a second factor asks for the code and goes
 * on with it; the server rejects a wrong password; the form keeps log-in off without a login; an
 * account's QR code scanned on the QR tab fills the form and logs in; its text typed there fills
 * the form too.
 */
@RunWith(RobolectricTestRunner::class)
class LogInToTradingAccountTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun passwordLogInReachesTheMarketWatch() {
        LogonSteps.logIn(standIns, "100001")
        assertEquals("100001", MultiConnectionManager.getAppConnection()?.accountLogin)
    }

    @Test fun secondFactorCodeIsAskedAndAccepted() {
        val account = standIns.account("100004")
        val launcher = LogonSteps.openPasswordForm()
        LogonSteps.enterCredentials(launcher, LogonSteps.SERVER, account.login, account.password)
        LogonSteps.pressLogIn(launcher)
        val code = LogonSteps.waitFor(launcher, TIMEOUT_MS) { LogonSteps.dialogView(launcher, R.id.pinView) as? EditText }
        assertNotNull("code dialog", code)
        // A user types the code well after the first session asks for it, by when each session of the
        // account has logged in or waits for it too, and the code goes to all of them at once.
        assertNotNull("sessions waiting for the code", LogonSteps.waitFor(launcher, TIMEOUT_MS) {
            MultiConnectionManager.getConnection(account.login, LogonSteps.SERVER)?.takeIf { sessionsAnswered(it) }
        })
        code!!.setText(account.oneTimePassword)
        LogonSteps.waitFor(launcher, TIMEOUT_MS) { LogonSteps.dialogView(launcher, R.id.btnSubmit)?.takeIf { it.isEnabled } }!!.performClick()
        LogonSteps.waitForTerminal(launcher)
    }

    @Test fun wrongPasswordShowsTheRejection() {
        val activity = LogonSteps.openPasswordForm()
        LogonSteps.enterCredentials(activity, LogonSteps.SERVER, "100001", "not-the-password")
        LogonSteps.pressLogIn(activity)
        val message = LogonSteps.waitFor(activity, TIMEOUT_MS) { LogonSteps.dialogView(activity, R.id.tvMessage) as TextView? }
        assertEquals("Invalid login or password", message?.text?.toString())
    }

    @Test fun emptyLoginIsCaughtByTheForm() {
        val activity = LogonSteps.openPasswordForm()
        LogonSteps.enterCredentials(activity, LogonSteps.SERVER, "", "gross-demo")
        assertFalse(activity.findViewById<View>(R.id.btnLogIn).isEnabled)
    }

    @Test fun scannedQrCodeFillsTheFormAndLogsIn() {
        val account = standIns.account("100002")
        val launcher = LogonSteps.openPasswordForm() as FragmentActivity
        launcher.findViewById<TabLayout>(R.id.tlTabs).getTabAt(1)!!.select()
        val tab = LogonSteps.waitFor(launcher, TIMEOUT_MS) { InfoSteps.shown<LogInByQrTabFragment>(launcher) }
        // what another device's "share as QR code" shows; the camera's frame reader hands its text to the tab
        val creds = TtsExternalCreds.EMPTY.copy(creds = TtsExternalCreds.CredsBody(LogonSteps.SERVER, account.login, account.password))
        val viewModel = LogInByQrTabFragment::class.java.getDeclaredMethod("getViewModel").apply { isAccessible = true }.invoke(tab) as LogInByQrTabViewModel
        viewModel.tryLogInTo("com.standin.quamelio://" + Base64.encodeToString(Gson().toJson(creds).toByteArray(), Base64.NO_WRAP), true)
        assertNotNull("login filled in", LogonSteps.waitFor(launcher, TIMEOUT_MS) {
            launcher.findViewById<View>(R.id.inputFieldLogin)?.takeIf { it.isShown }?.findViewById<EditText>(R.id.etValue)?.takeIf { it.text.toString() == account.login }
        })
        LogonSteps.pressLogIn(launcher)
        LogonSteps.waitForTerminal(launcher)
        assertEquals(account.login, MultiConnectionManager.getAppConnection()?.accountLogin)
    }

    @Test fun codeTypedOnTheQrTabFillsTheForm() {
        val account = standIns.account("100002")
        val launcher = LogonSteps.openPasswordForm() as FragmentActivity
        launcher.findViewById<TabLayout>(R.id.tlTabs).getTabAt(1)!!.select()
        InfoSteps.tap(LogonSteps.waitFor(launcher, TIMEOUT_MS) { launcher.findViewById<View>(R.id.btnEnterCode)?.takeIf { it.isShown } }!!)
        // the text of the account's QR code, typed into the code dialog
        val creds = TtsExternalCreds.EMPTY.copy(creds = TtsExternalCreds.CredsBody(LogonSteps.SERVER, account.login, account.password))
        LogonSteps.waitFor(launcher, TIMEOUT_MS) { LogonSteps.dialogView(launcher, R.id.ifValue) }!!.findViewById<EditText>(R.id.etValue)
            .setText("com.standin.quamelio://" + Base64.encodeToString(Gson().toJson(creds).toByteArray(), Base64.NO_WRAP))
        InfoSteps.tap(LogonSteps.waitFor(launcher, TIMEOUT_MS) { LogonSteps.dialogView(launcher, R.id.btnSubmit)?.takeIf { it.isEnabled } }!!)
        assertNotNull("login filled in", LogonSteps.waitFor(launcher, TIMEOUT_MS) {
            launcher.findViewById<View>(R.id.inputFieldLogin)?.takeIf { it.isShown }?.findViewById<EditText>(R.id.etValue)?.takeIf { it.text.toString() == account.login }
        })
    }

    /** Whether each of the connection's four sessions has logged in or waits for the code (read from the peers' states). */
    private fun sessionsAnswered(connection: ConnectionObject): Boolean {
        val peers = SfxHelper::class.java.getDeclaredField("sfxPeers").apply { isAccessible = true }.get(connection.sfx) as SparseArray<*>
        val state = Class.forName("quamelio.terminal.connection.sfx.SfxPeerCore").getDeclaredField("peerState").apply { isAccessible = true }
        // Read under the map's own lock, as the app reads it; a peer that ended leaves its slot empty
        // until it is made again, and counts as not yet answered.
        return synchronized(peers) { peers.size() == 4 && (0 until peers.size()).all { peers.valueAt(it)?.let { peer -> state.get(peer) } in listOf(PeerState.LOGGED_IN, PeerState.LOGGING_IN_2FA) } }
    }
}
