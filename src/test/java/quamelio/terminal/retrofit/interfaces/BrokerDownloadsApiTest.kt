/*
 * Builds the broker-downloads interface by hand on the stub's HTTPS /cdn/ address and calls its
 * functions inside runBlocking. Each call picks its converter: the XML one, read non-strictly, for
 * the version, and Gson for the server list and agreements, while the scalars converter added
 * first answers any call that returns a String. The stubs start on free ports before each test and
 * close after it.
 */
package quamelio.terminal.retrofit.interfaces

import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import lv.dradanex.core.common.utils.network.setUnsafeOkHttpClient
import okhttp3.OkHttpClient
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
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory
import stubs.http.HttpStubs

/** The app's broker-downloads client (version check, what's new, server list, agreements) against the CDN stand-in. */
@RunWith(RobolectricTestRunner::class)
class BrokerDownloadsApiTest {
    @get:Rule val run = TemporaryFolder()
    private lateinit var stubs: HttpStubs

    @Before fun start() {
        AppTestEnvironment.retrofitAsOnADevice()
        stubs = HttpStubs.start(Path.of("stubs/data"), run.root.toPath(), 0, 0)
        stubs.trustThisJvm()
    }

    @After fun stop() = stubs.close()

    // as BrokerDownloadsAPI builds it: XML or JSON converter, on the CDN address
    private fun api(converter: Converter.Factory) = Retrofit.Builder()
        .baseUrl(stubs.https("/cdn/"))
        .client(OkHttpClient.Builder().setUnsafeOkHttpClient().build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(converter)
        .build()
        .create(BrokerDownloadsApiFunctions::class.java)

    // version.xml carries LatestForcedVersion, which the CDN client's model requires and the older
    // AppVersionXml lacks, so it is read leniently here as the CDN NetworkServiceImpl reads it
    @Test fun versionCheckFindsThisBuildCurrent() = runBlocking {
        val version = api(SimpleXmlConverterFactory.createNonStrict()).getAppVersionXml(WEB_CODE).body()!!
        // The code is the one the stub data's version.xml carries.
        assertEquals(8522, version.getAppCode())
        // The update link is on the stub's plain HTTP /cdn/ address, although the file itself was
        // fetched over HTTPS.
        assertTrue(version.updateURL.startsWith(stubs.http("/cdn/")))
        val whatsNew = api(SimpleXmlConverterFactory.createNonStrict()).getAppWhatsNew().body()!!
        // The body comes back as a String, which Retrofit converts with the scalars factory
        // because it was added ahead of the XML one.
        assertTrue(whatsNew.contains("<div class=\"version\" id=\"4.12\">"))
    }

    @Test fun serverListPointsAtTheStandIns() = runBlocking {
        // Gson gives a JsonElement here, and single() requires exactly one broker in the list.
        val broker = api(GsonConverterFactory.create()).getBrokerServersJson(WEB_CODE).body()!!
            .asJsonObject.getAsJsonArray("brokers").single().asJsonObject
        // The cabinet address in the list is the stub's own HTTPS /cabinet/ address.
        assertEquals(stubs.https("/cabinet/"), broker.get("traderRoomAPIUrl").asString)
        assertEquals("localhost", broker.getAsJsonArray("servers").single().asJsonObject.get("address").asString)
    }

    @Test fun agreementsAreReadAsTheirJson() = runBlocking {
        val agreements = api(GsonConverterFactory.create()).getBrokerAgreements(WEB_CODE).body()!!
        // The agreements' text doubles as the failure message, shown if the name is missing.
        assertTrue(agreements.toString(), agreements.toString().contains("\"name\":\"Risk Disclosure\""))
    }

    companion object {
        /**
         * Sent as the web code in the version, server-list and agreement calls.
         */
        const val WEB_CODE = "standin"
    }
}
