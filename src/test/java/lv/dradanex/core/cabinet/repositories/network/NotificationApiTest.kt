/*
 * Checks the app's notification API through a CabinetClients instance pointed at the /push/ path
 * of HttpStubs. A device registration is refused before logIn and accepted after it, and the token
 * it returns then drives the turn-off call.
 */
package lv.dradanex.core.cabinet.repositories.network

import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import lv.dradanex.core.cabinet.repositories.models.network.requests.notifyservice.ConnectToNMSBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.notifyservice.NotificationStatusBody
import lv.dradanex.core.cabinet.repositories.network.api.NotificationApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal5.app.AppTestEnvironment
import retrofit2.HttpException
import stubs.http.HttpStubs

/** The app's notification-service client against the push stand-in. */
@RunWith(RobolectricTestRunner::class)
class NotificationApiTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var stubs: HttpStubs

    @Before fun start() {
        AppTestEnvironment.retrofitAsOnADevice()
        stubs = HttpStubs.start(Path.of("stubs/data"), run.root.toPath(), 0, 0)
        stubs.trustThisJvm()
    }

    @After fun stop() = stubs.close()

    @Test fun deviceOfSignedInUserIsRegisteredAndSwitched() = runBlocking {
        val cabinet = CabinetClients(stubs)
        // Built before logIn; it shares the CabinetClients HTTP client, so this same instance
        // sends the token that logIn stores.
        val nms = cabinet.api(NotificationApi::class.java, stubs.https("/push/"))
        // There is no token yet, so no Authorization header goes out, and the server answers 401.
        val refused = runCatching { nms.postConnectToNMS(ConnectToNMSBody("standin", "device-1", "Mobile")) }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code())

        cabinet.logIn()
        val token = nms.postConnectToNMS(ConnectToNMSBody("standin", "device-1", "Mobile", "Android", "Robolectric")).token!!
        assertTrue(stubs.log().contains("nms: device device-1 of ${CabinetClients.USER} connected"))
        // The registration's token switches notifications off with result 0; an unknown token gets
        // result 3.
        assertEquals(0, nms.postTurnOffNotification(NotificationStatusBody("standin", token)).result)
        assertEquals(3, nms.postTurnOnNotification(NotificationStatusBody("standin", "unknown")).result)
    }
}
