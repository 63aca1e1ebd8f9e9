package quamelio.terminal5.app

import java.nio.file.Files
import java.nio.file.Path
import kotlin.system.exitProcess
import org.junit.runner.JUnitCore
import stubs.http.HttpStubs
import stubs.trading.Data
import stubs.trading.TradingServer

/**
 * The start command (README: "Start the app"): starts the stand-in servers of stubs/ on their
 * default loopback ports (the addresses the app's resources and built-in server list name), starts
 * the app in Robolectric from its launcher activity (StartRun), leaves the screen it reaches in
 * target/start/screen.png and the app's log in target/start/app.log, and stops.
 */
object StartRunner {
    const val OUT_DIR = "start.out"
    const val LOG_FILE = "start.log"

    @JvmStatic fun main(args: Array<String>) {
        val out = Path.of("target/start")
        Files.createDirectories(out)
        val log = out.resolve("app.log")
        Files.deleteIfExists(log)
        System.setProperty(OUT_DIR, out.toString())
        System.setProperty(LOG_FILE, log.toString())

        val http = HttpStubs.start(Path.of("stubs/data"), Path.of("target/stubs"), HttpStubs.DEFAULT_PORT, HttpStubs.DEFAULT_TLS_PORT, HttpStubs.DEFAULT_PROXY_PORT)
        http.trustThisJvm()   // as a CA installed on a device would
        val trading = TradingServer(Data.load(Path.of("stubs/data/trading.json")), false, Path.of("target/stubs/trading-server.p12"))
        trading.start(5041, 5042, 5043, 5044)

        val result = try {
            JUnitCore.runClasses(StartRun::class.java)
        } finally {
            trading.stop()
            http.close()
        }
        result.failures.forEach { println(it.trace) }
        println("screen: ${out.resolve("screen.png")}, log: $log")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
