package quamelio.terminal5.app.screens.alerts

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.alerts.FragAlerts
import quamelio.terminal.alerts.communications.tabs.EmailFragment
import quamelio.terminal.alerts.communications.tabs.TelegramFragment
import quamelio.terminal.alerts.notifications.FragNotifications
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.InfoSteps.tap
import quamelio.terminal5.app.screens.pickFromMenu

/**
 * Alert delivery settings from the app's start: from the alerts screen's menu,
 * the e-mail channel is filled in and saved at the alerts stand-in, and the notification
 * settings are saved for the account. The Telegram tab asks the bot API's outside host for the
 * chat id, which the JVM's proxy setting (AppTestEnvironment) brings to the Telegram stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AlertDeliverySettingsTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    /**
     * The entry is matched by its shown title, which is read from the string resource through the
     * activity.
     */
    private fun openSettings(t: FragmentActivity, row: Int) {
        pickFromMenu(t, R.id.manageAlert, t.getString(row))
    }

    /**
     * Takes the first log line that starts with the prefix, so any detail after it does not
     * matter; the prefix is also the wait's description.
     */
    private fun logged(line: String) = ScreenSteps.waitFor(line, TIMEOUT_MS) { standIns.http.log().firstOrNull { it.startsWith(line) } }

    /**
     * The wait returns only once the alerts fragment is shown with its adapter set, so the menu is
     * used after the list screen is in place.
     */
    private fun openAlerts(t: FragmentActivity) {
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        ScreenSteps.waitFor("alerts list", TIMEOUT_MS) { InfoSteps.shown<FragAlerts>(t)?.adapter }
    }

    @Test fun emailChannelAndNotificationsAreSaved() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        openAlerts(t)
        openSettings(t, R.string.ui_alerts_communication_settings)
        // requireView is called on the fragment the wait returns, so the fields are looked up in
        // the e-mail tab's own view.
        val email = ScreenSteps.waitFor("e-mail tab", TIMEOUT_MS) { InfoSteps.shown<EmailFragment>(t) }.requireView()
        // Each field is found by its id and its text set directly, with no key events.
        mapOf(R.id.et_server_port to "localhost:2525", R.id.et_login to "mailer", R.id.ed_password to "secret",
            R.id.et_from_name to "Alerts", R.id.et_from_email to "alerts@localhost", R.id.et_to_name to "Trader",
            R.id.et_to_email to "trader@localhost").forEach { (id, text) -> email.findViewById<EditText>(id).setText(text) }
        // The tap flips the SSL box from whatever state the form starts in; that state is not
        // asserted.
        tap(email.findViewById(R.id.cb_ssl))
        tap(email.findViewById(R.id.confirm_alert_button))
        logged("alerts: 100001 set email")

        InfoSteps.openMenu(t, FragmentType.FRAG_MARKET_WATCH)   // the active entry picked again does nothing
        // After the detour, the alerts screen is opened anew and its list is waited for again
        // before the next menu pick.
        openAlerts(t)
        openSettings(t, R.string.ui_alerts_notifications_settings)
        val notifications = ScreenSteps.waitFor("notification settings", TIMEOUT_MS) { InfoSteps.shown<FragNotifications>(t) }.requireView()
        // The notification settings are confirmed as the form shows them; the expected log line
        // names settings/tts.
        tap(notifications.findViewById(R.id.confirm_alert_button))
        logged("alerts: 100001 set settings/tts")
    }

    /**
     * First a token the bot API refuses must bring up the unauthorized message, then the known
     * token must fill in the chat id.
     */
    @Test fun telegramChannelTakesTheBotsChatAndIsSaved() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        openAlerts(t)
        openSettings(t, R.string.ui_alerts_communication_settings)
        val telegram = ScreenSteps.waitFor("Telegram tab", TIMEOUT_MS) { InfoSteps.shown<TelegramFragment>(t) }.requireView()
        val token = telegram.findViewById<EditText>(R.id.et_bot_token)
        val chat = telegram.findViewById<EditText>(R.id.et_chat_id)

        // a token the bot API doesn't know
        token.setText("700100200:wrong-token")
        tap(telegram.findViewById(R.id.button_get_id_chat))
        // Every shown dialog's decor view is searched for the unauthorized text; the first
        // matching view ends the wait.
        val message = ScreenSteps.waitFor("unauthorized message", TIMEOUT_MS) {
            LogonSteps.shownDialogs(t).firstNotNullOfOrNull { ScreenSteps.findText(it.window!!.decorView, t.getString(R.string.ui_unauthorized_exception_request)) }
        }
        // The done button is looked up from the message's root view, that is, inside the same
        // dialog.
        tap(message.rootView.findViewById(R.id.done))

        // the stand-in bot's token (stubs/data/http/telegram/bots.json): the chat of its message
        token.setText("700100200:standin-alerts-bot")
        tap(telegram.findViewById(R.id.button_get_id_chat))
        // takeIf keeps the wait going until the chat field holds exactly the expected id.
        ScreenSteps.waitFor("chat id", TIMEOUT_MS) { chat.text.toString().takeIf { it == "415926535" } }
        tap(telegram.findViewById(R.id.confirm_alert_button))
        logged("alerts: 100001 set telegram")

        // the alerts stand-in gives the saved channel back when the tab opens again
        ScreenSteps.waitFor("alerts list again", TIMEOUT_MS) { InfoSteps.shown<FragAlerts>(t)?.adapter }
        openSettings(t, R.string.ui_alerts_communication_settings)
        val again = ScreenSteps.waitFor("saved channel", TIMEOUT_MS) {
            InfoSteps.shown<TelegramFragment>(t)?.requireView()?.takeIf { it.findViewById<EditText>(R.id.et_chat_id).text.isNotEmpty() }
        }
        // Token and chat id are compared as one pair, so a failure shows both values.
        assertEquals("700100200:standin-alerts-bot" to "415926535",
            again.findViewById<EditText>(R.id.et_bot_token).text.toString() to again.findViewById<EditText>(R.id.et_chat_id).text.toString())
    }
}
