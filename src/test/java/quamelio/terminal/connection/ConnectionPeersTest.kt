package quamelio.terminal.connection

import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.enums.EDirection
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.permission.PermissionActivity
import quamelio.terminal5.app.LogonSteps
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.tts.TtsEvents
import quamelio.terminal5.tts.data.history.RequestItem

/**
 * The app's connection layer (MultiConnectionManager, ConnectionObject and the four sfx peers)
 * against the stand-in trading server on this machine, over TLS as the app connects: the app's
 * trust manager reports the stand-in's self-signed certificate, and the test accepts it the way
 * the SSL-error dialog's connect button does. The app has no setting for the trading ports, so
 * the stand-in listens on the default ones (5041-5044).
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionPeersTest {

    @get:Rule val run = TemporaryFolder()
    private lateinit var standIns: LogonSteps.StandIns
    private var connection: ConnectionObject? = null

    @Before fun start() { standIns = LogonSteps.startStandIns(run.root.toPath()) }

    private fun config() = BrokerServersConfiguration(
        name = "Stand-in Broker", servers = listOf(TTServersConfiguration(name = "Stand-in trading server", address = LogonSteps.SERVER)))

    /** Logs in to an account of the stand-in; its connection. */
    private fun logIn(login: String): ConnectionObject {
        val (result, co) = logIn(login, standIns.account(login).password)
        assertEquals(TtsEvents.LoginResult.Success, result)
        return co!!
    }

    /** Logs in as the app does when the user logs in to an account; answers the SSL question with "connect" at once. */
    private fun logIn(login: String, password: String): Pair<TtsEvents.LoginResult, ConnectionObject?> {
        // the app connects from one of its screens, which the connection layer reports to
        Robolectric.buildActivity(PermissionActivity::class.java).setup()
        LogonSteps.deviceIsOnline()
        val sslError = AtomicReference<ConnectionObject?>()
        val result = GlobalScope.async(Dispatchers.IO) {
            MultiConnectionManager.connectTo(
                account = login, brokerConfig = config(), password = password, accountApiType = AccountApiType.TTS.id,
                sslErrorCallback = { sslError.set(it) }, ttsNeed2faCallback = { }, storePassword = false)
        }
        LogonSteps.waitFor(null, LogonSteps.TIMEOUT_MS) {
            sslError.getAndSet(null)?.setSslStateIfError(true)
            result.isCompleted.takeIf { it }
        } ?: fail("no login result for $login")
        connection = MultiConnectionManager.getConnection(login, LogonSteps.SERVER)
        return runBlocking { result.await() } to connection
    }


    private fun <T> await(what: String, value: () -> T?): T = LogonSteps.waitFor(null, 30_000, value) ?: throw AssertionError("no $what")

    /** Each test ends its session as a process end would, so the next one starts with none. */
    @After fun stop() {
        connection?.terminate()
        standIns.close()
    }

    @Test
    fun quoteFeed_logsInWithSymbolsAndMovingQuotes() {
        val co = logIn("100001")
        assertTrue(co.cd.symbolsProvider.getIDs().toSet().containsAll(listOf("EURUSD", "GBPUSD", "USDJPY", "XAUUSD", "BTCUSD")))
        val symbol = co.cd.symbolsProvider.getSymbolByID(co.cd, "EURUSD", false)!!
        co.cd.tickDispatch.subscribe("EURUSD", 1)   // as the market watch does for its visible rows
        val first = await("a quote") { symbol.lastTick.bid }
        await("a moved quote") { symbol.lastTick.bid?.takeIf { it.compareTo(first) != 0 } }
    }

    @Test
    fun quoteStore_sendsBarsOfTheWalk() {
        val co = logIn("100002")
        co.sendHistoryDataRequest("EURUSD", Date(), "M1", -50, false)
        val bars = await("bars") {
            co.cd.historyProvider.getData("EURUSD", "M1", FxAppHelper.INTERVALS_IND["M1"]!!, false)?.takeIf { it.count > 0 }
        }
        assertTrue(bars.newest.high >= bars.newest.low)
    }

    @Test
    fun orderEntry_marketOrderFillsAndShowsAsPosition() {
        val co = logIn("200001")
        val symbol = co.cd.symbolsProvider.getSymbolByID(co.cd, "EURUSD", false)!!
        co.cd.tickDispatch.subscribe("EURUSD", 1)
        val ask = await("a quote") { symbol.lastTick.ask }
        assertNotEquals("", co.newOrder("EURUSD", EOperationSide.BUY, EOrderType.MARKET, ask, null, TTDecimal.valueOf(10000),
            null, null, null, null, ETimeInForce.GOOD_TILL_CANCEL, null, null, null))
        val position = await("a position") { co.cd.tradeData.positions.values.firstOrNull { it.symbolId == "EURUSD" } }
        assertEquals(0, position.leavesQty!!.compareTo(TTDecimal.valueOf(10000)))
    }

    /** Buys EURUSD and waits for the fill in the trade history, which it returns. */
    private fun fillInTheHistory(co: ConnectionObject) = co.run {
        val symbol = cd.symbolsProvider.getSymbolByID(cd, "EURUSD", false)!!
        cd.tickDispatch.subscribe("EURUSD", 1)
        val ask = await("a quote") { symbol.lastTick.ask }
        newOrder("EURUSD", EOperationSide.BUY, EOrderType.MARKET, ask, null, TTDecimal.valueOf(1000),
            null, null, null, null, ETimeInForce.GOOD_TILL_CANCEL, null, null, null)
        // the history is asked for once the fill shows, as by a user; asked before, it may miss the fill
        await("the fill") { cd.tradeData.getNetPositionReport("EURUSD") }
        cd.reportLoader.initHistoryRequestThreeMonth()
        await("the fill in the trade history") { cd.reportLoader.getMyTradesList(symbol).firstOrNull() }
    }

    @Test
    fun tradeCapture_historyHoldsTheFill() {
        fillInTheHistory(logIn("200002"))
    }

    @Test
    fun tradeCapture_pagesTheHistoryOnFromTheLastTradeId() {
        val co = logIn("200002")
        val last = fillInTheHistory(co)
        // the page after the last trade received, paged by its id
        val page = RequestItem(RequestItem.INIT_REQUEST, 0, 0, null).also { co.cd.reportLoader.rp.putRequest("next-page", it) }
        co.requestTradeReport("next-page", null, last.reportId, EDirection.BACKWARD, false)
        await("the next page") { page.takeIf { it.expectedRecords >= 0 && it.receivedRecords == it.expectedRecords } }
        assertTrue(page.receivedRecordsList.none { it.reportId == last.reportId })
    }

    @Test
    fun wrongPasswordIsRejected() {
        val (result, _) = logIn("100003", "not-the-password")
        assertTrue(result.toString(), result is TtsEvents.LoginResult.WrongCredentials)
    }
}
