/*
 * Tracks one connection's link to a remote hub through a small state machine (NON_INITIALIZED,
 * NO_HUB, HAS_HUB, HAS_GROUPS, HAS_SYMBOLS) and loads hub settings, symbol groups and the group's
 * symbol list as Retrofit calls. Setting apiHubAddress sets the state, and the state setter starts
 * the next load. HAS_HUB builds the API, requests settings and requests groups, and a successful
 * group response moves the state to HAS_GROUPS, which requests symbols. All state and list changes
 * run under the shared mutex. Only one tracked request is held in call at a time. Every hub
 * response or failure broadcasts MSG_MOBILE_HUB_STATE_CHANGE to the app.
 */
package quamelio.terminal.retrofit.managers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import quamelio.terminal.app.mw.common.SymbolsIndicator
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.common.provider.AppMessages
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal.retrofit.api.CloudAPI
import quamelio.terminal.retrofit.responses.HubSettings
import quamelio.terminal.retrofit.responses.RequestServerSettings
import quamelio.terminal.retrofit.responses.SymbolGroup
import quamelio.terminal5.helper.isAllowedUnsafeRestApi
import quamelio.terminal5.helper.printStackTraceDebug
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theApplicationType
import quamelio.terminal5.helper.theSameAddress
import quamelio.terminal5.helper.trimStringLR

class CloudManager(val co:ConnectionObject) {
    companion object {
        /**
         * Count and period are passed to the indicator endpoint as strings, not as numbers.
         */
        const val DEFAULT_SYMBOLS_INDICATOR_COUNT = "50"
        const val DEFAULT_SYMBOLS_INDICATOR_PERIOD = "daily"
    }

    /**
     * The trimmed address is applied only when it is non-null and differs from the current one, or
     * when nothing has been initialized yet. While initialized, a null address is ignored and the
     * state stays as it is. A blank address moves the state to NO_HUB. A new non-blank address
     * cancels the pending request, clears the settings and download flags so that settings are
     * fetched again, and enters HAS_HUB, which starts loading.
     */
    var apiHubAddress:String? = null
        set(hubAddress) {
            synchronized(mutex) {
                val address = hubAddress.trimStringLR()
                if ((address != null && address != field) || state == CloudState.NON_INITIALIZED) {
                    field = address

                    if (address.isNullOrBlank()) {
                        state = CloudState.NO_HUB
                    }
                    else {
                        settingsManager?.isGetting = false
                        isHubSettingsTryDownload = false
                        call?.cancel()
                        call = null
                        state = CloudState.HAS_HUB
                    }
                }
            }
        }

    /**
     * This returns settingsManager's isGetting flag and gives false until initSettings has run.
     */
    private fun isGotHubSettings() = settingsManager?.isGetting ?: false
    /**
     * Until this runs, loadSettings never sees settings as already fetched, and received settings
     * are not applied anywhere.
     */
    fun initSettings() {
        this.settingsManager = ImportSettingsManager(co = co)
    }

    internal var api:CloudAPI? = null
    private var settingsManager:ImportSettingsManager? = null
    /**
     * Every assignment, including clearing it to null, notifies the listener, so a listener can
     * follow hasRequest() as it changes.
     */
    private var call:Call<*>? = null
        set(request) {
            field = request
            listener?.cloudStateChanged(state)
        }

    /**
     * This holds the blocking indicator request only while execute() runs.
     */
    private var callIndicator:Call<ArrayList<SymbolsIndicator>>? = null

    internal var groups:ArrayList<SymbolGroup>? = null
    internal var symbolsIDs:ArrayList<String>? = null

    var isHubSettingsTryDownload = false

    /**
     * A listener that is newly attached is told the current state at once, without waiting for the
     * next change.
     */
    var listener:CloudLoadListener? = null
        set(value) {
            field = value
            value?.cloudStateChanged(state)
        }

    /**
     * The setter cancels the pending call only when the state really changes. Assigning the same
     * value, as checkData does, re-runs its branch without cancelling. The setter can assign state
     * again from inside itself (HAS_HUB with no address becomes NO_HUB). This works because
     * synchronized on the same mutex is re-entrant.
     */
    private var state:CloudState = CloudState.NON_INITIALIZED
        set(value) {
            synchronized(mutex) {
                if (field != value) {
                    call?.cancel()
                    call = null
                }
                field = value

                when (state) {
                    // With no hub, all data from the hub is dropped, and the settings download is
                    // marked as attempted, so callers waiting on it are not held up.
                    CloudState.NON_INITIALIZED,
                    CloudState.NO_HUB -> {
                        api = null
                        groups = null
                        symbolsIDs = null

                        settingsManager?.isGetting = false
                        isHubSettingsTryDownload = true
                    }
                    // Two coroutines start on the IO dispatcher. The first builds CloudAPI and
                    // loads settings, and the second resets the lists and loads groups. They run
                    // one after the other, because the second supervisorScope waits for the first
                    // to finish.
                    CloudState.HAS_HUB -> {
                        val hubUrl = apiHubAddress
                        if (hubUrl != null) {
                            GlobalScope.launch {
                                supervisorScope {
                                    launch {
                                        withContext(Dispatchers.IO) {
                                            api = CloudAPI(
                                                baseUrl = if (hubUrl.endsWith("/")) hubUrl else "$hubUrl/",
                                                allowUnsafeSSL = isAllowedUnsafeRestApi() || GlobalPreferenceManager.debugMobileHubServer.existsAndIsNotBlank()
                                            )

                                            loadSettings()
                                        }
                                    }
                                }

                                supervisorScope {
                                    launch {
                                        withContext(Dispatchers.IO) {
                                            groups = null
                                            symbolsIDs = null

                                            // Groups are requested only when no tracked request is
                                            // in flight, so a repeat of checkData does not stack
                                            // duplicate calls.
                                            if (call == null) {
                                                loadGroups()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            state = CloudState.NO_HUB
                        }
                    }
                    // Any old symbol list is dropped before the list for the chosen group is
                    // requested.
                    CloudState.HAS_GROUPS -> {
                        symbolsIDs = null

                        if (call == null) {
                            GlobalScope.launch {
                                supervisorScope {
                                    launch {
                                        withContext(Dispatchers.IO) {
                                            loadSymbols()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    CloudState.HAS_SYMBOLS -> { }
                }

                listener?.cloudStateChanged(state)
            }
        }

    fun hasRequest() = call != null
    fun isSymbolsLoaded() = synchronized(mutex) { state == CloudState.HAS_SYMBOLS }
    val isGroupLoaded get() = synchronized(mutex) { groups?.any() == true }

    /**
     * This is true only after symbols have fully loaded. During earlier states it gives false even
     * if an old list could still match.
     */
    fun hasSymbol(symbolID:String?) = synchronized(mutex) { symbolID != null && isSymbolsLoaded() && symbolsIDs?.contains(symbolID) == true }

    fun checkData() {
        synchronized(mutex) {
            // Assigning the same state re-runs that state's loading branch, so a stage that failed
            // earlier can be retried.
            state = state  // Kick it up for more data
        }
    }

    /**
     * The first choice is a group whose cash flag matches the account and whose address matches
     * the connection's trade server. Failing that, the first group with a matching cash flag is
     * used. For example, with groups [A(cash=false, addr=x), B(cash=false, addr=y)], a non-cash
     * account on server y gets B. On an unknown server it gets A. The result is null when there
     * are no groups or no group matches.
     */
    fun getCorrectGroup():String? {
        var group = groups?.firstOrNull { it.isCashServer == co.isCashAccountType && it.address.theSameAddress(co.cd.ttsInfo?.serverAddress) }?.serverName
        if (group.isNullOrEmpty()) {
            group = groups?.firstOrNull { it.isCashServer == co.isCashAccountType }?.serverName
        }
        return group
    }

    internal fun loadGroups() {
        synchronized(mutex) {
            try {
                // If api is null, request and call become null and nothing is enqueued.
                val request = api?.methods()?.getSymbolGroups()
                call = request
                request?.enqueue(object:Callback<ArrayList<SymbolGroup>> {

                    override fun onResponse(call: Call<ArrayList<SymbolGroup>>, response: Response<ArrayList<SymbolGroup>>) {
                        try {
                            synchronized(mutex) {
                                // Only the request that is still current is cleared, so a late
                                // callback from an old request cannot drop a newer one.
                                if (this@CloudManager.call == call)
                                    this@CloudManager.call = null
                                response.body()?.run {
                                    // Groups without a server name or address are discarded. If
                                    // none are left, the state does not change.
                                    val filtered = this.filterTo(arrayListOf()) { !it.serverName.isNullOrBlank() && !it.address.isNullOrBlank() }
                                    if (filtered.any()) {
                                        groups = filtered
                                        state = CloudState.HAS_GROUPS
                                        // The return leaves onResponse, skipping the listener call
                                        // below, because the state setter has already notified.
                                        // The finally block still broadcasts.
                                        return
                                    } else FxLog.warningRaw("API Hub: Groups: Empty array in response", null, AppComponent.MOBILE_HUB, false, co)
                                }
                                listener?.cloudStateChanged(state)
                            }
                        } catch (e:Exception) {
                            e.printStackTraceDebug()
                        } finally {
                            sendApiHubStateChangedMsg()
                        }
                    }

                    override fun onFailure(call: Call<ArrayList<SymbolGroup>>, t: Throwable) {
                        try {
                            try {
                                synchronized(mutex) {
                                    if (this@CloudManager.call == call)
                                        this@CloudManager.call = null
                                    // These two messages come from a cancelled or closed call.
                                    // Skipping them means a cancel caused by a state change does
                                    // not send another notification.
                                    if (t.message != "Socket closed" && t.message != "Canceled") {
                                        listener?.cloudStateChanged(state)
                                    }
                                }
                            } catch (e:Exception) {
                                e.printStackTraceDebug()
                            }
                        } finally {
                            Exception(t).printStackTraceDebug()
                            sendApiHubStateChangedMsg()
                        }
                    }
                })
            } catch (e:Exception) {
                e.printStackTraceDebug()
                FxLog.debug(e)
            }
        }
    }

    internal fun loadSymbols() {
        synchronized(mutex) {
            try {
                // The flag records whether a request was enqueued. When there is no matching group
                // or no api, the listener is still notified with the unchanged state.
                var callSet = false
                getCorrectGroup()?.run {
                    val request = api?.methods()?.getSymbols(this)
                    call = request
                    request?.run {
                        callSet = true
                        this.enqueue(object : Callback<ArrayList<String>> {

                            override fun onResponse(call: Call<ArrayList<String>>, response: Response<ArrayList<String>>) {
                                try {
                                    synchronized(mutex) {
                                        if (this@CloudManager.call == call)
                                            this@CloudManager.call = null

                                        // A null body leaves the state at HAS_GROUPS. A later
                                        // checkData can retry.
                                        response.body()?.run {
                                            symbolsIDs = this
                                            state = CloudState.HAS_SYMBOLS
                                        } ?: let {
                                            listener?.cloudStateChanged(state)
                                        }
                                    }
                                } finally {
                                    sendApiHubStateChangedMsg()
                                }
                            }

                            override fun onFailure(call: Call<ArrayList<String>>, t: Throwable) {
                                try {
                                    synchronized(mutex) {
                                        if (this@CloudManager.call == call)
                                            this@CloudManager.call = null
                                        if (t.message != "Socket closed" && t.message != "Canceled")
                                            listener?.cloudStateChanged(state)
                                    }
                                } finally {
                                    sendApiHubStateChangedMsg()
                                }
                            }
                        })
                    }
                }

                if (!callSet)
                    listener?.cloudStateChanged(state)
            } catch (e:Exception) {
                FxLog.debug(e)
            }
        }
    }

    /**
     * The call blocks on execute(), so it must run off the main thread. The result is null when no
     * group matches, the request fails or the body is null. Indicator IDs that the symbols
     * provider cannot resolve, and sales symbols, are left out.
     */
    fun loadSymbolsIndicator(indicatorType: String,
                             count: String = CloudManager.DEFAULT_SYMBOLS_INDICATOR_COUNT,
                             isAsc: String,
                             indicatorPeriod: String = CloudManager.DEFAULT_SYMBOLS_INDICATOR_PERIOD): ArrayList<Symbol>? {
        try {
            return getCorrectGroup()?.let {

                callIndicator = api?.methods()?.getSymbolIndicator(symbolGroupName = it, indicatorType = indicatorType,
                    count = count, isAsc = isAsc, indicatorPeriod = indicatorPeriod)

                val indicators = callIndicator?.execute()?.body()
                // After execute() returns, the field no longer holds the finished request.
                callIndicator = null
                indicators?.let {
                    val cd = co.cd
                    it.map { cd.symbolsProvider.getSymbolByID(cd, it.symbolID) }
                        .filterNotNull()
                        .filter { it.isSalesSymbol != true }
                        .toCollection(arrayListOf())
                }
            }
        } catch (e: Exception) {
            e.printStackTraceDebug()
            FxLog.debug(e)
        }
        return null
    }

    /**
     * This does the same work without blocking but returns raw symbol IDs. A null body gives an
     * empty list. Neither callback runs if no group matches or api is null, so callers must not
     * rely on one of them being called.
     */
    fun loadSymbolsIndicator(indicatorType: String, isAsc: String, callback: (ArrayList<String>) -> Unit, error: () -> Unit,
                             count: String = CloudManager.DEFAULT_SYMBOLS_INDICATOR_COUNT,
                             indicatorPeriod: String = CloudManager.DEFAULT_SYMBOLS_INDICATOR_PERIOD) {
        getCorrectGroup()?.run {
            api?.methods()?.getSymbolIndicator(symbolGroupName = this, indicatorType = indicatorType, count = count, isAsc = isAsc, indicatorPeriod = indicatorPeriod)?.enqueue(object : Callback<ArrayList<SymbolsIndicator>> {
                override fun onResponse(call: Call<ArrayList<SymbolsIndicator>>, response: Response<ArrayList<SymbolsIndicator>>) {
                    callback.invoke(response.body()?.mapTo(arrayListOf()){ it.symbolID } ?: arrayListOf())
                }

                override fun onFailure(call: Call<ArrayList<SymbolsIndicator>>, t: Throwable) {
                    Exception(t).printStackTraceDebug()
                    error.invoke()
                }
            })
        }
    }

    internal fun loadSettings() {
        // Settings are requested only while isGetting is false. Otherwise the state-change message
        // is sent at once.
        if (!isGotHubSettings()) {

            this.api?.methods()?.getSettingsV3(RequestServerSettings(
                brandId = co.brokerCode,
                serverName = co.serverAddress ?: "",
                login = co.ttsAccountInfo?.accountID ?: "",
                accountType = co.accountTypeCode(),
                applicationType = theApplicationType))?.enqueue(object : Callback<HubSettings?> {
                override fun onResponse(call: Call<HubSettings?>, response: Response<HubSettings?>) {
                    response.body()?.apply {
                        if (!settings.isNullOrEmpty()) {
                            try {
                                co.isFirstLogin.value.let { first_login ->
                                    "Received preferences from API Hub!\nFirst login: $first_login".let { msg ->
                                        FxLog.infoRaw(msg, msg, AppComponent.MOBILE_HUB, true, co)
                                    }

                                    // Settings that are forced, or all settings on first login,
                                    // are shown in the log. The full settings list still goes to
                                    // settingsManager.update below.
                                    val newSettings = settings.filter { it.forced || first_login }

                                    if (newSettings.any()) {
                                        "First login: $first_login\nReceived preferences from API Hub:\n${
                                            newSettings.joinToString(
                                                "\n",
                                                transform = { it.toString().replace("SettingsItem", "") })
                                        }".let {
                                            FxLog.infoRaw(it, "First login:${first_login}${"\nmsg"}", AppComponent.MOBILE_HUB, false, co)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTraceDebug()
                                FxLog.debug(e)
                            }

                            this@CloudManager.settingsManager?.update(settings = settings)
                        }
                    }
                    // Both outcomes send the state-change message and refresh the first-login
                    // state, including when the body or its settings are empty.
                    sendApiHubStateChangedMsg()
                    co.refreshFirstLoginState()
                }

                override fun onFailure(call: Call<HubSettings?>, t: Throwable) {
                    FxLog.warningRaw("Failure on received preferences from API Hub!\nFirst login: ${co.isFirstLogin.value}", null,
                        AppComponent.MOBILE_HUB, false, co)
                    Exception(t).printStackTraceDebug()
                    sendApiHubStateChangedMsg()
                    co.refreshFirstLoginState()
                }
            })
        }
        else {
            sendApiHubStateChangedMsg()
        }
    }

    /**
     * This lock guards state, call, groups and symbolsIDs, and both the setters and the Retrofit
     * callbacks use it.
     */
    val mutex = Any()

    fun sendApiHubStateChangedMsg() {
        // The flag is set before broadcasting, so anything that reacts to the message sees the
        // download as attempted.
        isHubSettingsTryDownload = true
        theApp.sendMessageToApp(AppMessages.MSG_MOBILE_HUB_STATE_CHANGE, co.initBundle)
    }
}
