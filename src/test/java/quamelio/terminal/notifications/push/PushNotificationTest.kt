package quamelio.terminal.notifications.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import dradanex.quamelio.terminal.R
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quamelio.terminal.notifications.push.data.DataPushMessage
import quamelio.terminal5.app.AppTestEnvironment
import quamelio.terminal5.app.StartSteps
import quamelio.terminal5.app.screens.logonactivity.LogonActivity
import stubs.http.HttpStubs

/**
 * A push message handed to the app's messaging service as Firebase hands it shows a notification;
 * tapping it opens the app where the service sends it (no account logged in: the logon activity,
 * at its start screen) with the message attached.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var stubs: HttpStubs

    @Before fun start() {
        AppTestEnvironment.retrofitAsOnADevice()
        stubs = HttpStubs.start(Path.of("stubs/data"), run.root.toPath(), HttpStubs.DEFAULT_PORT, HttpStubs.DEFAULT_TLS_PORT)
        stubs.trustThisJvm()
    }

    @After fun stop() = stubs.close()

    @Test fun pushShowsANotificationWhoseTapOpensTheApp() {
        // the app's process has started (App.onCreate); no screen is open when the push arrives
        val app = RuntimeEnvironment.getApplication()

        val data = Bundle().apply { putString("ShortDesc", "Gold above 2400"); putString("Description", "XAUUSD crossed 2400.00") }
        Robolectric.buildService(PushMsgService::class.java).create().get().onMessageReceived(RemoteMessage(data))

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Gold above 2400", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("XAUUSD crossed 2400.00", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        shown.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(LogonActivity::class.java.name, tap.component!!.className)
        assertEquals("Gold above 2400", DataPushMessage.getPushDataFromExtras(tap.extras)!!.shortDesc)
        val opened = Robolectric.buildActivity(LogonActivity::class.java, tap).setup().get() as Activity
        assertNotNull("start screen", StartSteps.waitForView(opened, 5_000, R.id.ivBrandLogo))
    }

    @Test fun aPushAttachedToAScreenIsTakenOnce() {
        // a screen started from a push's tap takes the push from its intent, which then holds it no more
        val push = DataPushMessage(shortDesc = "Gold above 2400")
        val tap = Intent(RuntimeEnvironment.getApplication(), Activity::class.java).putExtra(PushMsgService.PUSH_DATA, push)
        val screen = Robolectric.buildActivity(Activity::class.java, tap).get()
        assertEquals(push, DataPushMessage.getPushDataFromExtras(screen))
        assertNull(DataPushMessage.getPushDataFromExtras(screen))
    }
}
