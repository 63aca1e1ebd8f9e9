package quamelio.terminal5.app.screens.push

import android.Manifest
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.app.TTerminal
import quamelio.terminal.news.groups.FragNewsGroups
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.app.LogonSteps.TIMEOUT_MS
import quamelio.terminal5.app.ScreenSteps
import quamelio.terminal5.app.screens.InfoSteps

/**
 * Push notifications from the app's start: logged in, with notifications
 * allowed, a Firebase token handed to the app's messaging service registers the device at the
 * push stand-in; a news push for the account then shows a notification whose tap
 * opens the trading workspace at the news.
 */
@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }
    @After fun stop() = standIns.close()

    @Test fun loggedInDeviceIsSubscribedAndAPushTapOpensTheNews() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        LogonSteps.logIn(standIns, "100001")
        val service = Robolectric.buildService(PushMsgService::class.java).create().get()
        service.onNewToken("firebase-token-1")   // as Firebase hands the logged-in app a new token
        ScreenSteps.waitFor("device registered", TIMEOUT_MS) {
            standIns.http.log().firstOrNull { it.startsWith("push: device firebase-token-1 registered") }
        }

        val data = Bundle().apply {
            putString("ShortDesc", "Markets update"); putString("Description", "The central bank keeps its rate")
            putString("Login", "100001"); putString("Server", LogonSteps.SERVER); putString("EventType", "News")
        }
        service.onMessageReceived(RemoteMessage(data))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        shadowOf(app).clearNextStartedActivities()
        shown.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(TTerminal::class.java.name, tap.component!!.className)
        val opened = Robolectric.buildActivity(TTerminal::class.java, tap).setup().get()
        ScreenSteps.waitFor("news groups", TIMEOUT_MS) { InfoSteps.shown<FragNewsGroups>(opened) }
    }
}
