package quamelio.terminal.notifications.push.async

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal5.app.HttpStandIns

/**
 * The app's push-server requests (registration of the device, an account's subscription) against
 * the push stand-in, at the address the app's resources name.
 */
@RunWith(RobolectricTestRunner::class)
class PushClientTest {
    @get:Rule val standIns = HttpStandIns()

    @Test fun deviceIsRegisteredAndAnAccountSubscribedWithItsPassword() {
        // the token Firebase handed to the app
        GlobalPreferenceManager.firebaseTokenNew.value = "fcm-token-1"

        assertEquals(0, PushRegisterDevice("localhost", "fcm-token-1").get().result)
        assertTrue(standIns.stubs.log().any { it.startsWith("push: device fcm-token-1 registered") })

        assertEquals(0, PushConnectReceiver("localhost", "100001", "gross-demo", "").get().result)
        assertTrue(standIns.stubs.log().contains("push: localhost|100001 on device fcm-token-1 on"))
        assertEquals(1, PushConnectReceiver("localhost", "100001", "wrong", "").get().result)
    }
}
