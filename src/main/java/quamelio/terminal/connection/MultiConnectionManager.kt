/*
 * Keeps the registry of live trading connections, keyed by "account@server", together with
 * parallel maps of per-connection helpers that are created on first request. newConnection clears
 * anything already under the same key, can first remove the current app connection, then registers
 * the new object and records its key as the app connection when it is the main one. The removal
 * paths check whether a widget or the terminal still uses a connection before they terminate it
 * and tear down its helpers through clearConnection, and they then broadcast a widget update.
 * connectTo builds a connection's login-result flow on that connection's own coroutine scope,
 * waits until the flow is assigned, and only then takes the connection online. The status codes
 * turn a connection's state into the drawable and string resources that widgets show.
 */
package quamelio.terminal.connection

import android.app.Activity
import android.content.Context
import android.os.Message
import android.widget.Toast
import fxopen.mobile.trader.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapNotNull
import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.provider.FragmentProvider
import quamelio.terminal.common.provider.OfflineProvider
import quamelio.terminal.common.provider.SlideMenu
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.classes.ConnectionBeingState
import quamelio.terminal.connection.settings.ConnectionSettings
import quamelio.terminal.connection.sfx.SfxHelper
import quamelio.terminal.data.type.AccountInfo
import quamelio.terminal.journal.LogSubItem
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.notifications.push.PushMsgService
import quamelio.terminal.widget.FxAppWidgetProvider
import quamelio.terminal.widget.manager.WidgetSettingsManager
import quamelio.terminal.widget.manager.settings.QuoteSettings
import quamelio.terminal.widget.manager.settings.WidgetSettings
import quamelio.terminal5.data.type.AccountApiType
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.showToast
import quamelio.terminal5.helper.theActivityInstance
import quamelio.terminal5.helper.theAppContext
import quamelio.terminal5.helper.hasInternetConnection
import quamelio.terminal5.manager.TTAccounts
import quamelio.terminal5.manager.TTServers
import quamelio.terminal5.tts.ConnectionController
import quamelio.terminal5.tts.ConnectionDataApp
import quamelio.terminal5.tts.ConnectionDataTts
import quamelio.terminal5.tts.TtsEvents.LoginResult
import quamelio.terminal5.tts.TtsEvents.TtsConnect
import timber.log.Timber

@Suppress("DEPRECATION")
object MultiConnectionManager {

    /**
     * The main registry: getKey2 builds each key, and each helper map below uses the same key.
     * Exposed as a JVM field so Java callers can reach the map directly.
     */
    @JvmField
    val connectionByKey2 = HashMap<String, ConnectionObject>()

    /**
     * Per-connection helpers under the same key as connectionByKey2. The getters that take a
     * ConnectionObject fill these maps on demand, and the getters that take a key only read them.
     */
    private val connectionDataTtsByKey = HashMap<String, ConnectionDataTts>()
    private val connectionDataAppByKey = HashMap<String, ConnectionDataApp>()
    private val connectionControllerByKey = HashMap<String, ConnectionController>()
    private val connectionSfxHelperByKey = HashMap<String, SfxHelper>()
    private val sslErrorManagerByKey = HashMap<String, SslErrorManager>()

    /**
     * A read-only lookup that never creates a helper; a null key, or one with no entry, gives
     * null. The four lookups below behave the same way.
     */
    fun getConnectionDataTts(key2: String?): ConnectionDataTts? {
        return if (key2 != null) connectionDataTtsByKey[key2] else null
    }

    fun getConnectionDataApp(key2: String?): ConnectionDataApp? {
        return if (key2 != null) connectionDataAppByKey[key2] else null
    }

    fun getConnectionNetController(key2: String?): ConnectionController? {
        return if (key2 != null) connectionControllerByKey[key2] else null
    }

    fun getConnectionSfxHelper(key2: String?): SfxHelper? {
        return if (key2 != null) connectionSfxHelperByKey[key2] else null
    }

    fun getSslErrorManager(key2: String?): SslErrorManager? {
        return if (key2 != null) sslErrorManagerByKey[key2] else null
    }

    /**
     * Creates the helper the first time a connection's key is requested, then returns that same
     * instance until clearConnection removes the entry. The four getters below behave the same
     * way.
     */
    fun getConnectionDataTts(co: ConnectionObject): ConnectionDataTts {
        val key2 = co.connectionKey2
        return connectionDataTtsByKey.getOrPut(key2) { ConnectionDataTts( co) }
    }

    fun getConnectionDataApp(co: ConnectionObject): ConnectionDataApp {
        val key2 = co.connectionKey2
        return connectionDataAppByKey.getOrPut(key2) { ConnectionDataApp(co) }
    }

    fun getConnectionNetController(co: ConnectionObject): ConnectionController {
        val key2 = co.connectionKey2
        return connectionControllerByKey.getOrPut(key2) { ConnectionController(co) }
    }

    fun getConnectionSfxHelper(co: ConnectionObject): SfxHelper {
        val key2 = co.connectionKey2
        return connectionSfxHelperByKey.getOrPut(key2) { SfxHelper(co) }
    }

    fun getSslErrorManager(co: ConnectionObject): SslErrorManager {
        val key2 = co.connectionKey2
        return sslErrorManagerByKey.getOrPut(key2) { SslErrorManager(co) }
    }

    /**
     * Connection status codes, compared only one at a time with == in this object:
     * getConnectedStatus produces them, and the mappers at the end turn them into text and
     * resources.
     */
    const val STATUS_NO_CONNECTION = 1
    const val STATUS_DISCONNECTED = 2
    const val STATUS_ONLINE = 4
    const val STATUS_OFFLINE = 8

    /**
     * Mirrors appConnectionKey2 for observers. The empty string means no app connection: every
     * getKey2 result contains "@", so "" never matches a registered key.
     */
    private val _appConnectionKey2State = MutableStateFlow("")
    val appConnectionKey2State = _appConnectionKey2State.asStateFlow()

    /**
     * The connection state being aimed at; it starts at NOP.
     */
    val _appConnectionTargetState = MutableStateFlow(ConnectionBeingState.NOP)
    val appConnectionTargetState = _appConnectionTargetState.asStateFlow()

    val offlineProvider = OfflineProvider()

    /**
     * Colours of the server's messages for the connection-state notification; TTerminal passes each
     * on to TTNotificationManager while it is started.
     */
    val serverColorMessageListener = MutableSharedFlow<Int>(replay = 1)

    /**
     * The connections the user is to be alerted about; TTerminal shows the connection alert while
     * the list is not empty and hides the connection state when it empties.
     */
    val connectionCollectStatusList = MutableStateFlow<List<ConnectionObject>>(emptyList())

    /**
     * Looks up the key held in appConnectionKey2; while that key is "", this returns null.
     */
    @JvmStatic
    fun getAppConnection(): ConnectionObject?
        = connectionByKey2[appConnectionKey2]

    /**
     * Falls back to the first value in HashMap iteration order, and that order is unspecified, so
     * which connection comes back is arbitrary.
     */
    @Deprecated("Wrong logic!")
    val appOrAnyConnection: ConnectionObject?
        get() {
            return connectionByKey2[appConnectionKey2] ?: connectionByKey2.values.firstOrNull()
        }

    /**
     * Every change should go through this property rather than the flow, so that the field and
     * appConnectionKey2State never differ.
     */
    var appConnectionKey2: String = ""
        set(value) {
            field = value
            _appConnectionKey2State.value = value
        }

    /**
     * Removes the stored password of each matching account in the account manager, then clears the
     * password held by the connection itself; a null connection changes nothing.
     */
    @JvmStatic
    fun clearPassword(connection: ConnectionObject?) {
        if (connection != null) {
            TTAccounts.getAccounts().forEach { acc ->
                if (TTAccounts.equalsAcc(acc, connection.ttsAccountInfo))
                    TTAccounts.accountManager.setPassword(acc, null)
            }
            connection.clearPassword()
        }
    }

    /**
     * True when a connection object is registered, whether or not it is online; getConnectedStatus
     * tells the states apart.
     */
    fun isConnected(account: String?, server: String?): Boolean {
        return if (account != null && server != null) {
            connectionByKey2.containsKey(getKey2(account, server))
        } else false
    }

    /**
     * Joins account and server with no separator, e.g. "1001" and "demo" give "1001demo". Registry
     * keys come from getKey2, so this value never matches an entry in connectionByKey2.
     */
    @Deprecated("Use full key2 instead of key")
    @JvmStatic
    fun getKey1(account: String, server: String): String {
        return account + server
    }

    /**
     * E.g. account "1001" on server "demo" gives "1001@demo"; getKey2("", "") gives "@".
     */
    fun getKey2(account: String, server: String): String {
        return account + "@" + server
    }

    /**
     * Builds the name from the server alone, so every account on one server shares a single
     * preferences file.
     */
    @JvmStatic
    fun getPreferenceName(server: String, account: String): String {
        return getPreferenceName(server)
    }

    /**
     * Slashes are stripped because getSharedPreferences rejects names that contain a path
     * separator. E.g. key "a/b" gives "ttprefa/b.str" and then "ttprefab.str".
     */
    @JvmStatic
    fun getPreferenceName(key: String): String {
        return ("ttpref" + key + ".str").replace("/", "")
    }

    /**
     * Opens the private preferences file for the server and wraps it with the login in
     * ConnectionSettings.
     */
    fun getConnctionSettings(server: String, login: String): ConnectionSettings {
        val preferenceName = getPreferenceName(server, login)
        val preferences = theAppContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        return ConnectionSettings(preferences, login)
    }

    @JvmStatic
    fun isConnected(settings: WidgetSettings): Boolean {
        return isConnected(settings.ttsLogin, settings.ttsAddress)
    }

    fun getConnectedResource(settings: WidgetSettings): Int {
        return getConnectedResource(getConnectedStatus(settings))
    }

    /**
     * A null AccountInfo passes nulls on, which getConnection turns into the key "@". That key
     * normally has no entry, which gives NO_CONNECTION and so false.
     */
    val AccountInfo?.isStatusActive: Boolean
        get() = isActiveStatus(this?.login, this?.serverInfo?.address)

    /**
     * Active means ONLINE or OFFLINE. DISCONNECTED, where an object is registered but is neither
     * ready nor aimed at offline, counts as inactive, as does NO_CONNECTION.
     */
    fun isActiveStatus(account: String?, server: String?): Boolean {
        val status = getConnectedStatus(account, server)
        return status == STATUS_ONLINE || status == STATUS_OFFLINE
    }

    fun getConnectedStatus(settings: WidgetSettings?): Int {
        return getConnectedStatus(settings?.ttsLogin, settings?.ttsAddress)
    }

    /**
     * Ready beats target-offline: a connection that is ready to work reports ONLINE even when
     * isTargetOffline is also set. Only an unregistered key gives NO_CONNECTION.
     */
    @JvmStatic
    fun getConnectedStatus(account: String?, server: String?): Int {
        val connection = getConnection(account, server)
        return if (connection != null) {
            if (connection.isReadyToWork) {
                STATUS_ONLINE
            } else if (connection.isTargetOffline) {
                STATUS_OFFLINE
            } else {
                STATUS_DISCONNECTED
            }
        } else {
            STATUS_NO_CONNECTION
        }
    }

    /**
     * Passes the new network state to each registered connection and asks the push service for a
     * connect receiver for each of them.
     */
    fun updateNetworkState(hasInternetConnection: Boolean) {
        connectionByKey2.values.forEach {
            it.updateConnectionNetworkState(hasInternetConnection)
            PushMsgService.requestConnectReceiver(it, true)
        }
    }

    /**
     * Disconnects each connection and clears its connection state, but leaves every entry in the
     * registry.
     */
    fun clearConnectionState() {
        connectionByKey2.values.forEach {
            it.coc.disconnectAndClearConnectionState()
        }
    }

    /**
     * Routes a handler message to its connection by the key stored in its data bundle. A message
     * with no key, or with a key that has no registered connection, is dropped.
     */
    @JvmStatic
    fun handleMessage(msg: Message) {
        val conKey = msg.data?.getString("tts_connection_key2")
        conKey?.let {
            connectionByKey2[it]?.handleMessage(msg)
        }
    }

    /**
     * Terminates each connection and then empties the registry. Unlike removeAllConnections, it
     * does not call clearConnection and sends no widget update.
     */
    @JvmStatic
    fun terminateConnections() {
        connectionByKey2.values.forEach { it.terminate() }
        connectionByKey2.clear()
    }

    /**
     * The !! depends on hasConnection having just found the same key that getConnection looks up.
     */
    @JvmStatic
    fun getAccountInfo(settings: WidgetSettings?): AccountInfo? {
        return if (hasConnection(settings)) getConnection(settings)!!.ttsAccountInfo else null
    }

    fun getConnection(settings: WidgetSettings?): ConnectionObject? {
        if (settings == null) return null
        val account = settings.ttsLogin ?: ""
        val server = settings.ttsAddress ?: ""
        return connectionByKey2[getKey2(account, server)]
    }

    /**
     * Returns the registered connection if there is one. Otherwise it creates a non-main
     * connection from the stored account: server info is looked up by name, then by address, and a
     * null id lets newConnection get or create one by address. The API type falls back to TTS, and
     * the password is stored only when the saved one is not blank.
     */
    fun getConnectionOrCreate(settings: WidgetSettings?): ConnectionObject? {
        if (settings == null) return null

        val account = settings.ttsLogin ?: ""
        val server = settings.ttsAddress ?: ""
        val connection = connectionByKey2[getKey2(account, server)]
        if (connection != null)
            return connection

        val accountInfo = TTAccounts.getAccountInfo(account, server)

        var serverInfo = TTServers.getServerInfoByName(settings.ttsAddress)
        if (serverInfo == null) {
            serverInfo = TTServers.getServerInfoByAddress(settings.ttsAddress)
        }

        return newConnection(false, account, server,
                serverInfoId = serverInfo?.listableId,
                password = accountInfo?.pass ?: "",
                accountApiType = accountInfo?.accountApiType?.id ?: AccountApiType.TTS.id,
                accountCabinetId = accountInfo?.cabinetAccountNumber ?: "",
                mainAccountCabinetId = accountInfo?.cabinetMainNumber ?: "",
                storePassword = accountInfo?.pass.isNotNullOrBlank()
        )
    }

    fun hasConnection(settings: WidgetSettings?): Boolean {
        if (settings == null) return false
        val account = settings.ttsLogin ?: ""
        val server = settings.ttsAddress ?: ""
        return connectionByKey2.containsKey(getKey2(account, server))
    }

    @JvmStatic
    fun hasConnection(account: String?, server: String?): Boolean {
        return connectionByKey2.containsKey(getKey2(account ?: "", server ?: ""))
    }

    fun getConnection(account: String?, server: String?): ConnectionObject? {
        return connectionByKey2[getKey2(account ?: "", server ?: "")]
    }

    /**
     * Replaces any connection under the same key with a fresh one. Because of the order of steps,
     * the previous app connection and any old object under this key are torn down before the new
     * object is registered.
     */
    fun newConnection(
            isMain: Boolean = true,
            account: String,
            server: String,
            serverInfoId: String?,
            password: String?,
            accountApiType: String,
            accountCabinetId: String,
            mainAccountCabinetId: String,
            storePassword: Boolean,
    ): ConnectionObject {
        // Only a main connection displaces the current app connection. If a widget still uses that
        // connection it stays alive, but appConnectionKey2 is reset either way.
        if (isMain) {
            removeAppConnection()
        }
        val connectionKey2 = getKey2(account, server)
        // Drops any existing connection and its helpers under this key, so the helpers are rebuilt
        // for the new object.
        clearConnection(connectionKey2)
        // Falls back to a server info found or created for the bare address when the caller gives
        // no id.
        val connId = serverInfoId ?: TTServers.getOrCreateServerInfoByAddress(server).listableId
        val newConnection = getNewConnectionObject(account, server, password, connId, accountApiType, accountCabinetId, mainAccountCabinetId, storePassword)
        connectionByKey2[connectionKey2] = newConnection
        // The flag is set only after the object is in the registry; the notification refresh
        // follows it.
        newConnection.isAppConnection = isMain
        newConnection.refreshNotificationBar()

        // Cabinet accounts carry the cabinet ids, and here their password stays as given to the
        // constructor; other account types get the password set explicitly.
        if (accountApiType == AccountApiType.CABINET.id) {
            newConnection.setCabinetAccountId(accountCabinetId)
            newConnection.setCabinetMainAccountId(mainAccountCabinetId)
        } else {
            newConnection.password = password
        }
        return newConnection
    }

    fun newConnection(
            isMain: Boolean = true,
            account: String,
            brokerConfig: BrokerServersConfiguration,
            password: String?,
            accountApiType: String,
            accountCabinetId: String = "",
            mainAccountCabinetId: String = "",
            storePassword: Boolean,
    ): ConnectionObject {

        if (isMain) {
            removeAppConnection()
        }
        // The server key comes from the first configured server; an empty server list gives "", so
        // the key becomes e.g. "1001@".
        val server = brokerConfig.servers.firstOrNull()?.address ?: ""
        val connectionKey2 = getKey2(account, server)
        clearConnection(connectionKey2)
        val newConnection = getNewConnectionObject(account, server, password, brokerConfig, accountApiType, accountCabinetId, mainAccountCabinetId, storePassword)
        connectionByKey2[connectionKey2] = newConnection
        newConnection.isAppConnection = isMain
        newConnection.refreshNotificationBar()

        if (accountApiType == AccountApiType.CABINET.id) {
            newConnection.setCabinetAccountId(accountCabinetId)
            newConnection.setCabinetMainAccountId(mainAccountCabinetId)
            // For cabinet accounts this variant clears the password after construction.
            newConnection.password = null
        } else {
            newConnection.password = password
        }
        return newConnection
    }

    /**
     * Removes and tears down the connection and its helpers under one key. Each remove?. does
     * nothing for an absent entry, so calling this for an unknown key changes nothing.
     */
    fun clearConnection(key2: String) {
        connectionByKey2.remove(key2)?.terminate()
        connectionControllerByKey.remove(key2)?.terminate()
        connectionDataAppByKey.remove(key2)?.clear()
        connectionDataTtsByKey.remove(key2)?.clear()
        connectionSfxHelperByKey.remove(key2)?.destroy()
    }

    private fun getNewConnectionObject(
            account: String,
            server: String,
            password: String?,
            serverInfoId: String,
            accountApiType: String = AccountApiType.TTS.id,
            accountCabinetId: String = "",
            mainAccountCabinetId: String = "",
            storePassword: Boolean,
    ): ConnectionObject {
        return ConnectionObject(account, server, password, serverInfoId, accountApiType, accountCabinetId, mainAccountCabinetId, storePaswd = storePassword)
    }

    private fun getNewConnectionObject(
            account: String,
            server: String,
            password: String?,
            brokerConfig: BrokerServersConfiguration,
            accountApiType: String = AccountApiType.TTS.id,
            accountCabinetId: String = "",
            mainAccountCabinetId: String = "",
            storePassword: Boolean,
    ): ConnectionObject {
        return ConnectionObject(account, server, password, brokerConfig, accountApiType, accountCabinetId, mainAccountCabinetId, storePaswd = storePassword)
    }

    /**
     * A plain registry lookup in which a null key gives null.
     */
    fun getConnection2(key2: String?): ConnectionObject? {
        if (key2 == null) return null
        return connectionByKey2[key2]
    }

    /**
     * Gets or creates a connection without clearing any existing one. The password is overwritten
     * even on a reused object, while storePassword is decided only when the object is created and
     * isAppConnection is never set here.
     */
    fun getConnection(account: String, server: String, password: String?, serverInfoId: String): ConnectionObject {
        val connectionKey2 = getKey2(account, server)
        val connection = connectionByKey2.getOrPut(connectionKey2)
        {
            getNewConnectionObject(account, server, password, serverInfoId, storePassword = password.isNotNullOrBlank())
        }
        connection.password = password
        connection.refreshNotificationBar()
        return connection
    }

    private fun anyWidgetWith(connection: ConnectionObject): Boolean {
        // Comparing with true turns a null manager, or a null result, into false.
        return true == WidgetSettingsManager.run { manager?.isWidgetEnabled(connection) }
    }

    /**
     * Clears both the stored account passwords and those held by each registered connection, then
     * writes a journal entry tied to the app connection, which may be null.
     */
    fun clearAllPasswords(toastIt: Boolean) {
        TTAccounts.clearAllStoredPasswords()
        connectionByKey2.values.forEach {
            it.clearPassword()
        }
        if (toastIt) {
            showToast(R.string.ui_done, Toast.LENGTH_SHORT)
        }
        FxLog.info(LogSubItem(3, null, null), AppComponent.APPLICATION, true, getAppConnection())
    }

    fun removeAllConnections() {
        // clearConnection removes entries from the map, so iterate over a copy
        connectionByKey2.values.toList().forEach {
            it.terminate()
            clearConnection(it.connectionKey2)
        }
        // Empties the registry once the loop ends and then tells every widget to refresh.
        connectionByKey2.clear()
        FxAppWidgetProvider.sendMessageToAll("quamelio.terminal.widget.ACTION_UPDATE")
    }

    fun removeConnection(settings: WidgetSettings?, leaveIfUsing: Boolean) {
        // A null settings object returns at once, so no widget update is broadcast.
        if (settings == null) return
        removeConnection(settings.ttsLogin, settings.ttsAddress, leaveIfUsing)
    }

    fun removeConnection(account: String?, server: String?, leaveIfUsing: Boolean) {
        // Null parts become "", as in getConnection.
        removeConnection(getKey2(account ?: "", server ?: ""), leaveIfUsing)
    }

    fun removeConnection(connectionKey2: String, leaveIfUsing: Boolean) {
        // An unknown key yields a null connection, for which only the widget update is sent.
        terminateAndClearIfNeeded(connectionByKey2[connectionKey2], leaveIfUsing)
    }

    fun removeConnection(connection: ConnectionObject?, leaveIfUsing: Boolean) {
        terminateAndClearIfNeeded(connection, leaveIfUsing)
    }

    internal fun onPrimaryConnectionChanged() {
        // Resets the slide-menu selection and clears the fragment provider when the primary
        // connection changes.
        SlideMenu.getMenu().resetActivatedMenuItem()
        FragmentProvider.clear()
    }

    /**
     * terminates and removes app connection
     */
    fun removeAppConnection(ttsConnection: ConnectionObject?) {
        // A connection flagged as the app connection goes through the app path, which also resets
        // appConnectionKey2; any other goes through the common path. Both keep a connection that a
        // widget still uses, and the common path also keeps one flagged as the app connection.
        if (ttsConnection != null) {
            if (ttsConnection.isAppConnection) {
                terminateAppConnectionAndClearIfNeeded(ttsConnection, true)
            } else {
                terminateAndClearIfNeeded(ttsConnection, true)
            }
        }
    }

    fun removeAppConnection() {
        // Always passes leaveIfUsing = true, so an app connection that a widget uses survives and
        // only stops being the app connection.
        terminateAppConnectionAndClearIfNeeded(getAppConnection(), true)
    }

    /**
     * With leaveIfUsing false, the app connection is terminated even when a widget uses it.
     */
    fun terminateAppConnectionAndClearIfNeeded(connection: ConnectionObject?, leaveIfUsing: Boolean) {
        if (connection != null) {
            if (leaveIfUsing && anyWidgetWith(connection)) {
                Timber.e("AppConnection: ${connection.connectionKey2} -> DO NOT TERMINATE: connection is used by Widget")
            } else {
                Timber.e("AppConnection: ${connection.connectionKey2} -> TERMINATE connection")
                connection.terminate()
                clearConnection(connection.connectionKey2)
            }
            // Runs whether or not the connection was terminated, so afterwards getAppConnection
            // returns null; the object's own isAppConnection flag is not changed here.
            appConnectionKey2 = ""
        }
        // Sent even when connection is null.
        FxAppWidgetProvider.sendMessageToAll("quamelio.terminal.widget.ACTION_UPDATE")
    }

    /**
     * With leaveIfUsing true, a connection is kept when a widget uses it or when it is flagged as
     * the app connection; with false it is always terminated and its helpers cleared.
     */
    fun terminateAndClearIfNeeded(connection: ConnectionObject?, leaveIfUsing: Boolean) {
        if (connection != null) {
            if (leaveIfUsing && anyWidgetWith(connection)) {
                Timber.e("${connection.connectionKey2} -> DO NOT TERMINATE: connection is used by Widget")
            } else if (leaveIfUsing && connection.isAppConnection) {
                Timber.e("${connection.connectionKey2} -> DO NOT TERMINATE: connection is used by TTerminal")
            } else {
                Timber.e("${connection.connectionKey2} -> TERMINATE connection")
                connection.terminate()
                clearConnection(connection.connectionKey2)
            }
        }
        FxAppWidgetProvider.sendMessageToAll("quamelio.terminal.widget.ACTION_UPDATE")
    }

    /**
     * QuoteSettings passes into getConnection(WidgetSettings?), so the connection is found by its
     * login and address; a missing connection or null settings makes this do nothing.
     */
    fun subscribeTicks(quoteSetting: QuoteSettings?, ) {
        Timber.i("${getConnection(quoteSetting)?.connectionKey2}")
        getConnection(quoteSetting)?.cd?.tickDispatch?.subscribe(quoteSetting?.symbolsIDs, 1)
    }

    @JvmStatic
    fun unsubscribeTicks(quoteSetting: QuoteSettings?) {
        Timber.i("${getConnection(quoteSetting)?.connectionKey2}")
        getConnection(quoteSetting)?.cd?.tickDispatch?.unsubscribe(quoteSetting?.symbolsIDs, 1)
    }

    @JvmStatic
    fun subscribeTicks(connection: ConnectionObject?) {
        Timber.w("${connection?.connectionKey2}")
        if (connection != null) {
            val symbolsList = WidgetSettingsManager.manager?.getAllQuotesSettings(connection.accountLogin, connection.serverAddress)
            if (symbolsList != null) {
                for (symbols in symbolsList) {
                    connection.cd.tickDispatch.subscribe(symbols.symbolsIDs, 1)
                }
            }
        }
    }

    @JvmStatic
    fun unsubscribeTicks(connection: ConnectionObject?) {
        Timber.w("${connection?.connectionKey2}")
        if (connection != null) {
            val symbolsList = WidgetSettingsManager.manager?.getAllQuotesSettings(connection.accountLogin, connection.serverAddress)
            if (symbolsList != null) {
                for (symbols in symbolsList) {
                    connection.cd.tickDispatch.unsubscribe(symbols.symbolsIDs, 1)
                }
            }
        }
    }

    /**
     * updates password value in all suitable connection objects
     */
    @JvmStatic
    fun updatePassword(accountLogin: String, server: String, tempPassword: String?) {
        // Sets the password on each registered connection whose login and server address match;
        // connections that do not match keep theirs.
        connectionByKey2.values.toList().forEach {
            if (it.accountLogin == accountLogin && it.serverAddress == server) {
                it.password = tempPassword
            }
        }
    }

    /**
     * True only while appConnectionKey2 names a registered connection.
     */
    @JvmStatic
    fun hasAppConnection(): Boolean = getAppConnection() != null

    /**
     * Gives null when there is no app connection or no new-order data. The cast throws
     * ClassCastException if that fragment type ever holds another data type.
     */
    fun setupUpdateMarketDepthEvent() {
        (getAppConnection()?.dataProvider?.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder?)?.setupMarketDepthUpdateEventState()
    }

    fun refreshReverseAllTickL2Frag() {
        (getAppConnection()?.dataProvider?.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder?)?.setupMarketDepthUpdateEventState()
    }

    /**
     * Stops at the first connection that has an enabled widget; an empty registry gives false.
     */
    @JvmStatic
    fun anyWidgetEnabled(): Boolean {
        for (connection in connectionByKey2.values) {
            if (true == WidgetSettingsManager.run { manager?.isWidgetEnabled(connection) })
                return true
        }
        return false
    }

    /**
     * Like anyWidgetEnabled, but it checks for widgets that take ticks.
     */
    @JvmStatic
    fun anyTickableWidgetEnabled(): Boolean {
        for (connection in connectionByKey2.values) {
            if (true == WidgetSettingsManager.run { manager?.isTickableWidgetEnabled(connection) })
                return true
        }
        return false
    }

    /**
     * True only with an app connection, internet access, a login to all servers and a passing 2FA
     * check; every other path returns false. If the connection's offline provider is not in
     * offline mode, it shows the offline snackbar on TTerminal and then either reconnects or
     * records an offline result. The cast to Activity throws if the current instance is not an
     * Activity.
     */
    fun verifyLogonState(): Boolean {
        val app = getAppConnection()
        if (app != null) {
            if (hasInternetConnection && app.isLoggedInToAll && app.check2FA(false)) {
                return true
            }
            // This local shadows the object's offlineProvider field; only the connection's own
            // provider is used here.
            val offlineProvider = app.offlineProvider
            if (offlineProvider != null && !offlineProvider.isOffline) {
                if (theActivityInstance is TTerminal)
                    offlineProvider.showOfflineSnackBar(theActivityInstance as Activity)
                if (!offlineProvider.isToggle()) {
                    app.startTryToConnect(theActivityInstance as Activity)
                } else {
                    offlineProvider.setResultOffline(true)
                }
            }
        }
        return false
    }

    /**
     * Reuses a registered connection for the first server, updating its password, storePassword
     * and app flag; otherwise it creates one through newConnection. servers[0] throws on an empty
     * list, while newConnection itself falls back to "".
     */
    suspend fun connectTo(isMain: Boolean = true,
                          account: String,
                          brokerConfig: BrokerServersConfiguration,
                          password: String?,
                          accountApiType: String,
                          accountCabinetId: String = "",
                          mainAccountCabinetId: String = "",
                          sslErrorCallback: (ConnectionObject) -> Unit,
                          ttsNeed2faCallback: (ConnectionObject) -> Unit,
                          storePassword: Boolean): LoginResult {
        val serverName = brokerConfig.servers[0]
        val co = getConnection(account, serverName.address)
                ?.also { it.storePassword = storePassword
                         it.password = password
                         it.isAppConnection = isMain}
                ?: newConnection( isMain, account, brokerConfig, password, accountApiType, accountCabinetId, mainAccountCabinetId, storePassword )

        return MultiConnectionManager.connectTo( co, sslErrorCallback,ttsNeed2faCallback)
    }

    /**
     * The order is required: the SSL listener is installed, and the login-event flow is assigned
     * on the connection's own scope, before gotoOnline runs. Awaiting the deferred guarantees that
     * ttsLoginEventsFlow is set before gotoOnline and getTtsLoginResult run.
     */
    suspend fun connectTo(co: ConnectionObject,
                          sslErrorCallback: (ConnectionObject) -> Unit,
                          ttsEnter2faCallback: (ConnectionObject) -> Unit): LoginResult {
        val job = CompletableDeferred<Boolean>()

        co.sslErrorManager.listener = SslErrorManager.SSLErrorListener {
            sslErrorCallback(co)
        }

        co.sfx.sfxCoroutineScope.launch {
            // mapNotNull drops every null, so only these results pass: must-change-password,
            // reject, wrong credentials, logout or offline (both Canceled), and Success once logon
            // is complete.
            co.ttsLoginEventsFlow = co.connectEvents.mapNotNull {
                when (it) {
                    is TtsConnect.Request2FA -> {
                        // The flag makes only the first 2FA request invoke the callback; later
                        // requests are dropped until something resets it.
                        if (!co.isSecondFactorRun) {
                            co.isSecondFactorRun = true
                            ttsEnter2faCallback(co)
                        }
                        null
                    }
                    is TtsConnect.MustChangePassword -> {
                        // Each failure takes the connection offline before its result is emitted.
                        co.goToOffline()
                        LoginResult.MustChangePassword(co)
                    }
                    is TtsConnect.Reject -> {
                        co.goToOffline()
                        LoginResult.Error(it.msg, it.code)
                    }
                    is TtsConnect.WrongCredentials -> {
                        co.goToOffline()
                        LoginResult.WrongCredentials(it.msg)
                    }
                    is TtsConnect.Logout -> { LoginResult.Canceled }
                    TtsConnect.Offline -> {LoginResult.Canceled}
                    else -> {
                        Timber.w("check if login flow is complete: ${co.logonComplete} {${co.connectionKey2}}")
                        // Other events yield Success only once logonComplete is set; until then
                        // they produce nothing.
                        if (co.logonComplete) LoginResult.Success
                        else null
                    }
                }
            }
            job.complete(true)
        }
        job.await() // wait for LoginFlow initialization
        co.gotoOnline()

        return co.getTtsLoginResult()
    }

    /**
     * Any unknown code is reported as "STATUS_NO_CONNECTION".
     */
    fun statusToString(status: Int): String {
        return when (status) {
            STATUS_DISCONNECTED -> "STATUS_DISCONNECTED"
            STATUS_NO_CONNECTION -> "STATUS_NO_CONNECTION"
            STATUS_ONLINE -> "STATUS_ONLINE"
            STATUS_OFFLINE -> "STATUS_OFFLINE"
            else -> "STATUS_NO_CONNECTION"
        }
    }

    /**
     * Any unknown code falls back to the no-connection background.
     */
    @JvmStatic
    fun getConnectedResource(status: Int): Int {
        return when (status) {
            STATUS_NO_CONNECTION -> R.drawable.bg_widget_noconnect
            STATUS_DISCONNECTED -> R.drawable.bg_widget_disconnect
            STATUS_ONLINE -> R.drawable.bg_widget_online
            STATUS_OFFLINE -> R.drawable.bg_widget_offline
            else -> R.drawable.bg_widget_noconnect
        }
    }

    /**
     * connectingValue matters only for DISCONNECTED, choosing "connecting" over "disconnected";
     * any unknown code maps to the no-connection text.
     */
    @JvmStatic
    fun getConnectedStringResource(status: Int, connectingValue: Boolean): Int {
        return when (status) {
            STATUS_NO_CONNECTION -> R.string.ui_connection_status_no_connection
            STATUS_DISCONNECTED -> if (connectingValue) R.string.ui_connection_status_connecting else R.string.ui_connection_status_disconnected
            STATUS_ONLINE -> R.string.ui_connection_status_connected_online
            STATUS_OFFLINE -> R.string.ui_connection_status_connected_offline
            else -> R.string.ui_connection_status_no_connection
        }
    }
}
