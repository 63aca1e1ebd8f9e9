package quamelio.terminal5.app.screens.alerts

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import dradanex.quamelio.terminal.R
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.alerts.FragAlerts
import quamelio.terminal.alerts.communications.tabs.EmailFragment
import quamelio.terminal.alerts.notifications.FragNotifications
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps
import quamelio.terminal5.app.screens.InfoSteps.tap
import quamelio.terminal5.app.screens.pickFromMenu

/**
 * Alert delivery settings from the app's start (issue 18, job 6): from the alerts screen's menu,
 * the e-mail channel is filled in and saved at the alerts stand-in, and the notification
 * settings are saved for the account.
 */
@RunWith(RobolectricTestRunner::class)
class AlertDeliverySettingsTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    private fun openSettings(t: FragmentActivity, row: Int) {
        pickFromMenu(t, R.id.manageAlert, t.getString(row))
    }

    private fun logged(line: String) = ScreenSteps.waitFor(line, TIMEOUT_MS) { standIns.http.log().firstOrNull { it.startsWith(line) } }

    @Test fun emailChannelAndNotificationsAreSaved() {
        val t = LogonSteps.logIn(standIns, "100001").terminal
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        ScreenSteps.waitFor("alerts list", TIMEOUT_MS) { InfoSteps.shown<FragAlerts>(t)?.adapter }

        openSettings(t, R.string.ui_alerts_communication_settings)
        val email = ScreenSteps.waitFor("e-mail tab", TIMEOUT_MS) { InfoSteps.shown<EmailFragment>(t) }.requireView()
        mapOf(R.id.et_server_port to "localhost:2525", R.id.et_login to "mailer", R.id.ed_password to "secret",
            R.id.et_from_name to "Alerts", R.id.et_from_email to "alerts@localhost", R.id.et_to_name to "Trader",
            R.id.et_to_email to "trader@localhost").forEach { (id, text) -> email.findViewById<EditText>(id).setText(text) }
        tap(email.findViewById(R.id.cb_ssl))
        tap(email.findViewById(R.id.confirm_alert_button))
        logged("alerts: 100001 set email")

        InfoSteps.openMenu(t, FragmentType.FRAG_MARKET_WATCH)   // the active entry picked again does nothing
        InfoSteps.openMenu(t, FragmentType.FRAG_ALERTS)
        ScreenSteps.waitFor("alerts list again", TIMEOUT_MS) { InfoSteps.shown<FragAlerts>(t)?.adapter }
        openSettings(t, R.string.ui_alerts_notifications_settings)
        val notifications = ScreenSteps.waitFor("notification settings", TIMEOUT_MS) { InfoSteps.shown<FragNotifications>(t) }.requireView()
        tap(notifications.findViewById(R.id.confirm_alert_button))
        logged("alerts: 100001 set settings/tts")
    }
}
