/*
 * Starts the HTTP stubs on free ports with the stub data folder and a temporary folder, then calls
 * CloudAPI's methods synchronously at the stub's /hub/ address, checking the groups, their symbols
 * and one settings reply.
 */
package quamelio.terminal.retrofit.api

import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.retrofit.responses.RequestServerSettings
import quamelio.terminal5.app.AppTestEnvironment
import stubs.http.HttpStubs

/** The app's mobile-hub client against the hub stand-in: symbol groups, a group's symbols, terminal settings. */
@RunWith(RobolectricTestRunner::class)
class CloudApiTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var stubs: HttpStubs

    @Before fun start() {
        AppTestEnvironment.retrofitAsOnADevice()
        // Port 0 for both ports lets the stubs take free ones.
        stubs = HttpStubs.start(Path.of("stubs/data"), run.root.toPath(), 0, 0)
    }

    @After fun stop() = stubs.close()

    @Test fun groupsSymbolsAndSettingsOfTheHub() {
        val hub = CloudAPI(stubs.http("/hub/")).methods()
        val groups = hub.getSymbolGroups().execute().body()!!
        // List equality also checks the order, which makes groups[1] below the cash group.
        assertEquals(listOf("StandIn-Margin", "StandIn-Cash"), groups.map { it.serverName })
        assertTrue(groups[1].isCashServer)

        val margin = hub.getSymbols("StandIn-Margin").execute().body()!!
        assertTrue(margin.containsAll(listOf("EURUSD", "GBPUSD")))
        // The cash group's list lacks XAUUSD, so the two groups' lists differ.
        assertTrue("XAUUSD" !in hub.getSymbols("StandIn-Cash").execute().body()!!)

        val request = RequestServerSettings("standin", "StandIn-Cash", "100003", "Cash", "Android", listOf("VolumeUnits"))
        // One setting is asked for, so exactly one entry comes back.
        val settings = hub.getSettingsV3(request).execute().body()!!.settings!!
        assertEquals("qty", settings.single().value)
    }
}
