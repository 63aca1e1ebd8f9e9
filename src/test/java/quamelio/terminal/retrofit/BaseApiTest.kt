/*
 * Runs a BaseApi subclass against a local JDK HttpServer that echoes the request's Authorization
 * header back as the body, so each call's result shows whether basic auth was added. A Timber tree
 * planted before each test collects the lines logged on the test's thread, and the log tests read
 * that list to see which level the options chose. The server and tree are set up before each test
 * and removed after it.
 */
package quamelio.terminal.retrofit

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.GET
import timber.log.Timber

/** BaseApi's options: basic auth from the address, and the log level from the log options. */
@RunWith(RobolectricTestRunner::class)
class BaseApiTest {

    interface Echo {
        @GET("echo") fun echo(): Call<ResponseBody>
    }

    /**
     * The defaults are no basic auth and logging with bodies, so each test overrides only the
     * option it checks.
     */
    private class EchoApi(baseUrl: String, addBasicAuth: Boolean = false, logs: Boolean = true, logBody: Boolean = true) :
        BaseApi<Echo>(baseUrl, addBasicAuth = addBasicAuth, logs = logs, logBody = logBody) {
        override fun getFunctionClass() = Echo::class.java
    }

    private lateinit var server: HttpServer
    private val logged = mutableListOf<String>()
    private lateinit var caller: Thread
    // only the test's own calls (execute() logs on the calling thread): apps of earlier tests in this JVM may still log
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (Thread.currentThread() == caller) logged.add(message)
        }
    }

    // answers "auth=" and the request's Authorization header
    @Before fun start() {
        // Port 0 takes any free port, which address() reads back from the running server.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/echo") { exchange ->
            val body = "auth=${exchange.requestHeaders.getFirst("Authorization")}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        caller = Thread.currentThread()
        Timber.plant(tree)
    }

    @After fun stop() {
        Timber.uproot(tree)
        server.stop(0)
    }

    private fun address(userInfo: String = "") = "http://$userInfo${server.address.address.hostAddress}:${server.address.port}/"

    private fun EchoApi.echo() = methods().echo().execute().body()!!.string()

    @Test fun basicAuthIsMadeOfTheAddressCredentialsWhenAsked() {
        assertEquals("auth=Basic dXNlcjpzZWNyZXQ=", EchoApi(address("user:secret@"), addBasicAuth = true).echo())
        // Credentials in the address add nothing on their own, and addBasicAuth alone has no
        // credentials to use.
        assertEquals("auth=null", EchoApi(address("user:secret@")).echo())
        assertEquals("auth=null", EchoApi(address(), addBasicAuth = true).echo())
    }

    @Test fun logOptionsChooseTheLogLevel() {
        EchoApi(address(), logs = false).echo()
        assertTrue(logged.isEmpty())

        EchoApi(address(), logBody = false).echo()
        assertTrue(logged.any { it.startsWith("--> GET") })
        assertFalse(logged.contains("auth=null"))

        // Cleared so that the previous call's request lines cannot satisfy the body check below.
        logged.clear()
        EchoApi(address()).echo()
        assertTrue(logged.contains("auth=null"))
    }
}
