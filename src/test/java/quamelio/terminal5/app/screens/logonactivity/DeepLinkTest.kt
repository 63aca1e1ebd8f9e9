package quamelio.terminal5.app.screens.logonactivity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.ScreenSteps.view
import quamelio.terminal5.app.ScreenSteps.waitFor
import quamelio.terminal5.app.StartSteps
import quamelio.terminal5.app.screens.accounts.AccountsSteps
import quamelio.terminal5.app.widgets.text_field.UIKitInputFieldView

/**
 * The app's custom scheme link (server;login;password, escaped as in a URI) opens the trading
 * log-in screen with its account, which logs in to the workspace; the cabinet's binding link
 * binds the device to the cabinet and opens the e-wallet.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    /** Opens the link as a browser hands it over: the system resolves it by the manifest's filters. */
    private fun open(uri: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        StartSteps.startProcess()   // the link may start the process, as the launcher does
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val target = link.resolveActivity(app.packageManager)
        assertEquals(StartSteps.launcherIntent().component, target)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(target.className) as Class<Activity>, link.setComponent(target)).setup().get()
        StartSteps.reachFirstScreen(activity)
        return activity
    }

    @Test fun schemeLinkLogsInToItsAccount() {
        LogonSteps.deviceIsOnline()
        // The account's password holds a character a link carries escaped ('#' as %23).
        val activity = open("tterminal://localhost;300007;Pass%23300007!")
        waitFor("log-in screen with the link's login") {
            view<UIKitInputFieldView>(activity, R.id.inputFieldLogin)?.takeIf { it.text == "300007" }
        }
        assertEquals(standIns.account("300007").password, view<UIKitInputFieldView>(activity, R.id.inputFieldPassword)!!.text)
        // The link's server is the stand-in broker's server, which the screen shows by the broker's name.
        assertTrue(view<UIKitInputFieldView>(activity, R.id.inputFieldServer)!!.text.isNullOrBlank().not())
        LogonSteps.pressLogIn(activity)
        LogonSteps.waitForTerminal(activity)
    }

    @Test fun bindingLinkBindsTheDeviceToTheCabinetAndListsItsAccounts() {
        val activity = open(standIns.http.cabinetBindingLink(RuntimeEnvironment.getApplication().getString(R.string.app_binding_host), "client@example.com"))
        AccountsSteps.answerDialog(activity, R.id.button2)      // set a passcode, as the e-wallet asks
        AccountsSteps.typePasscode(activity, "135790")
        AccountsSteps.typePasscode(activity, "135790")
        AccountsSteps.answerDialog(activity, R.id.button1)      // no biometric
        // The stand-in bound the device with the link's token, and the device logged in with the secret it got.
        waitFor("device bound to the link's user, then logged in by its secret") {
            standIns.http.log().dropWhile { !(it.startsWith("cabinet bound device ") && it.endsWith(" to client@example.com")) }
                .takeIf { it.contains("cabinet log-in of client@example.com") }
        }
        waitFor("the e-wallet's trading accounts") { ScreenSteps.findText(activity.window.decorView, "200001") }
    }
}
