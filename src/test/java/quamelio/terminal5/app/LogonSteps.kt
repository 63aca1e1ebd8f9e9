package quamelio.terminal5.app

import android.app.Activity
import android.app.Dialog
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import dradanex.quamelio.terminal.R
import java.net.BindException
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import quamelio.terminal.app.TTerminal
import stubs.http.HttpStubs
import stubs.trading.Data
import stubs.trading.TradingServer

/**
 * Logging in to a trading account as a person does, shared by the logon tests and the tests of the
 * trading workspace: from the launcher through intro, "I have a trading account", the password tab
 * (server, login, password typed into the form), the SSL question for the stand-in's self-signed
 * certificate (answered "connect"), the accounts screen, to TTerminal showing the market watch.
 *
 * The app has no setting for the trading ports: the trading stand-in listens on the defaults
 * (5041-5044) on loopback and the user types its host, "localhost", as the server.
 */
object LogonSteps {
    const val SERVER = "localhost"
    const val TIMEOUT_MS = 60_000L

    /** The stand-ins a logon needs: HTTP (CDN, cabinet, ...) and the trading server, on their default loopback ports. */
    class StandIns(val http: HttpStubs, val trading: TradingServer, val data: Data) : AutoCloseable {
        /** The stand-in's account of a login (trading.json). */
        fun account(login: String): Data.Account = data.accounts.first { it.login == login }
        override fun close() {
            trading.stop()
            http.close()
        }
    }

    /** Starts the HTTP and trading stand-ins; [run] is a fresh folder for their run files (a TemporaryFolder). */
    fun startStandIns(run: Path): StandIns {
        AppTestEnvironment.retrofitAsOnADevice()
        val data = Data.load(Path.of("stubs/data/trading.json"))
        // The ports are the ones the app's resources and defaults name; another test run on the
        // same machine may hold them for a while, so binding is retried.
        return bound(5 * 60_000) {
            var http: HttpStubs? = null
            val trading = TradingServer(data, false, Path.of("target/stubs/trading-server.p12"))
            trading.run = run
            try {
                http = HttpStubs.start(Path.of("stubs/data"), run, HttpStubs.DEFAULT_PORT, HttpStubs.DEFAULT_TLS_PORT, HttpStubs.DEFAULT_PROXY_PORT)
                trading.http = http.http("").removeSuffix("/")   // the server info's addresses of the HTTP stand-ins
                trading.https = http.https("").removeSuffix("/")
                trading.start(5041, 5042, 5043, 5044)
                http.trustThisJvm()   // as a CA installed on a device would
                StandIns(http, trading, data)
            } catch (e: BindException) {
                trading.stop()
                http?.close()
                throw e
            }
        }
    }

    /** [start] again while its ports are still held by another test run on this machine, for up to [patienceMs]. */
    fun <T> bound(patienceMs: Long, start: () -> T): T {
        val end = System.currentTimeMillis() + patienceMs
        while (true) {
            try {
                return start()
            } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(1_000)
            }
        }
    }

    /** The logged-in workspace and what other tests need beside it. */
    class LoggedIn(val launcher: Activity, val controller: ActivityController<TTerminal>, val account: Data.Account) {
        val terminal: TTerminal get() = controller.get()
    }

    /** From the start to TTerminal logged in to the stand-in's account [login], its market watch filled. */
    fun logIn(standIns: StandIns, login: String, password: String = standIns.account(login).password): LoggedIn {
        val launcher = openPasswordForm()
        enterCredentials(launcher, SERVER, login, password)
        pressLogIn(launcher)
        val terminal = waitForTerminal(launcher)
        assertNotNull("market watch rows", waitFor(terminal.get(), TIMEOUT_MS) { marketWatchRows(terminal.get()).takeIf { it > 0 } })
        return LoggedIn(launcher, terminal, standIns.account(login))
    }

    /** Starts the launcher and walks from intro through "I have a trading account" to the password tab. */
    fun openPasswordForm(): Activity {
        deviceIsOnline()
        val activity = StartSteps.startLauncher().get()
        val first = StartSteps.reachFirstScreen(activity)
        assertTrue("intro screen", first?.id == R.id.btnLogIn)
        first!!.performClick()
        StartSteps.waitForView(activity, TIMEOUT_MS, R.id.btnLogInTT)!!.performClick()
        assertNotNull("password tab", StartSteps.waitForView(activity, TIMEOUT_MS, R.id.inputFieldLogin))
        return activity
    }

    /**
     * Test host: on a device with a connection the default network has validated internet, and the
     * system calls a default-network callback with it as soon as it is registered; Robolectric's
     * network has no capabilities and calls no callback, so both are given here.
     */
    fun deviceIsOnline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork ?: ShadowNetwork.newInstance(1)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(network, capabilities)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
    }

    /** Types into the form's fields as a person does. */
    fun enterCredentials(activity: Activity, server: String, login: String, password: String) {
        type(activity, R.id.inputFieldServer, server)
        type(activity, R.id.inputFieldLogin, login)
        type(activity, R.id.inputFieldPassword, password)
        ShadowLooper.idleMainLooper()
    }

    private fun type(activity: Activity, field: Int, text: String) {
        val edit = activity.findViewById<View>(field).findViewById<EditText>(R.id.etValue)
        edit.requestFocus()
        edit.setText(text)
    }

    fun pressLogIn(activity: Activity) {
        val button = activity.findViewById<View>(R.id.btnLogIn)
        assertTrue("log-in button enabled", button.isEnabled)
        button.performClick()
    }

    /** Waits while the app connects, answering the SSL question; TTerminal as the accounts screen starts it. */
    fun waitForTerminal(launcher: Activity): ActivityController<TTerminal> {
        val intent = waitFor(launcher, TIMEOUT_MS) {
            shadowOf(launcher).nextStartedActivity?.takeIf { it.component?.className == TTerminal::class.java.name }
        }
        assertNotNull("TTerminal started", intent)
        return Robolectric.buildActivity(TTerminal::class.java, intent).setup()
    }

    /**
     * Runs the main looper until [found] gives a value or the time is up; the looper's clock moves
     * on with the time that passes, as on a device (Robolectric's paused looper keeps its own
     * clock, so the app's delays would otherwise never end). Meanwhile the SSL question about the
     * stand-in's certificate, if the activity shows it, is answered as a user would: "connect".
     */
    fun <T> waitFor(activity: Activity?, timeoutMs: Long, found: () -> T?): T? {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            activity?.let { answerSslQuestion(it) }
            found()?.let { return it }
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(50)
        }
    }

    private fun answerSslQuestion(activity: Activity) {
        val title = activity.getString(R.string.ui_ssl_error_title)
        // the new start's dialog (tvTitle, button2) or the legacy logon's alert (title, done)
        shownDialogs(activity).firstNotNullOfOrNull { dialog ->
            listOf(R.id.tvTitle to R.id.button2, R.id.title to R.id.done).firstOrNull { (t, _) -> dialog.findViewById<TextView>(t)?.text?.toString() == title }
                ?.let { (_, connect) -> dialog.findViewById<View>(connect) }
        }?.performClick()
    }

    /** The dialogs the activity's fragments show (bottom sheets and dialogs of the navigation graph). */
    fun shownDialogs(activity: Activity): List<Dialog> {
        fun of(fm: FragmentManager): List<Dialog> = fm.fragments.flatMap { fragment ->
            listOfNotNull((fragment as? DialogFragment)?.dialog?.takeIf { it.isShowing }) + of(fragment.childFragmentManager)
        }
        return of((activity as FragmentActivity).supportFragmentManager)
    }

    /** A view with the id shown in one of the activity's dialogs. */
    fun dialogView(activity: Activity, id: Int): View? =
        shownDialogs(activity).firstNotNullOfOrNull { dialog -> dialog.findViewById<View>(id)?.takeIf { it.isShown } }

    fun marketWatchRows(terminal: Activity): Int =
        terminal.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.arv_market_watch)?.adapter?.itemCount ?: 0
}
