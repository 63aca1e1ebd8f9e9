/*
 * Manages the four protocol peers of one connection (trading, quote feed, quote store, trade
 * history), each named by one bit so callers can address any set of them with a mask. Peers live
 * in the sfxPeers map, which is also the lock for the map and the stored connect jobs; checkPeer
 * creates a peer when its slot is empty or inactive. connect launches one IO coroutine per
 * requested peer, which staggers, fetches an account token when needed, then refreshes
 * sessionParam and starts the peer in connectPeer2. Request methods fetch a peer through
 * getValidPeer, which may also trigger a reconnect, and those with a result report a missing peer
 * as false, null or an empty string. destroy cancels connect jobs, stops peers and interrupts the
 * thread group, in that order, and returns at once on later calls.
 */
package quamelio.terminal.connection.sfx

import android.util.SparseArray
import fxopen.mobile.trader.R
import java.io.Serializable
import java.net.UnknownHostException
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import lv.dradanex.core.common.utils.network.isInternetAvailable
import lv.dradanex.net.orderentry.ContingentOrderTriggerType
import lv.dradanex.net.orderentry.OrderSide
import lv.dradanex.net.orderentry.OrderTimeInForce
import lv.dradanex.net.orderentry.OrderType
import lv.dradanex.net.tradecapture.TradeHistoryDirection
import quamelio.terminal.app.charts.provider.type.HistoryRequest
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.doOrDoWithTradeAccountToken
import quamelio.terminal.connection.classes.TicksRequestParam
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EDirection
import quamelio.terminal.connection.enums.ELogOutInReason
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.SymbolTicks
import quamelio.terminal5.common.ParentConnectionO
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.handleCoroutineExceptionPrint
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString
import quamelio.terminal5.tts.TtsEvents
import timber.log.Timber

class SfxHelper(connection: ConnectionObject) : ParentConnectionO(connection), Serializable {
    companion object {
        /**
         * Each peer id is a distinct bit, so a set of peers is an or of ids and membership is
         * tested with and; SFX_ALL_PEERS works out to 15.
         */
        const val SFX_TRADING = 1
        const val SFX_QUOTE_FEED = 2
        const val SFX_QUOTE_STORE = 4
        const val SFX_TRADE_HISTORY = 8
        const val SFX_ALL_PEERS = SFX_TRADING or SFX_QUOTE_FEED or SFX_QUOTE_STORE or SFX_TRADE_HISTORY //0x0000000F

        /**
         * Passed to HistoryRequest: GET_HISTORY when isHistoryReq is true, GET_NEW otherwise.
         */
        const val GET_HISTORY = -1
        const val GET_NEW = 1

        /**
         * Formats System.nanoTime() as a plain decimal string; the fixed locale keeps the digits
         * ASCII whatever the device locale.
         */
        @JvmStatic
        fun getRequestID(): String {
            return String.format(Locale.CANADA, "%d", System.nanoTime())
        }

        /**
         * Uses the live helper's report, which adds server versions, when the connection and its
         * helper exist; otherwise formats the same client-side line without them.
         */
        fun getSFXEnvironmentInfo(co: ConnectionObject?): String {
            val res = co?.sfx?.getSFXEnvironmentInfo()
            if (res != null) return res
            return String.format(Locale.US, "App: %s;\nSFX protocol versions: QuoteFeed: %s.%s; OrderEntry: %s.%s; QuoteStore: %s.%s; TradeCapture: %s.%s;\n",
                "4.12.8522 (2025.05.08)",
                4, 38,
                10, 55,
                3, 14,
                8, 26)
        }

        /**
         * Maps a logout reason number from the server to the app's ELogOutInReason id.
         */
        @JvmStatic
        fun getLogoutReasonCode(sfxReason: Int): Int {
            return ELogOutInReason.fromLogoutReasonInt(sfxReason).id
        }

        /**
         * Same mapping, for login reject reasons.
         */
        @JvmStatic
        fun getLoginReasonCode(sfxReason: Int): Int {
            return ELogOutInReason.fromLoginRejectReasonInt(sfxReason).id
        }

        /**
         * Lists the peers in a mask, always in the order quote feed, quote store, trading, trade
         * history. The buffer holds only "[" until the first name is added, so the length check
         * gives a "; " separator to later names only; e.g. 5 gives "[SFX_QUOTE_STORE(4);
         * SFX_TRADING(1)]" and 0 gives "[]".
         */
        fun getPeerNameLog(peerIDs: Int): String {
            val sb = StringBuilder("[")
            if ((peerIDs and SFX_QUOTE_FEED) > 0) sb.append("SFX_QUOTE_FEED($SFX_QUOTE_FEED)")
            if ((peerIDs and SFX_QUOTE_STORE) > 0) sb.append(if (sb.length < 3) "" else "; ").append("SFX_QUOTE_STORE($SFX_QUOTE_STORE)")
            if ((peerIDs and SFX_TRADING) > 0) sb.append(if (sb.length < 3) "" else "; ").append("SFX_TRADING($SFX_TRADING)")
            if ((peerIDs and SFX_TRADE_HISTORY) > 0) sb.append(if (sb.length < 3) "" else "; ").append("SFX_TRADE_HISTORY($SFX_TRADE_HISTORY)")
            return sb.append("]").toString()
        }
    }

    /**
     * Parent of every coroutine launched through sfxCoroutineScope; a failing child does not
     * cancel its siblings.
     */
    private var sfxCoroutineSup: CompletableJob = SupervisorJob()
    var sfxCoroutineScope = CoroutineScope(Dispatchers.IO + sfxCoroutineSup)
        get() {
            // A cancelled or completed supervisor accepts no new children, so the getter swaps in
            // a fresh supervisor and scope; a reference to the scope kept from earlier still
            // points at the old one.
            if (sfxCoroutineSup.isCancelled || sfxCoroutineSup.isCompleted) {
                sfxCoroutineSup = SupervisorJob()
                field = CoroutineScope(Dispatchers.IO + sfxCoroutineSup)
            }
            return field
        }

    /**
     * Peers keyed by their id bit. The array itself is the lock for the map and the four job
     * fields; restartPeerIfNeeded can leave a null entry, so values are read with ?. and size()
     * counts such slots.
     */
    private val sfxPeers = SparseArray<SfxPeer>()
    @JvmField
    val sessionParam = SfxSession()
    /**
     * Each read checks connectionO again; if it is gone the helper destroys itself and the getter
     * returns null, so merely reading co can start teardown.
     */
    val co: ConnectionObject? get() = connectionO.run {
        if (this == null) {
            Timber.w("connectionO == null. call destroy()")
            destroy()
        }
        this
    }

    /**
     * Latest connect coroutine per peer, kept so cancelPeerJob can cancel it; connect overwrites
     * the field on each launch.
     */
    private var sfxConnectionT: Job? = null
    private var sfxConnectionQF: Job? = null
    private var sfxConnectionQS: Job? = null
    private var sfxConnectionTH: Job? = null

    /**
     * Set by the first destroy call and not cleared in this class, so later destroy calls return
     * at once.
     */
    @Volatile
    var destroying: Boolean = false

    /**
     * Child of the connection's thread group; destroy interrupts it, and checkPeer builds a new
     * one if it has been destroyed.
     */
    lateinit var sfxHelperGroup: ThreadGroup
    init {
        sfxHelperGroup = ThreadGroup(connection.coThreadGroup, "SfxHelper").also { it.maxPriority = 6 }
    }

    /**
     * Server versions come from sessionParam.versions keyed by peer id and show as "xx.xx" for a
     * peer with no entry.
     */
    private fun getSFXEnvironmentInfo(): String {
        return String.format(Locale.US, "App: %s;\nSFX protocol versions: QuoteFeed: %s.%s (server: %s); OrderEntry: %s.%s (server: %s); QuoteStore: %s.%s (server: %s); TradeCapture: %s.%s (server: %s);\n",
            "4.12.8522 (2025.05.08)",
            4, 38, sessionParam.versions.getOrDefault(SFX_QUOTE_FEED, "xx.xx"),
            10, 55, sessionParam.versions.getOrDefault(SFX_TRADING, "xx.xx"),
            3, 14, sessionParam.versions.getOrDefault(SFX_QUOTE_STORE, "xx.xx"),
            8, 26, sessionParam.versions.getOrDefault(SFX_TRADE_HISTORY, "xx.xx"))
    }

    /**
     * Returns the stored peer or creates one through checkPeer; the monitor is re-entrant, so
     * checkPeer taking the same lock inside does not block. A missing connection or any exception,
     * such as checkPeer rejecting the id, yields null.
     */
    private fun getValidPeer(peerId: Int): SfxPeer? {
        return try {
            if (connectionO == null) null else {
                val peer: SfxPeer = synchronized(sfxPeers)
                {
                    Timber.i(getPeerNameLog(peerId))
                    var peer: SfxPeer? = sfxPeers[peerId]
                    if (peer == null) {
                        Timber.e("peer is null ~~~~~~~~~ recreate ${getPeerNameLog(peerId)}")
                        peer = checkPeer(peerId)
                    }
                    peer
                }
                // Runs after the lock is released; connect only launches coroutines, so a peer
                // that is online but logged out is still returned before it reconnects.
                connectionO?.let {
                    if (it.isTargetOnline && !peer.isLoggedIn()) {
                        connect(peerId)
                    }
                }
                peer
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Each read of these typed accessors goes through getValidPeer and so may start a reconnect.
     */
    val quoteFeedPeer get() = getValidPeer(SFX_QUOTE_FEED) as QuoteFeed?
    val quoteStorePeer get() = getValidPeer(SFX_QUOTE_STORE) as QuoteStore?
    val tradingPeer get() = getValidPeer(SFX_TRADING) as Trading?
    val tradeCapturePeer get() = getValidPeer(SFX_TRADE_HISTORY) as TradeCapture?

    @Throws(Exception::class)
    private fun checkPeer(peerID: Int): SfxPeer {
        // Reading co may destroy the helper when the connection is gone, and then this throws.
        val co = co ?: throw Exception("Connection object does not exist")

        // A destroyed group cannot take new threads, so a fresh one is made; unlike the group from
        // init it keeps the parent's maximum priority.
        if (co.sfx.sfxHelperGroup.isDestroyed)
            co.sfx.sfxHelperGroup = ThreadGroup(co.coThreadGroup, "SfxHelper")
        co.logw("checkPeer(${getPeerNameLog(peerID)})")

        synchronized(sfxPeers) {
            var peer = sfxPeers[peerID]
            // An inactive peer is replaced rather than reused; an active one is returned as is, so
            // repeated calls do not create duplicates.
            if (peer == null || peer.isInactive()) {
                try {
                    peer = when (peerID) {
                        SFX_TRADING -> Trading(co)
                        SFX_QUOTE_FEED -> QuoteFeed(co)
                        SFX_QUOTE_STORE -> QuoteStore(co)
                        SFX_TRADE_HISTORY -> TradeCapture(co)
                        else -> throw Exception("Incorrect peerID to create!")
                    }
                    // notify wakes one thread waiting on the map's monitor; it must run inside the
                    // synchronized block or it throws IllegalMonitorStateException.
                    sfxPeers.put(peerID, peer)
                    (sfxPeers as Object).notify()
                } catch (e: Exception) {
                    Timber.e(e)
                    throw e
                }
            }
            return peer
        }
    }

    /**
     * Copies address, login, API type, password and token from the connection into sessionParam,
     * turning nulls into empty strings, so a null token clears any earlier one. Without a
     * connection the helper destroys itself instead.
     */
    private fun refreshSessionConfig(token: String? = null) {
        co.run {
            if (this != null) {
                val sockaddr = serverAddress
                sessionParam.run {
                    address = sockaddr ?: ""
                    login = settings["fx_login"] as String? ?: ""
                    accountApiType = settings["var_account_type_api"] as String? ?: ""
                    password = passwordOrEmpty
                    accessToken = token ?: ""
                }
            } else
                destroy()
        }
    }

    /**
     * Connect jobs are cancelled first so that coroutines still waiting in connectPeer cannot
     * create peers again after stopPeers removes them; the thread group is interrupted last.
     * Errors are logged, not rethrown.
     */
    fun destroy() {
        if (destroying)
            return
        else
            destroying = true

        try {
            cancelAllPeerJobs()
            stopPeers()
            sfxHelperGroup.interrupt()
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    @Throws(Exception::class)
    fun connect(peerIDs: Int = SFX_ALL_PEERS) {
        // Without network nothing is launched; the app gets a logon reject with a description and
        // error code in the connection's init bundle, or a null bundle when there is none.
        if (!isInternetAvailable(theApp)) {
            theApp.sendMessageToApp(AppMessages.MSG_LOGON_REJECT, co?.run {
                initBundle?.apply {
                    putString("quamelio.terminal.description", "No internet connection")
                    putInt("quamelio.terminal.error_code", 100002)
                }
            })
            return
        }
        // Nothing starts while the connection is terminating. Each requested bit gets its own IO
        // coroutine, so one slow peer does not hold up the rest.
        co?.takeIf { !it.isTerminating }?.run {
            Timber.e(getPeerNameLog(peerIDs))
            if ((peerIDs and SFX_QUOTE_FEED) > 0) sfxConnectionQF = sfxCoroutineScope.launch(Dispatchers.IO + handleCoroutineExceptionPrint) { supervisorScope { connectPeer(SFX_QUOTE_FEED) } }
            if ((peerIDs and SFX_TRADING) > 0) sfxConnectionT = sfxCoroutineScope.launch(Dispatchers.IO + handleCoroutineExceptionPrint) { supervisorScope { connectPeer(SFX_TRADING) } }
            if ((peerIDs and SFX_QUOTE_STORE) > 0) sfxConnectionQS = sfxCoroutineScope.launch(Dispatchers.IO + handleCoroutineExceptionPrint) { supervisorScope { connectPeer(SFX_QUOTE_STORE) } }
            if ((peerIDs and SFX_TRADE_HISTORY) > 0) sfxConnectionTH = sfxCoroutineScope.launch(Dispatchers.IO + handleCoroutineExceptionPrint) { supervisorScope { connectPeer(SFX_TRADE_HISTORY) } }
        }
    }

    /**
     * Bails out without a connection or after an SSL error. The stagger makes ids 1, 2, 4 and 8
     * wait 0, 33, 99 and 231 ms. TTS accounts connect without a token; others first obtain a trade
     * account token, where null is reported as a reject (code -1 when none comes back) and a blank
     * token starts nothing.
     */
    internal suspend fun connectPeer(peerId: Int) {
        if (co == null) {
            Timber.w(getPeerNameLog(peerId) + ": SKIPPED co == null")
            return
        }
        co?.run {
            if (isSslError) {
                Timber.i(getPeerNameLog(peerId) + ": SKIPPED isSslError == true\n$this")
                return
            }
            Timber.e(getPeerNameLog(peerId))
            // stagger the peers so they do not connect at the same moment
            delay((peerId - 1L) * 33L)
            if (getCoAccountApiType() == AccountApiType.TTS.id) {
                connectPeer2(this, peerId)
            } else {
                doOrDoWithTradeAccountToken(getPeerNameLog(peerId)) { token, code ->
                    if (token == null) {
                        postConnectEvent(TtsEvents.TtsConnect.Reject(theString(R.string.ui_canceled), code ?: -1))
                        theApp.sendMessageToApp(AppMessages.MSG_LOGON_REJECT, initBundle?.apply { putInt("quamelio.terminal.error_code", code ?: -1) })
                    } else {
                        // connectPeer2 is not a suspend function; runBlocking runs it on the
                        // callback's thread and blocks until it returns.
                        if (token.isNotNullOrBlank()) runBlocking { connectPeer2(this@run, peerId, token) }
                    }
                }
            }
        }
    }

    /**
     * sessionParam is refreshed before checkPeer so a newly created peer sees the current
     * credentials and token; the peer is started only while its thread is still NEW, so a running
     * peer is not started twice.
     */
    internal fun connectPeer2(co: ConnectionObject, peerId: Int, token: String? = null) {
        Timber.e(getPeerNameLog(peerId))
        try {
            refreshSessionConfig(token)
            co.logw("connectPeer(${getPeerNameLog(peerId)})")

            checkPeer(peerId).run {
                if (peerThreadState == Thread.State.NEW) {
                    startPeer()
                }
            }
        } catch (ex: UnknownHostException) {
            // The error code differs by whether the network is up at the moment the host lookup
            // fails.
            val errCode = if (isInternetAvailable(theApp)) 100003 else 100002
            co.loge(ex.message ?: ex.javaClass.simpleName)
            theApp.sendMessageToApp(AppMessages.MSG_LOGON_REJECT, co.initBundle?.apply {
                putString("quamelio.terminal.description", ex.message ?: ex.javaClass.simpleName)
                putInt("quamelio.terminal.error_code", errCode)
            })
        } catch (ex: Exception) {
            // Any other failure, including an unknown peer id from checkPeer, is only logged and
            // reaches no caller.
            Timber.e(ex)
        }
    }

    /**
     * Keys are single bits, so key and mask is non-zero exactly when the peer is in the set; null
     * slots left by a restart are skipped.
     */
    @JvmOverloads
    fun login(peerIDs: Int = SFX_ALL_PEERS) = synchronized(sfxPeers) {
        for (i in 0 until sfxPeers.size())
            if ((sfxPeers.keyAt(i) and peerIDs) > 0)
                sfxPeers.valueAt(i)?.doLogin()
    }

    /**
     * True while [peer] is the one this connection holds for its id; closePeer removes a peer before
     * stopping it.
     */
    fun isCurrentPeer(peer: SfxPeer): Boolean = synchronized(sfxPeers) { sfxPeers[peer.peerID] === peer }

    fun isLoggedInToAll() = isLoggedInTo(SFX_ALL_PEERS)

    /**
     * True only when the map is non-empty and every requested peer exists and is logged in; a
     * missing peer makes it false. An empty map gives false even for mask 0, while a non-empty map
     * with mask 0 gives true.
     */
    fun isLoggedInTo(peerIDs: Int): Boolean = synchronized(sfxPeers) {
        var res = sfxPeers.size() > 0
        if ((peerIDs and SFX_QUOTE_FEED) > 0) res = res and isLoggedInToPeer(SFX_QUOTE_FEED, false)
        if ((peerIDs and SFX_TRADING) > 0) res = res and isLoggedInToPeer(SFX_TRADING, false)
        if ((peerIDs and SFX_QUOTE_STORE) > 0) res = res and isLoggedInToPeer(SFX_QUOTE_STORE, false)
        if ((peerIDs and SFX_TRADE_HISTORY) > 0) res = res and isLoggedInToPeer(SFX_TRADE_HISTORY, false)
        return res
    }


    /**
     * Reads the map without locking; its caller, isLoggedInTo, holds the lock. nullMeansTrue lets
     * an absent peer pass.
     */
    private fun isLoggedInToPeer(peerID: Int, nullMeansTrue: Boolean): Boolean {
        val peer = sfxPeers[peerID]
        return (nullMeansTrue && peer == null) || (peer != null && peer.isLoggedIn())
    }

    internal fun isLoggedInOrConnectingToPeer(peerID: Int): Boolean {
        // Reads the map while holding the sfxPeers lock.
        val peer = synchronized(sfxPeers) { sfxPeers[peerID] }
        // The peer's state is read after the lock is released, so it may change right after the
        // check.
        return (peer != null && (peer.isLoggedIn() || peer.isConnectingTo))
    }

    /**
     * Each peer's code is sent from its own coroutine; a peer missing from the map is skipped.
     */
    fun sendSecondAuthCode(peerIDs: Int, pass: String?) {
        if ((peerIDs and SFX_QUOTE_FEED) > 0) sfxCoroutineScope.launch(Dispatchers.IO + handleCoroutineExceptionPrint) { sendSecondAuthCodePeer(SFX_QUOTE_FEED, pass) }
        if ((peerIDs and SFX_QUOTE_STORE) > 0) sfxCoroutineScope.launch(Dispatchers.IO + handleCoroutineExceptionPrint) { sendSecondAuthCodePeer(SFX_QUOTE_STORE, pass) }
        if ((peerIDs and SFX_TRADING) > 0) sfxCoroutineScope.launch(Dispatchers.IO + handleCoroutineExceptionPrint) { sendSecondAuthCodePeer(SFX_TRADING, pass) }
        if ((peerIDs and SFX_TRADE_HISTORY) > 0) sfxCoroutineScope.launch(Dispatchers.IO + handleCoroutineExceptionPrint) { sendSecondAuthCodePeer(SFX_TRADE_HISTORY, pass) }
    }

    private fun sendSecondAuthCodePeer(peerID: Int, pass: String?) {
        synchronized(sfxPeers) {
            sfxPeers[peerID]
        }?.doTwoFactorLoginRequest(pass)
    }

    /**
     * Resumes two-factor login on every stored peer, whatever its id.
     */
    fun renewSecondAuthorization() = synchronized(sfxPeers) {
            for (i in 0 until sfxPeers.size())
                sfxPeers.valueAt(i)?.doTwoFactorLoginResume()
    }

    /**
     * Like login: each non-null stored peer in the mask is asked to log out.
     */
    @JvmOverloads
    fun logout(peerIDs: Int = SFX_ALL_PEERS) = synchronized(sfxPeers) {
        for (i in 0 until sfxPeers.size())
            if ((sfxPeers.keyAt(i) and peerIDs) > 0)
                sfxPeers.valueAt(i)?.doLogout()
    }

    /**
     * Locks the map around closePeers, which locks again; the monitor is re-entrant.
     */
    @JvmOverloads
    fun stopPeers(peerIDs: Int = SFX_ALL_PEERS) {
        synchronized(sfxPeers) {
            closePeers(peerIDs)
        }
    }

    /**
     * Peers close in the fixed order quote feed, quote store, trading, trade history.
     */
    private fun closePeers(peerIDs: Int) {
        co.run {
            if (this != null)
                logw("closePeers(${getPeerNameLog(peerIDs)})")
            else
                Timber.e("closePeers(${getPeerNameLog(peerIDs)})")
        }

        synchronized(sfxPeers) {
            if ((peerIDs and SFX_QUOTE_FEED) > 0) closePeer(SFX_QUOTE_FEED)
            if ((peerIDs and SFX_QUOTE_STORE) > 0) closePeer(SFX_QUOTE_STORE)
            if ((peerIDs and SFX_TRADING) > 0) closePeer(SFX_TRADING)
            if ((peerIDs and SFX_TRADE_HISTORY) > 0) closePeer(SFX_TRADE_HISTORY)
        }
    }

    /**
     * An absent peer is only logged. A present one leaves the map before stopPeer runs, so any
     * later lookup finds an empty slot and creates a fresh peer instead of getting the stopped
     * one.
     */
    private fun closePeer(peerID: Int) {
        synchronized(sfxPeers) {
            sfxPeers[peerID]?.run {
                this@SfxHelper.co.let {
                    if (it != null)
                        it.logw("closePeer(${getPeerNameLog(peerID)})")
                    else
                        Timber.e("closePeer(${getPeerNameLog(peerID)})")
                }

                sfxPeers.remove(peerID)
                stopPeer()
            } ?: run {
                co.let {
                    if (it != null)
                        it.loge("~~~~~~~~~ ABSENT ~~~~~~~~~ closePeer(${getPeerNameLog(peerID)})")
                    else
                        Timber.e("~~~~~~~~~ ABSENT ~~~~~~~~~ closePeer(${getPeerNameLog(peerID)})")
                }
            }
        }
    }

    private fun cancelAllPeerJobs() = cancelPeerJob(SFX_ALL_PEERS)

    /**
     * Cancels the stored connect coroutine for each bit and clears its field; a coroutine waiting
     * in connectPeer's stagger delay is cancelled there.
     */
    private fun cancelPeerJob(peerIDs: Int) {
        synchronized(sfxPeers) {
            if ((peerIDs and SFX_QUOTE_FEED) > 0) {
                sfxConnectionQF?.cancel()
                sfxConnectionQF = null
            }
            if ((peerIDs and SFX_QUOTE_STORE) > 0) {
                sfxConnectionQS?.cancel()
                sfxConnectionQS = null
            }
            if ((peerIDs and SFX_TRADING) > 0) {
                sfxConnectionT?.cancel()
                sfxConnectionT = null
            }
            if ((peerIDs and SFX_TRADE_HISTORY) > 0) {
                sfxConnectionTH?.cancel()
                sfxConnectionTH = null
            }
        }
    }

    fun restartAllPeersIfNeeded() = restartPeersIfNeeded(SFX_ALL_PEERS)

    private fun restartPeersIfNeeded(peerIDs: Int) {
        if ((peerIDs and SFX_QUOTE_FEED) > 0) restartPeerIfNeeded(SFX_QUOTE_FEED)
        if ((peerIDs and SFX_QUOTE_STORE) > 0) restartPeerIfNeeded(SFX_QUOTE_STORE)
        if ((peerIDs and SFX_TRADING) > 0) restartPeerIfNeeded(SFX_TRADING)
        if ((peerIDs and SFX_TRADE_HISTORY) > 0) restartPeerIfNeeded(SFX_TRADE_HISTORY)
    }

    /**
     * Three outcomes: a peer logged in or connecting is left alone; an idle peer is torn down and
     * reconnected; a missing or null slot is connected directly. The two 50 ms pauses space out
     * stop, job cancel and reconnect. This coroutine is stored in no job field, so cancelPeerJob
     * cancels only the earlier connect job, not itself.
     */
    fun restartPeerIfNeeded(peerID: Int) {
        // The lock covers the launch. The body runs later on IO and takes it again for each map access.
        synchronized(sfxPeers) {
            sfxCoroutineScope.launch(Dispatchers.IO + handleCoroutineExceptionPrint) {
                synchronized(sfxPeers) { sfxPeers[peerID] }?.run {
                    if (!isLoggedIn() && !isConnectingTo) {
                        // The slot is cleared only if it still holds this peer, so one put there
                        // meanwhile by another thread is kept. Writing null keeps the key, so
                        // size() still counts it until checkPeer refills it.
                        synchronized(sfxPeers) { if (sfxPeers[peerID] === this) sfxPeers.put(peerID, null) }
                        stopPeer()
                        delay(50L)
                        cancelPeerJob(peerID)
                        delay(50L)
                        connect(peerID)
                    }
                } ?: connect(peerID)
            }
        }
    }

    /**
     * True once any slot exists, including one set to null by restartPeerIfNeeded; it does not
     * mean a peer is running or logged in.
     */
    fun isStarted(): Boolean {
        return synchronized(sfxPeers) {
            sfxPeers.size() > 0
        }
    }

    /**
     * Quote feed calls return false only when no peer can be had; true means the call was handed
     * to the peer, not that the server answered. Login state is not checked, unlike the trading
     * calls.
     */
    fun subscribeTicks(symbolIDs: Array<String?>?, depth: Int): Boolean {
        val qf = quoteFeedPeer
        if (qf == null) return false
        qf.subscribeTicks(symbolIDs, depth)
        return true
    }


    fun unsubscribeTicks(symbolIDs: Array<String?>?): Boolean {
        val qf = quoteFeedPeer
        if (qf == null) return false
        qf.unsubscribeTicks(symbolIDs)
        return true
    }

    @JvmOverloads
    fun requestTicksSnapshot(symbolIDs: ArrayList<String>?, depth: Int = 1): Boolean {
        val qf = quoteFeedPeer
        if (qf == null) return false
        qf.requestTicksSnapshot(symbolIDs, depth)
        return true
    }

    @JvmOverloads
    fun requestTicksSnapshot(symbolIDs: Array<String>, depth: Int = 1): Boolean {
        val qf = quoteFeedPeer
        if (qf == null) return false
        qf.requestTicksSnapshot(symbolIDs, depth)
        return true
    }

    fun requestSecurityList(): Boolean {
        val qf = quoteFeedPeer
        if (qf == null) return false
        return qf.doSymbolListRequest()
    }

    fun requestCurrencies(): Boolean {
        val qf = quoteFeedPeer
        if (qf == null) return false
        return qf.doCurrencyListRequest()
    }

    fun requestCurrenciesTypes(): Boolean {
        val qf = quoteFeedPeer
        if (qf == null) return false
        return qf.doCurrencyTypeListRequest()
    }

    fun requestTradingSessionStatusRequest(): Boolean {
        val qf = quoteFeedPeer
        if (qf == null) return false
        return qf.doTradingSessionStatusRequest()
    }

    /**
     * Throws NullPointerException when period or timeFrom is null. A request whose id the history
     * provider already holds is skipped and reported as false so duplicates are not sent; no
     * connection also gives false.
     */
    fun requestHistory(symbolID: String?, timeFrom: Date?, period: String?, reqSize: Int, ask: Boolean, isHistoryReq: Boolean, isDaily: Boolean): Boolean {
        co?.run {
            val qs = quoteStorePeer
            if (qs == null) return false
            with(HistoryRequest(symbolID, period!!, timeFrom!!, reqSize, ask, isHistoryReq, if (isHistoryReq) GET_HISTORY else GET_NEW)) {
                this.isDaily = isDaily
                if (cd.historyProvider.hasRequest(id)) return logi("Skipped requestHistory: $this").let { false }
                qs.doBarListRequest(this)
            }
            return true
        } ?: return false
    }

    /**
     * A null list returns false before quoteStorePeer is read, so it triggers no reconnect.
     * Otherwise the same duplicate check applies, but the request goes out as a bar history
     * request.
     */
    fun requestHistory(symbolIDs: ArrayList<String>?, timeFrom: Date, period: String, reqSize: Int, ask: Boolean, isHistoryReq: Boolean, isDaily: Boolean): Boolean {
        co?.run {
            val qs: QuoteStore? = if (symbolIDs == null) null else quoteStorePeer
            if (qs == null) return false
            with(HistoryRequest(symbolIDs, period, timeFrom, reqSize, ask, isHistoryReq, if (isHistoryReq) GET_HISTORY else GET_NEW)) {
                this.isDaily = isDaily
                if (cd.historyProvider.hasRequest(id)) return logi("Skipped requestHistory: $this").let { false }
                qs.doBarHistoryRequest(this)
            }
            return true
        } ?: return false
    }

    @JvmOverloads
    fun requestTicks(symbol: Symbol?, updateTask: Runnable?, numberOfTick: Int = 66): Boolean {
        val qs = quoteStorePeer
        if (qs == null || symbol == null) return false
        co?.run {
            val ticks: SymbolTicks = cd.ticksProvider.getTicks(symbol) ?: return false
            qs.doTickListRequest(TicksRequestParam(symbol, ticks, Date(System.currentTimeMillis()), numberOfTick, 1, updateTask))
            return true
        }
        return false
    }

    /**
     * Trading requests also require the peer to be logged in, not just present.
     */
    fun requestAccountInfo(): Boolean {
        val tr = tradingPeer
        if (tr == null || !tr.isLoggedIn()) return false
        tr.doAccountInfoRequest()
        return true
    }

    fun requestTradeServerInfo(): Boolean {
        val tr = tradingPeer
        if (tr == null || !tr.isLoggedIn()) return false
        tr.doTradeServerInfoRequest()
        return true
    }

    fun requestMergerAndAcquisition(): Boolean {
        val tr = tradingPeer
        if (tr == null || !tr.isLoggedIn()) return false
        tr.doMergerAndAcquisitionListRequest()
        return true
    }

    /**
     * Returns the peer's result, or null when no logged-in trading peer exists.
     */
    fun requestOrders(): String? {
        val tr = tradingPeer
        return if (tr == null || !tr.isLoggedIn()) null else tr.doOrderMassStatusRequest()
    }

    fun requestPositions(): String? {
        return tradingPeer?.run { if (isLoggedIn()) doPositionsListRequest() else null }
    }

    fun requestSplits(): Boolean {
        val tr = tradingPeer
        return if (tr != null && tr.isLoggedIn()) {
            tr.doSplitListRequest()
            true
        } else false
    }

    fun requestDividends(): Boolean {
        val tr = tradingPeer
        return if (tr != null && tr.isLoggedIn()) {
            tr.doDividendListRequest()
            true
        } else false
    }

    /**
     * An empty string stands for no peer or a failed request; exceptions are logged, not thrown.
     */
    fun newOrder(tor: TradeOrderRequest?): String {
        val tr = tradingPeer
        if (tr != null) {
            try {
                return tr.doNewOrderRequest(tor)
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
        return ""
    }

    /**
     * Same contract as newOrder: empty string when there is no peer or the request throws.
     */
    fun newOcoOrders(order1: TradeOrderRequest?, order2: TradeOrderRequest?,
                     triggeringOrderId: Long?, symbolId: String?,
                     triggerTime: Date?,
                     triggerType: ContingentOrderTriggerType?): String {
        val tr = tradingPeer
        if (tr != null) {
            try {
                return tr.doOcoOrdersRequest(order1, order2, triggeringOrderId, symbolId, triggerTime, triggerType)
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
        return ""
    }

    /**
     * Enums are carried over by numeric value through toUInt and fromUInt, so each app enum must
     * share numbering with its order-entry counterpart. Failure gives null here, not the empty
     * string of newOrder.
     */
    fun pairSingleOcoOrder(
        symbol: String?,
        side: EOperationSide,
        orderType: EOrderType,
        price: TTDecimal?,
        limitPrice: TTDecimal?,
        quantity: TTDecimal?,
        stopLoss: TTDecimal?,
        takeProfit: TTDecimal?,
        iceberg: TTDecimal?,
        expireTime: Date?,
        timeInForce: ETimeInForce,
        ioC: Boolean?,
        slippage: TTDecimal?,
        relatedOrderId: Long?
    ): String? {
        val tr = tradingPeer
        if (tr != null) {
            try {
                return tr.doPairSingleOcoOrder(
                    symbol,
                    OrderSide.fromUInt(side.toUInt()),
                    OrderType.fromUInt(orderType.toUInt()),
                    price,
                    limitPrice,
                    quantity,
                    stopLoss,
                    takeProfit,
                    iceberg,
                    expireTime,
                    OrderTimeInForce.fromUInt(timeInForce.toUInt()),
                    ioC,
                    slippage,
                    relatedOrderId
                )
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
        return null
    }

    fun replaceOrder(tor: TradeOrderRequest?): Boolean {
        val tr = tradingPeer ?: return false
        try {
            tr.doReplaceOrderRequest(tor)
        } catch (ex: Exception) {
            Timber.e(ex)
            return false
        }
        return true
    }

    /**
     * No try block: an exception from the peer reaches the caller.
     */
    fun deleteOrder(report: ExecutionReport): Boolean {
        val tr = tradingPeer ?: return false
        tr.doDeleteOrderRequest(report.orderId)
        return true
    }

    fun closePosition(report: ExecutionReport, quantity: TTDecimal?): Boolean {
        val tr = tradingPeer ?: return false
        try {
            tr.doClosePositionRequest(report.orderId, quantity)
        } catch (ex: Exception) {
            Timber.e(ex)
            return false
        }
        return true
    }

    /**
     * Returns nothing; a missing peer or a failure leaves no trace apart from the log.
     */
    fun closePosition(report: PositionReport) {
        tradingPeer?.run {
            try {
                doClosePositionRequest(report.posReqId, report.id)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * The symbol's default slippage percent becomes a fraction, e.g. 5 becomes 0.05; a null
     * slippage throws inside the try and yields false. The peer's result is discarded and success
     * is reported as true.
     */
    fun closePositionBy(order: ExecutionReport, secondaryOrder: ExecutionReport): Boolean {
        val tr = tradingPeer ?: return false
        try {
            return tr.doClosePositionByRequest(order.orderId, secondaryOrder.orderId, order.getSymbol().defaultSlippagePercent!!.value.toDouble() / 100.0).let { true }
        } catch (ex: Exception) {
            Timber.e(ex)
            return false
        }
    }

    /**
     * Any direction other than FORWARD maps to BACKWARD.
     */
    fun requestTradeReports(requestId: String?, bufSize: Int?, fromPosition: String?, direction: EDirection, requestType: Boolean): Boolean {
        val th = tradeCapturePeer
        if (th == null) return false
        try {
            th.doTradeDownloadRequest(requestId, bufSize, fromPosition,
                    if (direction == EDirection.FORWARD) TradeHistoryDirection.FORWARD
                    else TradeHistoryDirection.BACKWARD, requestType)
        } catch (ex: Exception) {
            Timber.e(ex)
            return false
        }
        return true
    }

    fun requestTradeReports(requestId: String?, bufSize: Int?, from: Date?, to: Date?, direction: EDirection, skipCanceled: Boolean): Boolean {
        val th = tradeCapturePeer
        if (th == null) return false
        try {
            th.doTradeDownloadRequest(requestId, bufSize, from, to,
                    if (direction == EDirection.FORWARD) TradeHistoryDirection.FORWARD
                    else TradeHistoryDirection.BACKWARD, skipCanceled)
        } catch (ex: Exception) {
            Timber.e(ex)
            return false
        }
        return true
    }

    /**
     * Only the later of from and to is sent, e.g. from 10:00 and to 09:00 sends 10:00.
     */
    fun subscribeTradeReports(requestId: String?, bufSize: Int?, from: Date, to: Date, direction: EDirection?, skipCanceled: Boolean): Boolean {
        val th = tradeCapturePeer
        if (th == null) return false
        try {
            th.doTradeSubscribeRequest(requestId, if (from.time > to.time) from else to, skipCanceled)
        } catch (ex: Exception) {
            Timber.e(ex)
            return false
        }
        return true
    }

    fun cancelDownloadTradeReportsRequest(requestId: String?): Boolean {
        val th = tradeCapturePeer
        if (th == null) return false
        try {
            th.doTradeDownloadCancelRequest(requestId)
        } catch (ex: Exception) {
            Timber.e(ex)
            return false
        }
        return true
    }

   // Starts the connection of a single peer in its own coroutine, printing any failure
   private fun CoroutineScope.launchConnectPeer(peerId: Int) {
      launch(handleCoroutineExceptionPrint) { connectPeer(peerId) }
   }

   // Peers are staggered by 66 ms per id so they do not connect all at once
   private suspend fun connectPeerDelayed(co : ConnectionObject, peerId: Int, token: String) {
      // The token appears in the log only as "<empty>" or "***".
      co.loge("connectPeer(" + getPeerNameLog(peerId) + ") token: " + (if (token.isBlank()) "<empty>" else "***"))
      // Peer 8 waits 462 ms, peer 1 not at all.
      delay((peerId - 1) * 66L)
      connectPeer2(co, peerId, token)
   }
}
