/*
 * Holds one login to a trading server account and routes every request for that account to helpers
 * created per connection. Construction fills a string settings map with login, server, account
 * type, cabinet ids and password. It then fetches the data holder cd, app data cda, network
 * controller coc, protocol helper sfx and SSL state from MultiConnectionManager, and opens
 * per-server shared preferences. The wanted state lives in a StateFlow changed by gotoOnline,
 * goToOffline, logOut and terminate. Connection progress and two-factor prompts go out through a
 * replaying SharedFlow. Trading calls check the symbol's session before reaching sfx, and a timer
 * retries logon.
 */
package quamelio.terminal.connection

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.util.Log
import android.widget.Toast

import fxopen.mobile.trader.R

import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.UnknownHostException
import java.security.KeyStore
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext

import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.net.orderentry.ContingentOrderTriggerType

import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.common.dialog.AuthenticateDialog
import quamelio.terminal.common.kotlin.BasePreference
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.kotlin.preference_managers.LevelTwoGlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.OfflineProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.barrier.UpdateByTicksReceiver
import quamelio.terminal.connection.classes.AccountInformation
import quamelio.terminal.connection.classes.ConnectionBeingState
import quamelio.terminal.connection.classes.HistoryDataRequestParam
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EDirection
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.connection.recent.RecentAssetManager
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.PositionReport
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal.data.type.TickReceiver
import quamelio.terminal.data.type.TradeServerInfoReport
import quamelio.terminal.data.type.TradingSession
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.retrofit.managers.CloudManager
import quamelio.terminal.widget.manager.RefreshManager
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.DateTime
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugWarn
import quamelio.terminal5.helper.hasInternetConnection
import quamelio.terminal5.helper.isActivityStarted
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.noInternetConnection
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.startLogOn
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theString
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.manager.TTNotificationManager
import quamelio.terminal5.manager.TTServers
import quamelio.terminal5.tts.ConnectionController
import quamelio.terminal5.tts.ConnectionDataApp
import quamelio.terminal5.tts.ConnectionDataTts
import quamelio.terminal5.tts.TtsEvents

import timber.log.Timber

/**
 * Open class over AccountInformation. Many getters below read the settings map first and fall back
 * to the superclass's account data when a key is absent.
 */
open class ConnectionObject : AccountInformation {
    @Deprecated(message = "use connectionKey2 instead of")
    val connectionKey1: String
    val connectionKey2: String
    /**
     * String map keyed by companion constants and literal keys such as "fx_login". It is filled by
     * makeInternalSettings, read by the login, address, cabinet and api-type getters, and emptied
     * by clear(), after which those getters fall back to the superclass.
     */
    val settings: HashMap<String, String?>
    @JvmField
    val activeRequests: RelevantActiveRequests
    val cloudManager: CloudManager
    val dataProvider: FragmentDataProvider
    @JvmField
    val pendingRequests: PendingRequests
    /**
     * Lock for creating and cancelling connectTimer, so startTryToConnect and stopConnectTimer
     * never both act on the timer at once.
     */
    private val connectTimerMtx = Any()
    private var connectTimer: Timer? = null
    /**
     * Counts reconnect attempts made by the connect timer task; both startTryToConnect and
     * stopConnectTimer reset it to -1.
     */
    private var step = 0
    @Volatile
    var secondFactorExpired: Long
    private val preferencesStorageName: String
    @JvmField
    var lastNotificationState: Int

    @JvmField
    var cd: ConnectionDataTts
    lateinit var connectionSettings: ConnectionSettings

    lateinit var recentAssetManager: RecentAssetManager

    var cda: ConnectionDataApp

    var coc: ConnectionController

    var sslErrorManager: SslErrorManager

    @JvmField
    var sfx: SfxHelper

    var environmentId: Long = 0
    var accountId: Long = 0

    internal var authenticateDialog: AuthenticateDialog? = null

    /**
     * Resolves the server info through TTServers.getOrCreateServerInfoBy from serverID and server,
     * then runs exactly the same steps as the constructor that takes a ready
     * BrokerServersConfiguration.
     */
    constructor(login: String, server: String, password: String?, serverID: String,
                accType: String, accountCabinetId: String?,
                mainAccountCabinetId: String?, storePaswd: Boolean) : super(TTServers.getOrCreateServerInfoBy(serverID, server)) {
        connectionKey1 = MultiConnectionManager.getKey1(login, server)
        connectionKey2 = MultiConnectionManager.getKey2(login, server)
        settings = HashMap()
        // Must come before makeInternalSettings, because the password setter reads this flag to
        // decide whether the visible copy is kept. The settings map is already assigned here, so
        // the storePassword setter's re-assignment of password reads an existing map.
        storePassword = storePaswd
        activeRequests = RelevantActiveRequests()
        cloudManager = CloudManager(this)
        dataProvider = FragmentDataProvider(this)
        pendingRequests = PendingRequests(this)
        target = ConnectionBeingState.NOP
        secondFactorExpired = -1
        preferencesStorageName = MultiConnectionManager.getPreferenceName(server)
        lastNotificationState = 0
        // When a password is given the log shows the literal word "password", not its value;
        // otherwise it shows null.
        debugErr("$login@$server  ==pass:${if (password != null) "password" else password}  ==$accType  ==$mainAccountCabinetId")
        // Runs before initSrvPreferences, which builds ConnectionSettings from accountLogin; that
        // getter reads "fx_login" written here.
        makeInternalSettings(login, server, password, accType, accountCabinetId, mainAccountCabinetId)
        FxAppHelper.setShowAlertAdditionalTrading(true)
        // The helpers are fetched with this object, so the connection keys and settings must
        // already be filled at this point.
        cd = MultiConnectionManager.getConnectionDataTts(this)
        val appDataSet = MultiConnectionManager.getConnectionDataApp(this)
        // The chart preferences and the ConnectionSettings made in initSrvPreferences share one
        // private SharedPreferences file whose name comes from the server.
        appDataSet.mainChartsPreferenceManager = MainChartsPreferenceManager(this, theApp.getSharedPreferences(preferencesStorageName, Context.MODE_PRIVATE), preferencesStorageName)
        cda = appDataSet
        coc = MultiConnectionManager.getConnectionNetController(this)
        sfx = MultiConnectionManager.getConnectionSfxHelper(this)
        sslErrorManager = MultiConnectionManager.getSslErrorManager(this)
        initSrvPreferences()
        cloudManager.initSettings()
    }

    /**
     * Same body as the other constructor, but the superclass gets the given
     * BrokerServersConfiguration directly instead of a lookup by server id.
     */
    constructor(login: String, server: String, password: String?,
                serverInfo: BrokerServersConfiguration, accType: String,
                accountCabinetId: String?, mainAccountCabinetId: String?,
                storePaswd: Boolean) : super(serverInfo) {
        connectionKey1 = MultiConnectionManager.getKey1(login, server)
        connectionKey2 = MultiConnectionManager.getKey2(login, server)
        settings = HashMap()
        storePassword = storePaswd
        activeRequests = RelevantActiveRequests()
        cloudManager = CloudManager(this)
        dataProvider = FragmentDataProvider(this)
        pendingRequests = PendingRequests(this)
        target = ConnectionBeingState.NOP
        secondFactorExpired = -1
        preferencesStorageName = MultiConnectionManager.getPreferenceName(server)
        lastNotificationState = 0
        debugErr("$login@$server  ==pass:${if (password != null) "password" else password}  ==$accType  ==$mainAccountCabinetId")
        makeInternalSettings(login, server, password, accType, accountCabinetId, mainAccountCabinetId)
        FxAppHelper.setShowAlertAdditionalTrading(true)
        cd = MultiConnectionManager.getConnectionDataTts(this)
        val appDataSet = MultiConnectionManager.getConnectionDataApp(this)
        appDataSet.mainChartsPreferenceManager = MainChartsPreferenceManager(this, theApp.getSharedPreferences(preferencesStorageName, Context.MODE_PRIVATE), preferencesStorageName)
        cda = appDataSet
        coc = MultiConnectionManager.getConnectionNetController(this)
        sfx = MultiConnectionManager.getConnectionSfxHelper(this)
        sslErrorManager = MultiConnectionManager.getSslErrorManager(this)
        initSrvPreferences()
        cloudManager.initSettings()
    }

    /**
     * Writes the server address, the login and the requested api type, then branches on the
     * account type. The saved account from TTAccounts is looked up once and used only as a
     * password source.
     */
    private fun makeInternalSettings(login: String, server: String, password: String?,
                                     accType: String, accountCabinetId: String?,
                                     mainAccountCabinetId: String?) {
        val ai = TTAccounts.getAccountInfo(login, server)
        settings[VAR_SERVER_ADDRESS] = server
        settings["fx_login"] = login
        settings["var_account_type_api"] = accType

        // Cabinet accounts keep both cabinet ids and never a password. Every other type takes the
        // password argument when it is not blank, otherwise the saved one. Its api type is then
        // overwritten with the TTS id, so any non-cabinet accType passed in ends up stored as
        // AccountApiType.TTS.id.
        if (AccountApiType.isCabinet(accType)) {
            settings["var_account_cabinet_id"] = accountCabinetId
            settings["var_main_account_cabinet_id"] = mainAccountCabinetId
            this.password = null
        } else {
            when {
                password.isNotNullOrBlank() -> this.password = password
                ai?.pass != null -> this.password = ai.pass
            }
            settings["var_account_type_api"] = AccountApiType.TTS.id
        }
    }

    /**
     * The settings login wins over account info. Because containsKey is used, a key stored with a
     * null value returns null rather than the superclass login.
     */
    override val accountLogin: String? get() {
        return if (settings.containsKey("fx_login")) settings["fx_login"] else super.accountLogin
    }

    /**
     * Opposite priority to accountLogin: once account info exists its address wins, and before
     * that the address given at construction is used.
     */
    override val serverAddress: String? get() {
        return if (hasAccountInfo()) super.serverAddress else settings[VAR_SERVER_ADDRESS]
    }

    /**
     * A key present in settings always wins; otherwise the superclass api type is force-unwrapped,
     * so a missing type throws.
     */
    fun getCoAccountApiType(): String? {
        return if (settings.containsKey("var_account_type_api")) settings["var_account_type_api"] else super.accountApiType!!.id
    }

    /**
     * A null or empty type leaves the stored value unchanged.
     */
    fun setCoAccountApiType(type: String?) {
        if (!type.isNullOrEmpty()) {
            settings["var_account_type_api"] = type
        }
    }

    /**
     * Same rule as the login getter: a present key, even one holding null, hides the superclass
     * value.
     */
    override val cabinetMainNumber: String? get() {
        return if (settings.containsKey("var_main_account_cabinet_id")) settings["var_main_account_cabinet_id"] else super.cabinetMainNumber
    }

    override val cabinetAccountNumber: String? get() {
        return if (settings.containsKey("var_account_cabinet_id")) settings["var_account_cabinet_id"] else super.cabinetAccountNumber
    }

    /**
     * First choice is the trimmed server name reported by the trade server. If that is null or
     * empty, the account info name is used when account info exists, else the TTServers name for
     * the address, which throws if the address is null.
     */
    override val serverName: String? get() {
        var server = FxAppHelper.trimStringLR(cd.ttsInfo.serverName)
        if (server == null || server.isEmpty()) {
            server = when {
                hasAccountInfo() -> super.serverName
                else -> TTServers.getNameByUrlOrUrl(serverAddress!!)
            }
        }
        return server
    }

    /**
     * Shows the settings login with the account-info login in brackets only when both exist and
     * differ. For example "demo" with account login "100234" gives "demo (100234)"; otherwise
     * accountLogin is returned and must not be null.
     */
    val nameWithAlias: String get() {
        return if (hasAccountInfo() && settings["fx_login"] != null &&
                settings["fx_login"] != super.accountLogin) {
            String.format("%s (%s)", settings["fx_login"], super.accountLogin)
        } else {
            accountLogin!!
        }
    }

    /**
     * Only one connection can be the app connection at a time, since the role is a single key held
     * by MultiConnectionManager.
     */
    var isAppConnection: Boolean get() {
        return connectionKey2 == MultiConnectionManager.appConnectionKey2
    }
    set(isAppConnection) {
        // Despite its name, isOldAppConnection is true when the role actually changes. When
        // gaining the role it means the key was someone else's; when losing it, it means this
        // object held the key.
        val isOldAppConnection: Boolean
        if (isAppConnection) {
            isOldAppConnection = MultiConnectionManager.appConnectionKey2 != connectionKey2
            MultiConnectionManager.appConnectionKey2 = connectionKey2
            serverAddress?.also {
                // The history cache belongs to the previously stored ttdb server, so it is cleared
                // when this connection's address differs before the new address is saved.
                if (serverAddress != GlobalPreferenceManager.ttdbServer.value) {
                    cd.historyProvider.clear()
                }
                GlobalPreferenceManager.ttdbServer.value = serverAddress!!
            }
        } else {
            isOldAppConnection = MultiConnectionManager.appConnectionKey2 == connectionKey2
            if (isOldAppConnection) {
                MultiConnectionManager.appConnectionKey2 = ""
            }
            // A connection leaving the app role drops all its tick subscriptions and lets
            // MultiConnectionManager subscribe it again.
            cd.tickDispatch.unsubscribeAll(true)
            MultiConnectionManager.subscribeTicks(this)
        }
        // Only a real change notifies the manager and re-runs the network-state check with the
        // connection treated as online; setting the same role twice just logs.
        if (isOldAppConnection) {
            MultiConnectionManager.onPrimaryConnectionChanged()
            updateConnectionNetworkState(true)
            Timber.i("$connectionKey2 -> Changed status isTerminalConnection: ${!isAppConnection} -> $isAppConnection")
        } else {
            Timber.i("$connectionKey2 -> isTerminalConnection: $isAppConnection")
        }
    }

    /**
     * Only the app connection drives the notification icon, and nothing happens while the app is
     * terminating.
     */
    fun refreshAppNotificationIcon() {
        if (isAppConnection && !FxAppHelper.getApp().isTerminating()) {
            TTNotificationManager.refreshAppNotificationIcon()
            MultiConnectionManager.verifyLogonState()
        }
    }

    /**
     * Backing state for target. It starts at NOP, as does the constructors' first target write.
     */
    private val _targetState = MutableStateFlow(ConnectionBeingState.NOP)
    val targetState: StateFlow<ConnectionBeingState> = _targetState.asStateFlow()

    /**
     * Reads and writes go through the StateFlow, so collectors of targetState see every change.
     * The app connection also mirrors the value into MultiConnectionManager's app-level flow.
     */
    var target: ConnectionBeingState
        get() = _targetState.value
        set(value) {
            _targetState.value = value
            if (isAppConnection) MultiConnectionManager._appConnectionTargetState.value = value
        }

    /**
     * One-shot source of the TTS login result; getTtsLoginResult clears it after the first value.
     */
    var ttsLoginEventsFlow: Flow<TtsEvents.LoginResult>? = null

    /**
     * Waits for the first login result and clears the flow so it is used only once. If no flow is
     * set, or it ends without a value, the connection goes offline and an Error("Canceled", -1)
     * result is returned.
     */
    suspend fun getTtsLoginResult(): TtsEvents.LoginResult = ttsLoginEventsFlow?.firstOrNull()?.let {
        ttsLoginEventsFlow = null
        it
    } ?: run {
        goToOffline()
        TtsEvents.LoginResult.Error("Canceled", -1)
    }

    var FIX_PROTOCOL_SESSION_SPEC_S = ""

    @Volatile
    var isReadOnlyAcc = false

    @Volatile
    var isSecondFactorOk = true

    @Volatile
    var isSecondFactorRun = false

    var lastSecondFactorPass: String? = null

    @JvmField
    @Volatile
    var tradingSessionStatus: TradingSession? = null

    @Volatile
    var isEnabled2FA = true

    @Volatile
    var isLoggedIn = false

    var showOneClickTradingDialog = true
    var showDoubleClickTradingDialog = true

    /**
     * Replays the last event to new subscribers and buffers two more. With DROP_OLDEST, an emit
     * never suspends and always succeeds, losing the oldest buffered event instead.
     */
    private val _connectEvents = MutableSharedFlow<TtsEvents.TtsConnect>(
        replay = 1, extraBufferCapacity = 2, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val connectEvents: SharedFlow<TtsEvents.TtsConnect> = _connectEvents.asSharedFlow()

    /**
     * tryEmit cannot fail with this buffer policy, so callers on any thread can post without
     * suspending.
     */
    fun postConnectEvent(event: TtsEvents.TtsConnect) {
        Timber.i(event.toString())
        _connectEvents.tryEmit(event)
    }

    /**
     * Removes both the visible and the hidden password. Assigning password = null would leave the
     * hidden copy in place.
     */
    fun clearPassword() {
        settings.remove(VAR_PASSWORD_)
        settings.remove(VAR_PASSWORD_HIDDEN)
    }

    /**
     * Turning storing off re-assigns the current password through its setter, which blanks the
     * visible copy while the hidden copy stays.
     */
    var storePassword: Boolean = false
        set(value) {
            field = value
            if (!value) password = password
        }

    // The visible password is kept only when storing is allowed; the hidden copy is used for logon.
    var password: String?
        get() = settings[VAR_PASSWORD_]
        set(password) {
            // Cash accounts store null as the visible value. Otherwise it is the password when
            // storing is on, or "" when off. The hidden copy changes only for a non-blank value,
            // so setting null or blank keeps the previous hidden password. Example: storePassword
            // false and "abc" gives visible "" and hidden "abc".
            settings[VAR_PASSWORD_] = if (isCashAccountType) null else if (storePassword) password else ""
            if (password.isNotNullOrBlank())
                settings[VAR_PASSWORD_HIDDEN] = password
        }

    /**
     * A blank or null id is ignored, so an existing id is never erased through this setter.
     */
    fun setCabinetAccountId(accountCabinetId: String?) {
        if (accountCabinetId.isNotNullOrBlank())
            settings["var_account_cabinet_id"] = accountCabinetId
    }

    fun setCabinetMainAccountId(mainAccountCabinetId: String?) {
        if (mainAccountCabinetId.isNotNullOrBlank())
            settings["var_main_account_cabinet_id"] = mainAccountCabinetId
    }

    /**
     * Loads the saved password only when the visible key is absent. A key holding "" counts as
     * present, so a blanked password is not reloaded.
     */
    fun loadPasswordIfNeed() {
        val ai = TTAccounts.getAccountInfo(accountLogin, serverAddress)
        if (!settings.containsKey(VAR_PASSWORD_) &&
                ai?.pass.isNotNullOrBlank())
            password = ai!!.pass
    }

    fun refreshNotificationBar() {
        if (isAppConnection) TTNotificationManager.clearAllEventsCounters()
        refreshAppNotificationIcon()
    }

    /**
     * Writes under settingsMutex; a null symbol id throws before anything is stored.
     */
    fun storeLastTradeSymbolID(symbolID: String?) {
        synchronized(settingsMutex) {
            connectionSettings.lastTradeSymbolId.value = symbolID!!
        }
    }

    /**
     * Uses the stored id, looked up by id or key. If nothing matches, it takes the first available
     * symbol for the account type. A null result is logged to the trade journal and returned as
     * is.
     */
    fun getLastTradeSymbol(): Symbol? {
        synchronized(settingsMutex) {
            val symbolID = connectionSettings.lastTradeSymbolId.value
            var symbol = cd.symbolsProvider.getSymbolByIdOrKey(cd, symbolID)
            if (symbol == null)
                symbol = cd.symbolsProvider.getFirstAvailableSymbol(isCashAccountType)
            if (symbol == null) {
                FxLog.info(arrayOf("There are not known default symbols"), 76, AppComponent.TRADE, false, this)
            }
            return symbol
        }
    }

    /**
     * Puts every stored order field back to its default under settingsMutex, so a reader in the
     * same lock never sees a mix of old and new values.
     */
    fun resetStoredOrderParams() {
        synchronized(settingsMutex) {
            connectionSettings.orderParams.value = 0
            connectionSettings.orderSide.value = 1
            connectionSettings.orderVolume.value = 0f
            connectionSettings.orderAtPrice.value = 0f
            connectionSettings.orderExpire.value = 0L
            connectionSettings.orderSL.value = 0f
            connectionSettings.orderTP.value = 0f
        }
    }

    /**
     * Shortcut with a default of 0f for a missing setting.
     */
    fun getStoredFloatAsDouble(storedVariable: String?): Double {
        return getStoredFloatAsDouble(storedVariable, 0f)
    }

    fun getStoredFloatAsDouble(storedVariable: String?, def: Float): Double {
        return connectionSettings.getSettingsFloat(storedVariable!!, def).value.toString().toDouble()
    }

    /**
     * Hands over to the data holder's next initialisation step for account trade data.
     */
    protected fun prepareAccountTradeData() {
        cd.cdc.initNext()
    }

    /**
     * Without account info this is always true. Cash accounts always need them. Gross and net
     * accounts need them unless the matching FxAppHelper ignore setting is on.
     */
    fun isNeed_LFXSymbols(): Boolean {
        val value: Boolean
        if (!hasAccountInfo()) {
            value = true
        } else {
            val needL = isCashAccountType ||
                    isGrossAccountType && !FxAppHelper.isIgnoreLInGross() ||
                    isNetAccountType && !FxAppHelper.isIgnoreLInNet()
            value = needL
        }
        return value
    }

    /**
     * Opens the per-server preferences and builds ConnectionSettings for the current login;
     * RecentAssetManager is built on top of those settings, so it must come second.
     */
    private fun initSrvPreferences() {
        val sp = theApp.getSharedPreferences(preferencesStorageName, Context.MODE_PRIVATE)
        connectionSettings = ConnectionSettings(sp, accountLogin)
        recentAssetManager = RecentAssetManager(connectionSettings)
    }

    val isSslError: Boolean
        get() = sslErrorManager.isSslError()

    /**
     * True once the data holder reports the symbol list step as done.
     */
    private fun isSecurityListReceived(): Boolean {
        return cd.cdc.isOk(SfxSymbolList::class.java)
    }

    private fun isTraSecurityListReceived(): Boolean {
        return cd.cdc.isOk(SfxSymbolList::class.java)
    }

    /**
     * Checks run in order, so the first match wins. isLoggedIn alone gives the full icon. Being
     * logged in to all peers picks a half icon from the symbol list and account info. Feed only or
     * trade only pick the left or right icon half. Anything else shows disconnected.
     */
    fun getConnectionStateIconResId(): Int {
        return when {
            isLoggedIn -> R.drawable.ic_status_connect
            isLoggedInToAll && !isSecurityListReceived() && ttsAccountInfo == null -> R.drawable.ic_status_connect_half
            isLoggedInToAll && isSecurityListReceived() && ttsAccountInfo == null -> R.drawable.ic_status_connect_l_full_r_half
            isLoggedInToAll && !isSecurityListReceived() && hasAccountInfo() -> R.drawable.ic_status_connect_l_half_r_full
            isLoggedInToFeed ->
                if (isSecurityListReceived()) R.drawable.ic_status_connect_l_full else R.drawable.ic_status_connect_l_half
            isLoggedInToTrade ->
                if (hasAccountInfo()) R.drawable.ic_status_connect_r_full else R.drawable.ic_status_connect_r_half
            else -> R.drawable.ic_status_disconnect
        }
    }

    fun requestCurrencies() {
        sfx.requestCurrencies()
    }

    fun requestSecurityList() {
        sfx.requestSecurityList()
    }

    /**
     * Null or empty arrays are ignored. The id list is logged only in debug builds.
     */
    fun subscribeTicks(symbolIDs: Array<String?>?, depth: Int) {
        if (symbolIDs != null && symbolIDs.size > 0) {
            if (DEBUG_LOGGING_ENABLED) {
                val log = StringBuilder("subscribeTicks(): ")
                for (s in symbolIDs) {
                    log.append(s).append("; ")
                }
                logi(log.toString())
            }
            // A depth outside 1..200 is replaced by 200: 0 or 250 both become 200, while 5 stays
            // 5.
            val uditedDepth = if (depth < 1 || depth > 200) 200 else depth
            sfx.subscribeTicks(symbolIDs, uditedDepth)
        }
    }

    fun unsubscribeTicks(symbolIDs: Array<String?>?) {
        if (symbolIDs != null && symbolIDs.size > 0) {
            if (DEBUG_LOGGING_ENABLED) {
                val log = StringBuilder("unsubscribeTicks(): ")
                for (s in symbolIDs) {
                    log.append(s).append("; ")
                }
                logi(log.toString())
            }
            sfx.unsubscribeTicks(symbolIDs)
        }
    }

    @JvmOverloads
    fun requestTicksSnapshot(symbolIDs: ArrayList<String>?, depth: Int = 1) {
        if (symbolIDs != null && symbolIDs.size > 0) {
            sfx.requestTicksSnapshot(symbolIDs, depth)
        }
    }

    @JvmOverloads
    fun requestTicksSnapshot(symbolIDs: Array<String>?, depth: Int = 1) {
        if (symbolIDs != null && symbolIDs.size > 0) {
            sfx.requestTicksSnapshot(symbolIDs, depth)
        }
    }

    /**
     * Packs the request as a serializable Bundle extra into a command Message. It is sent through
     * the controller with no delay, so it is handled on the controller's side, not here.
     */
    fun requestHistorySingle(request: HistoryDataRequestParam) {
        logw("requestHistorySingle: $request")
        val msg = Message()
        msg.data.putSerializable("HISTORY_DATA_REQUEST", request)
        msg.what = CManager.HISTORY_DATA_REQUEST_SINGLE
        coc.sendCmdMsg(msg, 0L)
    }

    /**
     * Same path as requestHistorySingle but with the HISTORY_DATA_REQUEST command.
     */
    fun requestHistory(request: HistoryDataRequestParam) {
        logw("requestHistory: $request")
        val msg = Message()
        msg.data.putSerializable("HISTORY_DATA_REQUEST", request)
        msg.what = CManager.HISTORY_DATA_REQUEST
        coc.sendCmdMsg(msg, 0L)
    }

    fun sendHistoryDataRequest(
        symbolID: String, timeFrom: Date?, period: String, reqSize: Int,
        loadAsk: Boolean) {
        // Shortcut with isDaily set to false.
        sendHistoryDataRequest(symbolID, timeFrom, period, reqSize, loadAsk, false)
    }

    fun sendHistoryDataRequest(
        symbolID: String, timeFrom: Date?, period: String, reqSize: Int,
        loadAsk: Boolean, isDaily: Boolean) {
        // The extra flag passed to sfx is true only when reqSize is positive, so a zero or
        // negative size sends false.
        sfx.requestHistory(symbolID, timeFrom, period, reqSize, loadAsk, reqSize > 0, isDaily)
    }

    fun sendHistoryDataRequestDaily(symbolIDs: ArrayList<String>, timeFrom: Long) {
        // Asks for two "D1" bars per symbol from the given time, with the ask flag off and the
        // daily flags on.
        sfx.requestHistory(symbolIDs, Date(timeFrom), "D1", 2, false, true, true)
    }

    fun requestAccountInfo() {
        sfx.requestAccountInfo()
    }

    fun checkAssetsLogo() {
        coc.sendCmdMsg(CManager.CHECK_ASSETS_LOGO, null)
    }

    fun tradeServerInfoRequest() {
        coc.sendCmdMsg(CManager.TRADE_SERVER_INFO_REQUEST, null)
    }

    /**
     * Returns whatever id or value sfx produces for the request.
     */
    fun requestOrders(): String? {
        return sfx.requestOrders()
    }

    fun requestPositions(): String? {
        return sfx.requestPositions()
    }

    /**
     * Sends only when the symbol is not closed by session features. A closed symbol, a null symbol
     * id or any thrown exception all return "", and exceptions are printed only in debug builds.
     */
    fun newOrder(order: TradeOrderRequest): String {
        try {
            if (!cd.tss.isClosedByFeatures(cd.symbolsProvider.getSymbolByID(cd, order.symbolId!!), true)) {
                return sfx.newOrder(order)
            }
        } catch (exc: Exception) {
            if (isDebugBuild()) {
                exc.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Packs the arguments into a TradeOrderRequest and then follows the same check and fallback as
     * the request-taking overload.
     */
    fun newOrder(
        symbolID: String?,
        side: EOperationSide?,
        orderType: EOrderType?,
        price: TTDecimal?,
        limitPrice: TTDecimal?,
        quantity: TTDecimal?,
        stopLoss: TTDecimal?,
        takeProfit: TTDecimal?,
        iceberg: TTDecimal?,
        expires: Date?,
        timeInForce: ETimeInForce?,
        rollover: Boolean?,
        expectedSlippage: TTDecimal?,
        relatedOrderId: Long?
    ): String {
        val order = TradeOrderRequest(symbolID, side, orderType, price, limitPrice, quantity, stopLoss, takeProfit, iceberg, expires, timeInForce, rollover, expectedSlippage, relatedOrderId)
        try {
            if (!cd.tss.isClosedByFeatures(cd.symbolsProvider.getSymbolByID(cd, symbolID!!), true)) {
                return sfx.newOrder(order)
            }
        } catch (exc: Exception) {
            if (isDebugBuild()) {
                exc.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Unlike the single-order calls, this one does no session-feature check; any exception from
     * sfx is swallowed and gives "".
     */
    fun newOcoOrders(
        orderOne: TradeOrderRequest?,
        orderTwo: TradeOrderRequest?,
        orderListId: Long?,
        contingentSymbolId: String?,
        contingentExpires: Date?,
        contingentTriggerType: ContingentOrderTriggerType?
    ): String {
        try {
            return sfx.newOcoOrders(
                orderOne,
                orderTwo,
                orderListId,
                contingentSymbolId,
                contingentExpires,
                contingentTriggerType
            )
        } catch (exc: Exception) {
            if (isDebugBuild()) {
                exc.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Sends the replacement only for symbols not closed by session features. Failures give no
     * result and are printed only in debug builds.
     */
    fun replaceOrder(tor: TradeOrderRequest) {
        try {
            if (!cd.tss.isClosedByFeatures(cd.symbolsProvider.getSymbolByID(cd, tor.symbolId!!), true)) {
                sfx.replaceOrder(tor)
            }
        } catch (exc: Exception) {
            if (isDebugBuild()) {
                exc.printStackTrace()
            }
        }
    }

    /**
     * Builds a request from the common fields, adds the id, remaining quantity, quantity change
     * and comment, then uses the request-taking replaceOrder.
     */
    fun replaceOrder(
        orderId: Long?,
        symbolID: String?,
        side: EOperationSide?,
        orderType: EOrderType?,
        price: TTDecimal?,
        limitPrice: TTDecimal?,
        expectedSlippage: TTDecimal?,
        quantity: TTDecimal?,
        leavesQty: TTDecimal?,
        qtyChange: TTDecimal?,
        iceberg: TTDecimal?,
        stopLoss: TTDecimal?,
        takeProfit: TTDecimal?,
        expires: Date?,
        timeInForce: ETimeInForce?,
        rollover: Boolean?,
        comment: String?,
        relatedOrderId: Long?
    ) {
        val src = TradeOrderRequest(symbolID, side, orderType, price, limitPrice, quantity, stopLoss, takeProfit, iceberg, expires, timeInForce, rollover, expectedSlippage, relatedOrderId)
        src.orderId = orderId
        src.leavesQty = leavesQty
        src.qtyChange = qtyChange
        src.comment = comment
        replaceOrder(src)
    }

    /**
     * A null symbol, side, order type or time in force throws inside the try, so the call returns
     * "" rather than failing.
     */
    fun pairSingleOcoOrder(
        symbolID: String?,
        side: EOperationSide?,
        orderType: EOrderType?,
        price: TTDecimal?,
        limitPrice: TTDecimal?,
        quantity: TTDecimal?,
        stopLoss: TTDecimal?,
        takeProfit: TTDecimal?,
        iceberg: TTDecimal?,
        expires: Date?,
        timeInForce: ETimeInForce?,
        rollover: Boolean?,
        expectedSlippage: TTDecimal?,
        relatedOrderId: Long?
    ): String? {
        try {
            if (!cd.tss.isClosedByFeatures(cd.symbolsProvider.getSymbolByID(cd, symbolID!!), true)) {
                return sfx.pairSingleOcoOrder(symbolID, side!!, orderType!!, price, limitPrice, quantity, stopLoss, takeProfit, iceberg, expires, timeInForce!!, rollover, expectedSlippage, relatedOrderId)
            }
        } catch (exc: Exception) {
            if (isDebugBuild()) {
                exc.printStackTrace()
            }
        }
        return ""
    }

    /**
     * A null report is ignored. Otherwise the action is logged to the trade journal before the
     * delete is sent.
     */
    fun deleteOrder(rep: ExecutionReport?) {
        if (rep == null) return
        FxLog.info(LogSubItem(20, arrayOf(rep.getReportInfo(this))), AppComponent.TRADE, true, this)
        sfx.deleteOrder(rep)
    }

    /**
     * Logs the close to the trade journal before asking sfx to close the position.
     */
    fun closePosition(rep: PositionReport) {
        FxLog.info(LogSubItem(13, arrayOf(rep.getLogMessage())), AppComponent.TRADE, true, this)
        sfx.closePosition(rep)
    }

    fun closePosition(rep: ExecutionReport, quantity: TTDecimal?) {
        FxLog.info(LogSubItem(13, arrayOf(rep.getReportInfo(this))), AppComponent.TRADE, true, this)
        sfx.closePosition(rep, quantity)
    }

    /**
     * Both reports appear in one journal entry before sfx closes one against the other.
     */
    fun closePositionBy(order: ExecutionReport, secondaryOrder: ExecutionReport) {
        FxLog.info(LogSubItem(10, arrayOf(order.getReportInfo(this), secondaryOrder.getReportInfo(this))), AppComponent.TRADE, true, this)
        sfx.closePositionBy(order, secondaryOrder)
    }

    /**
     * Reverses a position with a market order on the opposite side. The price is shifted by the
     * symbol's maximum slippage delta: the last ask plus delta when the reversed side is BUY,
     * otherwise the last bid minus delta. Example: ask 1.1000 and delta 0.0005 give 1.1005. A
     * missing quote leaves the price null.
     */
    fun reversePosition(rep: ExecutionReport?) {
        if (rep != null) {
            FxLog.info(LogSubItem(46, arrayOf(rep.getReportInfo(this))), AppComponent.TRADE, true, this)
            val sym = rep.getSymbol()
            val delta = sym.getMaxSlippageDelta()
            val price: TTDecimal? = if (rep.side?.reverse() == EOperationSide.BUY) {
                val ask = sym.lastTick.ask
                ask?.let { it.add(delta) }
            } else {
                val bid = sym.lastTick.bid
                bid?.let { it.subtract(delta) }
            }
            // Twice the remaining quantity both closes the open amount and opens the same amount
            // the other way; 1.5 remaining sends 3.0, good till cancel.
            val resultID = newOrder(sym.id, rep.side?.reverse(), EOrderType.MARKET, price, null, TTDecimal.TWO.multiply(rep.leavesQty), null, null, null, null, ETimeInForce.GOOD_TILL_CANCEL, null, null, null)
            // Ties the report to the new order id so the data holder can follow the reversal. The
            // id is "" when newOrder rejected the order.
            cd.addWaitReverse(rep, resultID)
        }
    }

    /**
     * The direction is force-unwrapped outside any try, so a null direction throws to the caller.
     */
    fun requestTradeReport(
        requestId: String?, bufSize: Int?, fromPosition: String?, direction: EDirection?,
        skipCanceled: Boolean) {
        sfx.requestTradeReports(requestId, bufSize, fromPosition, direction!!, skipCanceled)
    }

    /**
     * Returns sfx's answer to whether the dated request was made; a null direction throws.
     */
    fun requestTradeReport(
        requestId: String?, bufSize: Int?, from: Date?, to: Date?,
        reportId: String?, direction: EDirection?, skipCanceled: Boolean): Boolean {
        return sfx.requestTradeReports(requestId, bufSize, from, to, direction!!, skipCanceled)
    }

    /**
     * Both dates are force-unwrapped, so a missing bound throws before sfx is called.
     */
    fun subscribeTradeReports(
        requestId: String?, bufSize: Int?, from: Date?, to: Date?,
        reportId: String?, direction: EDirection?, skipCanceled: Boolean): Boolean {
        return sfx.subscribeTradeReports(requestId, bufSize, from!!, to!!, direction, skipCanceled)
    }

    fun cancelTradeHistoryRequest(reqId: String?) {
        sfx.cancelDownloadTradeReportsRequest(reqId)
    }

    /**
     * Resolves the server address and rethrows the lookup failure after printing it in debug
     * builds.
     */
    @Throws(UnknownHostException::class)
    fun getIPv4Address(): InetAddress {
        try {
            return Inet4Address.getByName(serverAddress)
        } catch (e: UnknownHostException) {
            if (isDebugBuild()) e.printStackTrace()
            throw e
        }
    }

    /**
     * Resolution happens first, so an unknown host throws before any key store work. The factory
     * is set up from a new key store of the default type loaded with a null stream. Its first X509
     * manager is wrapped with this connection and the server socket address. No managers, or any
     * exception in setup, gives null.
     */
    @Throws(UnknownHostException::class)
    fun getTrustManager(port: Int): X509TrustManager? {
        val address = getIPv4Address()
        val adr = InetSocketAddress(address, port)
        try {
            val tmfParam = KeyStore.getInstance(KeyStore.getDefaultType())
            tmfParam.load(null, null)
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(tmfParam)
            val trustManagers = tmf.trustManagers
            if (trustManagers.isEmpty()) {
                return null
            }
            val wrappedTrustManager = trustManagers[0] as X509TrustManager
            return TrustManager(this, wrappedTrustManager, adr)
        } catch (exc: Exception) {
            if (isDebugBuild()) {
                exc.printStackTrace()
            }
        }
        return null
    }

    fun logDeleteOrders(text: String?) {
        // Each log helper sends a fixed message id to the trade journal, with null text replaced
        // by the word "null".
        FxLog.info(arrayOf(text ?: "null"), 19, AppComponent.TRADE, true, this)
    }

    fun logClosePositions(text: String?) {
        FxLog.info(arrayOf(text ?: "null"), 12, AppComponent.TRADE, true, this)
    }

    fun logReversePosition(text: String?) {
        FxLog.info(arrayOf(text ?: "null"), 45, AppComponent.TRADE, true, this)
    }

    fun logStrategyOperation(operation: String?, report: String?) {
        FxLog.info(
            arrayOf(operation ?: "null", report ?: "null"),
            149,
            AppComponent.TRADE,
            true,
            this
        )
    }

    fun logCloseBy() {
        FxLog.info(LogSubItem(9, null, null), AppComponent.TRADE, true, this)
    }

    fun logDeleteOneOrder() {
        FxLog.info(LogSubItem(18, null, null), AppComponent.TRADE, true, this)
    }

    fun logCloseOnePosition() {
        FxLog.info(LogSubItem(11, null, null), AppComponent.TRADE, true, this)
    }

    fun logReverseOnePosition() {
        FxLog.info(LogSubItem(44, null, null), AppComponent.TRADE, true, this)
    }

    /**
     * Debug-only logging. The tag gets exclamation marks for the app connection. Messages longer
     * than MAX_LOG_MSG_LEN are printed in chunks to standard error by the companion print after a
     * ":" marker.
     */
    fun logi(msg: String) {
        if (DEBUG_LOGGING_ENABLED) {
            var tag = "CONNECTION"
            if (isAppConnection) tag = "!$tag!"
            if (msg.length <= MAX_LOG_MSG_LEN) {
                Log.i(tag, msg)
            } else {
                Log.i(tag, ":")
                Companion.print(msg)
            }
        }
    }

    fun logw(msg: String) {
        if (DEBUG_LOGGING_ENABLED) {
            var tag = "CONNECTION"
            if (isAppConnection) tag = "!$tag!"
            if (msg.length <= MAX_LOG_MSG_LEN) {
                Log.w(tag, msg)
            } else {
                Log.w(tag, ":")
                Companion.print(msg)
            }
        }
    }

    fun fxLogi(msg: String?, msgRaw: String?, isJournal: Boolean) {
        // Raw entries go to the application journal; a null message throws.
        FxLog.infoRaw(msg!!, msgRaw, AppComponent.APPLICATION, isJournal, this)
    }

    fun fxLogw(msg: String?, msgRaw: String?, isJournal: Boolean) {
        FxLog.warningRaw(msg, msgRaw, AppComponent.APPLICATION, isJournal, this)
    }

    fun fxLogw(item: LogSubItem?, isJournal: Boolean) {
        FxLog.warning(item!!, AppComponent.APPLICATION, isJournal, this)
    }

    fun fxLogwTrade(item: LogSubItem?, isJournal: Boolean) {
        FxLog.warning(item!!, AppComponent.TRADE, isJournal, this)
    }

    fun loge(msg: String) {
        if (DEBUG_LOGGING_ENABLED) {
            var tag = "CONNECTION"
            if (isAppConnection) tag = "!$tag!"
            if (msg.length <= MAX_LOG_MSG_LEN) {
                Log.e(tag, msg)
            } else {
                Log.e(tag, ":")
                Companion.print(msg)
            }
        }
    }

    /**
     * Passes the symbol and the callback to run when the ticks are in to sfx.
     */
    fun requestTicks(symbol: Symbol?, waitHandler: Runnable?) {
        sfx.requestTicks(symbol, waitHandler)
    }

    /**
     * Maps the symbol to its sales symbol through the data holder; a null symbol passes null on.
     */
    fun requestSaleTicksOfSymbol(symbol: Symbol?, waitHandler: Runnable?) {
        requestTicksOfSalesSymbol(symbol?.getSalesSymbol(cd), waitHandler)
    }

    fun requestTicksOfSalesSymbol(symbol: Symbol?, waitHandler: Runnable?) {
        // The number of last trades requested comes from the level-two preference.
        sfx.requestTicks(symbol, waitHandler, LevelTwoGlobalPreferenceManager.l2LastTradesEventsNumber.value)
    }

    /**
     * Snapshot of every known symbol id, or only the visible ones when the flag is set.
     */
    fun requestTicksSnapshot(onlyVisibleSymbols: Boolean) {
        requestTicksSnapshot(cd.symbolsProvider.getSymbolsIDs(onlyVisibleSymbols))
    }

    fun interrupt() {
        coc.connectionHandlers.interrupt()
    }

    /**
     * Stores the trade server info, then copies its name into the server entry and marks that
     * entry recent. Only the app connection refreshes the default server name.
     */
    fun setTtsInfo(info: TradeServerInfoReport) {
        cd.ttsInfo = info
        serverInfo?.name = cd.ttsInfo.serverName
        serverInfo?.recent = true
        if (isAppConnection) {
            TTServers.refreshDefaultNameIfNeeded(serverAddress!!, info.getValidServerName())
        }
    }

    /**
     * Next uptime in milliseconds when an equity refresh may be sent; 0 lets the first call
     * through at once.
     */
    var nextEquityUpdateTime: Long = 0

    var nextSnapshotUpdateTime: Long = 0

    /**
     * Cash accounts need equity only while a balance, asset, quick-exchange or sell-all screen is
     * added. Other accounts need it for the balance container, a new-order screen on tablets, or a
     * portfolio set to show totals. An added numeric input screen always counts.
     */
    private fun needEquityUpdate(): Boolean {
        var needToUpdate = false
        if (isCashAccountType) {
            needToUpdate = FragmentProvider.getFragment(FragmentType.FRAG_BALANCE).isAdded ||
                    FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_ASSETS).isAdded ||
                    FragmentProvider.getFragment(FragmentType.FRAG_PORTFOLIO_QUICK_EXCHANGE).isAdded ||
                    FragmentProvider.getFragment(FragmentType.FRAG_SELL_ALL_ASSETS).isAdded
        } else {
            if (FragmentProvider.isFragmentAdded(FragmentType.FRAG_BALANCE_CONTAINER) ||
                    FragmentProvider.isFragmentAdded(FragmentType.FRAG_NEW_ORDER) && FxAppHelper.isTablet()) {
                needToUpdate = true
            }
            if (!needToUpdate && FragmentProvider.isFragmentAdded(FragmentType.FRAG_PORTFOLIO)) {
                val fd = getData(FragmentType.FRAG_PORTFOLIO) as FDPortfolio
                if (fd.showTotal) needToUpdate = true
            }
        }
        return needToUpdate || FragmentProvider.getFragment(FragmentType.FRAG_NUMERIC_INPUT).isAdded
    }

    fun requestEquityUpdateIfNeed(forceUpdate: Boolean) {
        // Throttles refreshes to one per DELTA_EQUITY_UPDATE. Example: next 10000 and now 10500
        // gives next max(13000, 13500) = 13500. A forced call before that time still asks for
        // account info but does not move the schedule.
        if (nextEquityUpdateTime <= SystemClock.uptimeMillis()) {
            nextEquityUpdateTime = Math.max(
                nextEquityUpdateTime + DELTA_EQUITY_UPDATE,
                SystemClock.uptimeMillis() + DELTA_EQUITY_UPDATE.toLong()
            )
            if (forceUpdate || needEquityUpdate()) {
                if (isActivityStarted) requestAccountInfo()
            }
            // The next check is booked for the new time through the connection handlers, even when
            // no request was sent.
            coc.connectionHandlers.sendEquityMsg(nextEquityUpdateTime)
        } else if (forceUpdate) {
            if (isActivityStarted) requestAccountInfo()
        }
    }

    /**
     * At most one cross-rate snapshot a minute. The schedule moves 60000 ms ahead even when no
     * activity is started and nothing is requested.
     */
    fun needTicksSnapshot() {
        val curTime = SystemClock.uptimeMillis()
        if (curTime >= nextSnapshotUpdateTime) {
            if (isActivityStarted) {
                requestTicksSnapshot(cd.crossRates.symbolIDsArrayList)
            }
            nextSnapshotUpdateTime = curTime + 60000
            coc.connectionHandlers.sendRequestTicksMsg(nextSnapshotUpdateTime)
        }
    }

    /**
     * Drops the FX sales symbols once the account type shows they are not needed.
     */
    fun checkFXSalesSymbols() {
        if (!isNeed_LFXSymbols()) {
            cd.symbolsProvider.removeFXSalesSymbols(cd)
        }
    }

    /**
     * Any target other than ONLINE, including NOP, turns the connection on.
     */
    fun toggleMode(context: Activity?) {
        if (target != ConnectionBeingState.ONLINE) {
            gotoOnline(context, 0)
        } else {
            goToOffline()
        }
    }

    @JvmOverloads
    fun gotoOnline(context: Activity? = null, delay: Int = 0) {
        postConnectEvent(TtsEvents.TtsConnect.Connecting)
        debugWarn()
        val needConnect = target != ConnectionBeingState.ONLINE
        if (needConnect || !isLoggedInToAll) {
            if (needConnect) {
                target = ConnectionBeingState.ONLINE
                tryToConnect(context, delay)
            } else {
                tryToReconnect(context, delay)
            }
        }
    }

    /**
     * The target changes first so a running timer task stops acting, then the timer is stopped,
     * the network is dropped and the offline screen state is shown.
     */
    fun goToOffline() {
        debugWarn()
        target = ConnectionBeingState.OFFLINE
        stopConnectTimer()
        coc.disconnect()
        setupOffline()
    }

    /**
     * Sends a logout message to the app with this connection's init bundle, all peers and error
     * code -1.
     */
    fun invokeLogout(description: String?) {
        val bundle: Bundle = initBundle
        bundle.putString(PARAM_DESCRIPTION, description)
        bundle.putInt(PEER_ID, SfxHelper.SFX_ALL_PEERS)
        bundle.putInt("quamelio.terminal.error_code", -1)
        FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_LOGOUT, bundle)
    }

    /**
     * Setting LOGOUT first keeps the offline check from blocking a logon redirect. Without
     * goToLogon, a connection that is already offline or terminating is only logged. Trailing
     * stops are saved only when one of the branches runs.
     */
    fun logOut(needClearPassword: Boolean, goToLogon: Boolean, isBackgroundLogin: Boolean) {
        if (goToLogon) {
            target = ConnectionBeingState.LOGOUT
        }
        val address = settings[VAR_SERVER_ADDRESS]
        FxLog.info(
            LogSubItem(21, arrayOf(LogSubItem(address ?: theString(R.string.ui_empty), address), LogSubItem(52, null, null))),
            AppComponent.LOGIN, true, this)
        if (!isTerminating && !isTargetOffline) {
            if (goToLogon) {
                MultiConnectionManager.removeAppConnection(this)
                startLogOn(TTerminal.instance as Activity?, isBackgroundLogin, null)
            } else {
                goToOffline()
            }
            cd.trailingStopProvider.saveTrailing()
        }
    }

    /**
     * Disconnects, then has the controller dispose of the connection with argument 0.
     */
    fun terminateConnect() {
        Timber.i("terminateConnect " + connectionKey2)
        coc.disconnect()
        coc.disposeConnection(0)
    }

    /**
     * Order matters: the 2FA dialog closes and the target becomes TERMINATE before the timer
     * stops. Offline is posted only if a login result was still awaited, so getTtsLoginResult
     * callers get an answer. The connection is torn down and finally removed from
     * MultiConnectionManager.
     */
    fun terminate() {
        dismissAuthenticateCodeDialog()
        target = ConnectionBeingState.TERMINATE
        stopConnectTimer()
        if (ttsLoginEventsFlow != null) {
            postConnectEvent(TtsEvents.TtsConnect.Offline)
        }
        terminateConnect()
        if (isAppConnection) {
            TTNotificationManager.hideConnectionState(false)
        }
        MultiConnectionManager.clearConnection(connectionKey2)
    }

    /**
     * Returns the hidden copy used for logon, or "" when none was ever set.
     */
    val passwordOrEmpty: String get() {
        val password = settings[VAR_PASSWORD_HIDDEN]
        return password ?: ""
    }

    /**
     * Clears the data, app data, controller and requests first, and the settings map last. After
     * this, the login, address and cabinet getters fall back to the superclass.
     */
    fun clear() {
        logw("ConnectionObject.clear() #1")
        cd.clear()
        cda.clear()
        coc.clear()
        activeRequests.clear()
        offlineProvider?.clearFrag()
        settings.clear()
        logw("ConnectionObject.clear() #2")
    }

    /**
     * Matches on login and server address; a null info or null login is never the same account.
     */
    fun theSameAccount(activeInfo: AccountInfo?): Boolean {
        return activeInfo?.login != null &&
                activeInfo.login == accountLogin &&
                activeInfo.serverInfo.address == serverAddress
    }

    /**
     * Wraps the id and optional bundle in a new Message and hands it straight to the connection
     * handlers on the calling thread.
     */
    fun handleMessage(what: Int, bndl: Bundle?) {
        val msg = Message()
        msg.what = what
        if (bndl != null) {
            msg.data = bndl
        }
        coc.connectionHandlers.handleMessage(msg)
    }

    fun handleMessage(msg: Message?) {
        coc.connectionHandlers.handleMessage(msg)
    }

    /**
     * A null handler throws before reaching the handlers.
     */
    fun registerHandler(handler: Handler?) {
        coc.connectionHandlers.registerHandler(handler!!)
    }

    fun unregisterHandler(handler: Handler?) {
        coc.connectionHandlers.unregisterHandler(handler!!)
    }

    /**
     * A null tick throws; otherwise the data holder processes it.
     */
    fun receiveTick(tick: Tick?) {
        cd.receiveTick(tick!!)
    }

    fun hasTickReceivers(): Boolean {
        return cd.ticksSubscriptionManager.hasTickReceivers()
    }

    /**
     * Plain receivers go to the subscription manager; a null receiver throws.
     */
    fun registerTickReceiver(receiver: TickReceiver?, needCallLast: Boolean) {
        cd.ticksSubscriptionManager.registerTickReceiver(receiver!!, needCallLast)
    }

    @Synchronized
    fun registerTickReceiver(receiver: UpdateByTicksReceiver, needCallLast: Boolean) {
        cd.ticksBarrier.registerTickReceiver(receiver, needCallLast)
    }

    /**
     * Init bundle plus the FIX session id.
     */
    fun getInitBundle(sessionID: String?): Bundle {
        val bundle: Bundle = initBundle
        bundle.putString(PARAM_SESSION_ID, sessionID)
        return bundle
    }

    /**
     * Builds a new Bundle on every read with the connection key, address, login, api type and both
     * cabinet ids, so callers may add to it freely.
     */
    val initBundle: Bundle get() {
        val bndl = Bundle()
        bndl.putString(VAR_TTS_CONNCETION_KEY, connectionKey2)
        bndl.putString(VAR_SERVER_ADDRESS, serverAddress)
        bndl.putString("fx_login", accountLogin)
        bndl.putString("var_account_type_api", getCoAccountApiType())
        bndl.putString("var_account_cabinet_id", cabinetAccountNumber)
        bndl.putString("var_main_account_cabinet_id", cabinetMainNumber)
        return bndl
    }

    @Synchronized
    fun requestAuthenticateCode() {
        postConnectEvent(TtsEvents.TtsConnect.Request2FA)
    }

    @Synchronized
    fun dismissAuthenticateCodeDialog() {
        authenticateDialog?.dismissAllowingStateLoss()
    }

    /**
     * Keeps the code for resendAuthCode and sends it to all peers.
     */
    fun sendAuthCode(code: String?) {
        lastSecondFactorPass = code
        sfx.sendSecondAuthCode(SfxHelper.SFX_ALL_PEERS, code)
    }

    suspend fun verifyAuthCode(code: String?): Boolean =
        withContext(Dispatchers.Default) {
            connectEvents
                .mapNotNull { event ->
                    when (event) {
                        TtsEvents.TtsConnect.Offline -> false
                        TtsEvents.TtsConnect.Request2FA, TtsEvents.TtsConnect.Connecting -> null
                        else -> isSecondFactorOk
                    }
                }
                .also { sendAuthCode(code) }.firstOrNull() == true
        }

    /**
     * Handled locally when the connection is started, otherwise sent to the app as a message
     * carrying the connection key.
     */
    fun sendCancellation2fa() {
        val msg = Message()
        msg.what = AppMessages.MSG_SECOND_FACTOR_CANCEL.id
        msg.data.putString("quamelio.terminal.connection_key", connectionKey2)
        if (isConnectionStarted()) handleMessage(msg)
        else FxAppHelper.getApp().sendMessageToApp(AppMessages.MSG_SECOND_FACTOR_CANCEL, msg.data)
    }

    /**
     * Accepting stores state 1 and reconnects. Rejecting stores state 2, posts Offline and removes
     * the connection through MultiConnectionManager.
     */
    fun setSslStateIfError(isAccept: Boolean) {
        Timber.i(isAccept.toString())
        if (isAccept) {
            sslErrorManager.state = 1
            gotoOnline()
        } else {
            sslErrorManager.state = 2
            postConnectEvent(TtsEvents.TtsConnect.Offline)
            MultiConnectionManager.removeConnection(this, false)
        }
    }

    /**
     * Resends the last code given to sendAuthCode; false when no code was ever sent.
     */
    fun resendAuthCode(): Boolean {
        val pass = lastSecondFactorPass
        if (pass != null) {
            sfx.sendSecondAuthCode(SfxHelper.SFX_ALL_PEERS, pass)
            return true
        }
        return false
    }

    fun sendAuthorisationResume() {
        sfx.renewSecondAuthorization()
    }

    /**
     * Any peer check is false without an internet connection, whatever sfx reports.
     */
    fun isLoggedInToPeer(aPeerCode: Int): Boolean {
        return hasInternetConnection && sfx.isLoggedInTo(aPeerCode)
    }

    fun isConnectionStarted(): Boolean {
        return hasInternetConnection && sfx.isStarted()
    }

    // Peer codes are bit flags; 15 means all peers
    val isLoggedInToFeed: Boolean
        get() = hasInternetConnection && sfx.isLoggedInTo(6)

    /**
     * True while either the trading or the trade history peer is logged in or still connecting;
     * both are the peers the 2FA handling covers.
     */
    val isConnectedToAny2FA: Boolean
        get() = hasInternetConnection && (sfx.isLoggedInOrConnectingToPeer(SfxHelper.SFX_TRADING) ||
                sfx.isLoggedInOrConnectingToPeer(SfxHelper.SFX_TRADE_HISTORY))

    val isLoggedInToTrade: Boolean
        get() = hasInternetConnection && sfx.isLoggedInTo(9)

    /**
     * Needs both the feed and the trade peer groups.
     */
    val isLoggedInToAll: Boolean
        get() = isLoggedInToFeed && isLoggedInToTrade

    /**
     * True when any one of the four peers is logged in, unlike isLoggedInToAll.
     */
    val isLoggedInToAnyPeer: Boolean
        get() = hasInternetConnection &&
                (sfx.isLoggedInTo(SfxHelper.SFX_QUOTE_FEED) ||
                        sfx.isLoggedInTo(SfxHelper.SFX_QUOTE_STORE) ||
                        sfx.isLoggedInTo(SfxHelper.SFX_TRADING) ||
                        sfx.isLoggedInTo(SfxHelper.SFX_TRADE_HISTORY))

    val isReadyToWork: Boolean
        get() {
            if (noInternetConnection) {
                logw(String.format("\tNet: %b", hasInternetConnection))
            }
            if (!sfx.isLoggedInTo(SfxHelper.SFX_ALL_PEERS)) {
                logw(
                    String.format(
                        "\tSFX_ALL_PEERS: %b \n\tfeed: %b\n\ttrade: %b\n\tquote: %b\n\thist: %b",
                        sfx.isLoggedInTo(SfxHelper.SFX_ALL_PEERS),
                        sfx.isLoggedInTo(SfxHelper.SFX_QUOTE_FEED),
                        sfx.isLoggedInTo(SfxHelper.SFX_TRADING),
                        sfx.isLoggedInTo(SfxHelper.SFX_QUOTE_STORE),
                        sfx.isLoggedInTo(SfxHelper.SFX_TRADE_HISTORY)
                    )
                )
            }
            if (!check2FA(false)) {
                logw(String.format("\tcheck2FA(): %b", check2FA(false)))
            }
            if (!isSecurityListReceived() ||
                cd.symbolsProvider.size() <= 0 ||
                cd.currencies.currenciesNumber <= 0
            ) {
                logw(
                    "\tSecurityList: "
                            + isSecurityListReceived()
                            + "\tsymbolsProvider: "
                            + (cd.symbolsProvider.size() > 0)
                            + "\tCurrencies: "
                            + (cd.currencies.currenciesNumber > 0)
                )
            }
            if (!(hasAccountInfo() && ttsAccountInfo!!.received)) {
                logw(
                    "\taccountInfo: "
                            + hasAccountInfo()
                            + " \taccountInfo.received: "
                            + (hasAccountInfo() && ttsAccountInfo!!.received)
                )
            }
            val value: Boolean

            // Ready means: internet, 2FA passed, symbol list received, at least one symbol and one
            // currency, and account info that has been received.
            value = hasInternetConnection && check2FA(false) &&
                    isSecurityListReceived() && cd.symbolsProvider.size() > 0 && cd.currencies.currenciesNumber > 0 && hasAccountInfo() && ttsAccountInfo!!.received
            if (value) {
                Timber.i(String.format("isReadyToWork(%s): %b", connectionKey2, value))
            } else {
                Timber.e(String.format("isReadyToWork(%s): %b", connectionKey2, value))
            }
            return value
        }

    /**
     * Another name for isReadyToWork.
     */
    val logonComplete: Boolean get() {
        return isReadyToWork
    }

    /**
     * Refreshes the offline state first. An ONLINE target reconnects through the terminal
     * activity, when there is one. Any other target only tells RefreshManager about the account.
     */
    fun connectOrGet() {
        loge("connectOrGet()")
        validateOffline()
        if (isTargetOnline) {
            if (TTerminal.instance != null) {
                tryToConnect(TTerminal.instance as Activity?, 0)
            }
        } else {
            RefreshManager.connected(accountLogin, serverAddress)
        }
    }

    /**
     * Full connect through the controller after the delay; does nothing while terminating.
     */
    private fun tryToConnect(context: Activity?, delay: Int) {
        logi("tryToConnect(): isTerminating:$isTerminating")
        if (isTerminating) return
        offlineProvider?.startAnimation(context)
        coc.startConnect(delay.toLong())
    }

    /**
     * Lighter path that only restarts peers that need it; also does nothing while terminating.
     */
    private fun tryToReconnect(context: Activity?, delay: Int) {
        logi("tryToReconnect(): isTerminating:$isTerminating")
        if (isTerminating) return
        offlineProvider?.startAnimation(context)
        sfx.restartAllPeersIfNeeded()
    }

    val isTargetOnline: Boolean
        get() = (target == ConnectionBeingState.ONLINE)

    val isTargetOffline: Boolean
        get() = (target == ConnectionBeingState.OFFLINE)

    val isTargetLogout: Boolean
        get() = (target == ConnectionBeingState.LOGOUT)

    val isTerminating: Boolean
        get() = (target == ConnectionBeingState.TERMINATE)

    /**
     * Only the app connection has an offline provider, so the offline calls below are no-ops for
     * other connections.
     */
    val offlineProvider: OfflineProvider? get() {
        return if (isAppConnection) MultiConnectionManager.offlineProvider else null
    }

    /**
     * Returns true only when the offline provider exists and allows trading. Otherwise it logs a
     * warning to the trade journal, so any non-app connection always gets false.
     */
    fun isTradeEnabled(context: Activity?): Boolean {
        offlineProvider?.also { if (it.isTradingEnabled(context)) return true }
        FxLog.warning(LogSubItem(48, null, null), AppComponent.TRADE, true, this)
        return false
    }

    fun validateOffline() {
        // Offline when the app is gone, not every peer is logged in, or there is no internet. The
        // result set on the provider is also logged.
        offlineProvider?.also {
            logToggle(
                it.setResultOffline(
                    !FxAppHelper.isAppExist() || !isLoggedInToAll || !hasInternetConnection
                )
            )
        }
    }

    private fun logToggle(isOffline: Boolean) {
        theString(if (isOffline) R.string.log_go_to_offline else R.string.log_go_to_online)
        theString(if (isOffline) R.string.devlog_go_to_offline else R.string.devlog_go_to_online)
        // Writes message id 24 for offline and 25 for online to the login journal.
        FxLog.info(
            LogSubItem(if (isOffline) 24 else 25, null, null),
            AppComponent.LOGIN, true, this)
    }

    fun setupOffline() {
        offlineProvider?.goToOffline()
    }

    val coThreadGroup: ThreadGroup
        get() = coc.coThreadGroup

    /**
     * Cancels and purges the timer under the lock. step is reset outside it, so a running task may
     * see either value.
     */
    fun stopConnectTimer() {
        synchronized(connectTimerMtx) {
            if (connectTimer != null) {
                connectTimer!!.cancel()
                connectTimer!!.purge()
                connectTimer = null
            }
        }
        step = -1
    }

    /**
     * Creates the timer only if none exists, so repeated calls keep one timer. The first run is
     * after 3000 ms, then every TIME_TO_RECONNECT.
     */
    fun startTryToConnect(context: Activity?) {
        synchronized(connectTimerMtx) {
            if (connectTimer == null) {
                step = -1
                connectTimer = Timer("timer:" + this.javaClass.simpleName)
                connectTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        // Acts only while the target is ONLINE and step is under
                        // STEP_TO_RECONNECT. step goes -1, 0, 1 and then 2, so at most three
                        // reconnects run. After that the timer keeps firing without doing anything
                        // until stopped.
                        if (isTargetOnline && step < STEP_TO_RECONNECT) {
                            // A pending second factor on a 2FA peer asks for the code through
                            // check2FA(true) instead of reconnecting.
                            if (isConnectedToAny2FA && !check2FA(true)) {
                                startTryToConnect(context)
                            } else if (!isLoggedInToAll) {
                                tryToReconnect(context, 0)
                                ++step
                            } else if (!isReadyToWork) {
                                cd.cdc.initNext()
                                stopConnectTimer()
                            } else {
                                stopConnectTimer()
                            }
                        }
                    }
                }, 3000, TIME_TO_RECONNECT)
            }
        }
    }

    /**
     * Fails only when 2FA is enabled and the second factor is not OK. It asks for a code only if
     * requested and a 2FA peer is reachable over the internet.
     */
    fun check2FA(requestIfNeeded: Boolean): Boolean {
        if (isEnabled2FA && !isSecondFactorOk) {
            if (requestIfNeeded &&
                hasInternetConnection && isConnectedToAny2FA
            ) requestAuthenticateCode()
            return false
        }
        return true
    }

    /**
     * Requires a non-empty login and a non-empty hidden password.
     */
    fun checkCredentials(): Boolean {
        return (settings["fx_login"]?.length ?: 0) > 0 && (settings[VAR_PASSWORD_HIDDEN]?.length ?: 0) > 0
    }

    fun getData(fragName: FragmentType): FragmentData {
        return dataProvider.getData(fragName)
    }

    /**
     * When the network returns, it goes online only if the target is ONLINE, the account is not
     * ready, an activity is started and the offline toggle is not set; this needs the offline
     * provider of the app connection. A lost network shows offline and, with an activity started,
     * sends a logout.
     */
    fun updateConnectionNetworkState(hasInternetConnection: Boolean) {
        if (hasInternetConnection) {
            if (isTargetOnline && !isReadyToWork) {
                if (isActivityStarted)
                    offlineProvider?.also {
                        if (!it.isToggle())
                            gotoOnline()
                    }
            }
        } else {
            setupOffline()
            if (isActivityStarted) invokeLogout("No Internet connection.")
        }
    }

    fun showInvestorStateToast() {
        showToast(if (isReadOnlyAcc) R.string.ui_account_limited else R.string.ui_account_unlimited,
            Toast.LENGTH_LONG)
    }

    /**
     * The alert setting must be on. Then either the session status or the symbol's session
     * features must mark the period as additional.
     */
    fun showAdditionalTradingSessionAlert(symbol: Symbol?): Boolean {
        return if (isShowAlertAdditionalTrading) {
            tradingSessionStatus?.isAdditionalByFeatures == true || cd.tss.isAdditionalByFeatures(symbol)
        } else false
    }

    val isShowAlertAdditionalTrading: Boolean
        get() = GlobalPreferenceManager.showAlertAdditionalTradingSession.value

    /**
     * After a login, clears this account's first-login flag. On the very first app login it also
     * stores this login as the first one.
     */
    fun refreshFirstLoginState() {
        if (isLoggedIn) {
            isFirstLogin.value = false
            if (GlobalPreferenceManager.isFirstAppLogin.value) {
                GlobalPreferenceManager.isFirstAppLogin.value = false
                GlobalPreferenceManager.firstAppLogin.value = accountLogin!!
            }
        }
    }

    fun disableFirstLoginState() {
        isFirstLogin.value = false
    }

    /**
     * Per-account flag keyed by login and address, both force-unwrapped.
     */
    val isFirstLogin: BasePreference<Boolean> get() {
        return GlobalPreferenceManager.isFirstLogin(accountLogin!!, serverAddress!!)
    }

    /**
     * Gathers the symbol ids of every quotes widget set up for this account. It asks daily bars
     * from the time DateTime.startNextDayTime gives for now. No widgets or no ids send nothing.
     */
    fun requestDailyBarsForQuotesWidgets() {
        val symbolsIds = ArrayList<String>()
        val quoteSettings = WidgetSettingsManager.manager?.getAllQuotesSettings(accountLogin, serverAddress)
        if (quoteSettings != null) {
            for (settings in quoteSettings) {
                symbolsIds.addAll(settings.symbolsIDs)
            }
        }
        if (symbolsIds.size > 0) {
            sendHistoryDataRequestDaily(symbolsIds, DateTime.startNextDayTime(System.currentTimeMillis()))
        }
    }

    /**
     * In debug builds only, writes the peer that disconnected to the log, the journal and a toast.
     */
    fun logDebugDisconnect(peerId: Int) {
        if (isDebugBuild()) {
            val msg: String = "[DEBUG]\nDisconnected\n" + SfxHelper.getPeerNameLog(peerId)
            logw(msg)
            fxLogi(msg, msg, true)
            showToast(msg, Toast.LENGTH_SHORT)
        }
    }

    override fun toString(): String {
        return "{ ${accountLogin}@${serverAddress} =type: ${getCoAccountApiType()} }"
    }

    companion object {
        private val DEBUG_LOGGING_ENABLED = isDebugBuild()
        private const val MAX_LOG_MSG_LEN = 3600

        const val PARAM_PASSWORD = "quamelio.terminal.password"
        const val PARAM_LOGIN = "quamelio.terminal.login"
        const val PARAM_SERVER_ADDRESS = "quamelio.terminal.server"
        const val PARAM_DESCRIPTION = "quamelio.terminal.description"
        const val PARAM_SESSION_ID = "quamelio.terminal.fix_session_id"
        const val PARAM_REQUEST_ID = "quamelio.terminal.requestId"
        const val PARAM_IS_QR_CODE = "quamelio.terminal.qrcode"
        const val PARAM_CABINET_LOGIN = "quamelio.terminal5.cabinet.login"
        const val PARAM_CABINET_SERVER = "quamelio.terminal5.cabinet.server"

        const val VAR_PASSWORD_ = "fx_password"
        const val VAR_PASSWORD_HIDDEN = "fx_password_d"
        const val VAR_SERVER_ADDRESS = "tt_server_address"
        const val VAR_SERVER_LIST_ID = "tt_server_listable_id"
        const val VAR_TTS_CONNCETION_KEY = "tts_connection_key2"
        const val ACCOUNT_TYPE_API = "accountApiType"
        const val ACCOUNT_CABINET_ID = "accountCabinetId"
        const val MAIN_ACCOUNT_CABINET_ID = "mainAccountCabinetId"
        const val CABINET_DOMAIN = "quamelio.terminal5.cabinet.domain"
        const val CABINET_URL = "quamelio.terminal5.cabinet.url"
        const val CABINET_API_URL = "quamelio.terminal5.cabinet.app_api_url"
        const val CLIENT_ID = "quamelio.terminal5.cabinet.client_id"
        const val APP_ID = "quamelio.terminal5.cabinet.app_id"
        const val IS_LOGIN_BY_CREDS = "quamelio.terminal5.cabinet.isLoginByCreds"
        const val IS_LOGON_FROM_FRAG_ACCOUNTS = "isLogonFromFragAccounts"
        const val PEER_ID = "connection_peer_id"
        /**
         * Equity refresh interval in milliseconds of uptime.
         */
        const val DELTA_EQUITY_UPDATE = 3000
        /**
         * Reconnect timer period in milliseconds; STEP_TO_RECONNECT caps attempts per timer run.
         */
        private const val TIME_TO_RECONNECT: Long = 11000
        private const val STEP_TO_RECONNECT = 2

        /**
         * Prints to standard error in MAX_LOG_MSG_LEN pieces. Example: 8000 characters print
         * 0-3600, 3600-7200 and then the rest, 7200-8000.
         */
        fun print(msg: String) {
            val len = msg.length
            if (len <= MAX_LOG_MSG_LEN) {
                System.err.println(msg)
            } else {
                for (i in 0 until len / MAX_LOG_MSG_LEN) {
                    System.err.println(msg.substring(i * MAX_LOG_MSG_LEN, (i + 1) * MAX_LOG_MSG_LEN))
                }
                System.err.println(msg.substring((len / MAX_LOG_MSG_LEN) * MAX_LOG_MSG_LEN, len))
            }
        }
    }
}
