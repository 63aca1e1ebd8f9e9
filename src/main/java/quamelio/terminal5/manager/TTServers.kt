/*
 * Keeps a process-wide registry of trading servers and their brokers. It fills the registry from a
 * downloaded JSON list, bundled asset lists and a copy stored in preferences, and answers lookups
 * by ID, address, name and cabinet URL. loadServers runs its sources in a fixed order on a
 * background coroutine, and every source goes through parseBrandsServersJson. That method collects
 * brokers and servers first, then merges them under the locks of the two Vectors through
 * addNewBrokerInfo and addNewServerInfo, where the replace flag decides whether incoming entries
 * overwrite existing ones. Several lookups read through serversCollection, which can start a load
 * when the registry is empty.
 */
package quamelio.terminal5.manager

import quamelio.terminal5.cabinet.CabinetConnection
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Vector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.retrofit.api.BrokerDownloadsAPI
import quamelio.terminal5.data.broker.AccRegistrationItem
import quamelio.terminal5.data.broker.BrokerInfo
import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.helper.getAppWebBrandId
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.theAppDefaultBrandName
import quamelio.terminal5.helper.theAppNetworkFacebook
import quamelio.terminal5.helper.theAppNetworkLinkedIn
import quamelio.terminal5.helper.theAppNetworkTelegram
import quamelio.terminal5.helper.theAppNetworkTwitter
import quamelio.terminal5.helper.theAppWebCode
import quamelio.terminal5.helper.theApp
import quamelio.terminal5.helper.theSameAddress

import timber.log.Timber

@Deprecated("")
object TTServers {
    /**
     * Reads the size under the serversInfo monitor, the same lock every compound change in this
     * object takes.
     */
    val isEmpty: Boolean
        get() = synchronized(serversInfo) { serversInfo.isEmpty() }

    /**
     * Returns the live Vector, not a copy. Loading is asynchronous, so the first call on an empty
     * registry returns it still empty and it fills in later.
     */
    val serversCollection: Collection<ServerInfo>
        get() = synchronized(serversInfo) {
            if (isEmpty && !initialLoadingInProgress) {
                loadServers()
            }
            serversInfo
        }

    /**
     * The Vector's own monitor guards multi-step changes such as remove-then-add during a replace.
     */
    private val serversInfo = Vector<ServerInfo>(2)


    /**
     * True when the dynamic-list flag is set, or when the app connection's broker is native. It is
     * also true when there is no connection, because a null brand makes isNativeBrand != false
     * evaluate to true.
     */
    private val showNetworkLinks: Boolean
        get() {
            return GlobalPreferenceManager.isDynamicServersList.value || theAppConnectionBrand?.isNativeBrand != false
        }
    /**
     * Each network getter returns an empty string while showNetworkLinks is true, and the
     * app-level value otherwise.
     */
    val theNetworkFacebook: String
        get() = if (showNetworkLinks) "" else theAppNetworkFacebook
    val theNetworkTwitter: String
        get() = if (showNetworkLinks) "" else theAppNetworkTwitter
    val theNetworkLinkedIn: String
        get() = if (showNetworkLinks) "" else theAppNetworkLinkedIn
    val theNetworkTelegram: String
        get() = if (showNetworkLinks) "" else theAppNetworkTelegram


    /**
     * The volatile flag is set before the coroutine starts, so calls from serversCollection or
     * getFirstVisibleOrAny made during a load return at once instead of starting a second one.
     */
    internal fun loadServers() {
        if (initialLoadingInProgress) {
            return
        }
        initialLoadingInProgress = true
        // сначала скачиваем список серверов, если не удалось - грузим встроенный release-список,
        // в отладочной сборке дополнительно грузим встроенный debug-список, затем сервера из менеджера аккаунтов
        GlobalScope.launch {
            // Each runBlocking step finishes before the next begins, so the order is fixed:
            // download (or the release asset), then the debug asset, then stored data. Each step
            // catches its own errors, so a failing source does not stop the later ones.
            runBlocking {
                try {
                    Timber.e("~~~~~~ ~~~~~~ ~~~~~~ downloadServersList()")
                    // This returns false both on failure and when another download is already
                    // running, so the release asset is also loaded in the second case.
                    val served = downloadServersList()
                    if (!served) {
                        Timber.e("~~~~~~ ~~~~~~ ~~~~~~ loadBuiltInServers()")
                        // The release asset is parsed with replace = true, so its entries
                        // overwrite matching ones already present.
                        loadBuiltInServersRelease()
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            runBlocking {
                try {
                    if (isDebugBuild()) {
                        Timber.e("~~~~~~ ~~~~~~ ~~~~~~ loadBuiltInServersDevelop()")
                        // The debug asset uses skipExisting = true, so it only adds servers that
                        // no earlier source provided.
                        loadBuiltInServersDevelop()
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

            runBlocking {
                Timber.e("~~~~~~ ~~~~~~ ~~~~~~ loadServersFromAccountManager()")
                // Runs last and merges with replace = false, so entries already in the registry
                // win over the stored copy.
                loadServersFromAccountManager()
            }
            // Writes only if a download succeeded at some point. Registries built from assets or
            // stored data alone are not saved.
            saveToPreferences()
            // The flag is cleared only after all three steps and the save, so loadServers cannot
            // be re-entered until then.
            initialLoadingInProgress = false
        }
    }

    @Volatile
    var initialLoadingInProgress = false
    /**
     * These one-shot flags turn false even when loading the asset failed, so each asset is tried
     * at most once per process.
     */
    private var builtInDevelopServersNotLoaded = true
    private var builtInReleaseServersNotLoaded = true

    private suspend fun loadBuiltInServersDevelop() {
        if (builtInDevelopServersNotLoaded) {
            loadBuiltInServers("servers-debug.json", skipExisting = true)
        }
        builtInDevelopServersNotLoaded = false
    }

    private suspend fun loadBuiltInServersRelease() {
        if (builtInReleaseServersNotLoaded) {
            loadBuiltInServers("servers-release.json", skipExisting = false)
        }
        builtInReleaseServersNotLoaded = false
    }

    /**
     * The reader drops line terminators while joining lines. This is harmless for JSON, because
     * raw newlines are only whitespace between tokens. A missing asset or bad JSON is only logged,
     * and the registry keeps what it had.
     */
    private suspend fun loadBuiltInServers(assetJsonFile: String, skipExisting: Boolean) {
        withContext(Dispatchers.IO) {
            Timber.e(assetJsonFile)

            val builder = StringBuilder()
            var br: BufferedReader? = null
            try {
                br = BufferedReader(InputStreamReader(theApp.assets.open(assetJsonFile)))

                var line = br.readLine()
                while (line != null) {
                    builder.append(line)
                    line = br.readLine()
                }
                val jsonObj = JSONObject(builder.toString())
                parseBrandsServersJson(jsonObj, replace = !skipExisting)
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                try {
                    // A failure while closing is ignored so it cannot hide the parse result.
                    br?.close()
                } catch (ignored: IOException) {
                }
            }
            Timber.e("~~~~~~ ~~~~~~ END loadBuiltInServers($assetJsonFile)")
        }
    }

	/**
	 * The stored JSON is the one written by saveToPreferences. If it is missing or invalid, the
	 * JSONObject constructor throws and TTAccounts.loadServersData is skipped for this call. res
	 * is used only for the log line.
	 */
	internal suspend fun loadServersFromAccountManager() {
		withContext(Dispatchers.Default) {
            var res = false
			try {
				val jsonObj = JSONObject(GlobalPreferenceManager.applicationServers.value)
				res = parseBrandsServersJson(jsonObj, false)
                if (TTAccounts.loadServersData()) {
                    res = true
                }
			} catch (e: Exception) {
				Timber.e(e)
			}
			Timber.e("~~~~~~ ~~~~~~ END loadServersFromAccountManager(): $res")
		}
	}

    /**
     * Starts a download directly, outside loadServers, until one has succeeded. A second download
     * cannot start, because downloadServersList returns early while one is running.
     */
    fun refreshServersListIfNeeded() {
        if (!serversDownloaded) {
            GlobalScope.launch {
                downloadServersList()
            }
        }
    }

    /**
     * Set only when a response body is parsed. An unsuccessful response or a null body keeps the
     * previous value, so an earlier success stays visible.
     */
    var serversDownloaded = false
    /**
     * Once set by a successful download it never resets, and it gates every later
     * saveToPreferences.
     */
    private var saveChanges = false
    @Volatile
    private var serversAreDownloading = false
    private suspend fun downloadServersList(): Boolean {
        // Reads the flag outside the lock, so this log text may not match the decision made just
        // below.
        Timber.e("~~~~~~~~~~~~~~~~~~~~~~~ downloadServersList #0 ${if (serversAreDownloading) "downloading in progress - SKIPPING request" else ""}")
        // Check-and-set under one monitor means only one caller proceeds. Others return false at
        // once without waiting for the running download.
        synchronized(this) {
            if (serversAreDownloading) return false
            serversAreDownloading = true
        }
        withContext(Dispatchers.IO) {
            try {
                val api = BrokerDownloadsAPI(false).methods()
                val response = api.getBrokerServersJson(theAppWebCode)
                if (response.isSuccessful) {
                    response.body()?.let { json ->
                        val jsonString = json.toString()
                        // The body is parsed whatever its length. Only bodies longer than 32
                        // characters are also cached in preferences.
                        if (jsonString.length > 32) {
                            GlobalPreferenceManager.lastDownloadedServersJson.value = jsonString
                        }
                        // replace = true lets downloaded brokers and servers overwrite matching
                        // entries from any other source.
                        serversDownloaded = parseBrandsServersJson(JSONObject(jsonString), replace = true)
                        if (serversDownloaded) {
                            GlobalPreferenceManager.isDynamicServersList.value = true
                            saveChanges = true
                        }
                    }
                    Timber.e("~~~~~~~~~~~~~~~~~~~~~~~ downloadServersList #1 __SUCCESS : $serversDownloaded")
                } else {
                    Timber.e("~~~~~~~~~~~~~~~~~~~~~~~ downloadServersList #1 UNSUCCESS")
                }
            } catch (e: IOException) {
                Timber.e(e)
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                // Clearing the flag in finally lets a later call retry even after an exception.
                serversAreDownloading = false
            }
        }
        Timber.e("~~~~~~~~~~~~~~~~~~~~~~~ downloadServersList #2 EXIT $serversDownloaded")
        // Returns the field, so after an earlier success this can be true even if this request
        // failed.
        return serversDownloaded
    }

    /**
     * Labels for the account-opening URL type. getVariantsOpenTradeAccount compares against the
     * same text, ignoring case.
     */
    const val INTERNAL = "Internal"
    const val EXTERNAL = "External"

    /**
     * Exact, case-sensitive match on listableId, unlike getBrokerInfoByListable, which ignores
     * case.
     */
    fun brokerByListableId(id: String?): BrokerInfo? {
        synchronized(brokersCollection) {
            return brokersCollection.firstOrNull { it.listableId == id }
        }
    }

    // если replace == true то добавляется всё, при этом если в списке уже существует вариант с адресом
    // или самим ID то он удаляется из списка, и добавляются все распарсенные брокеры и серверы,
    // так что можно безопасно перегружать и обновлять все доступные сервера
    //
    // если replace == false то уже существующие брокеры и серверы остаются, добавляются только новые
    internal fun parseBrandsServersJson(jsonObj: JSONObject, replace: Boolean = false): Boolean {
        // Results are gathered in these lists and applied only after the whole JSON is read, so
        // lookups made during parsing still see the old registry.
        val newBrokers = ArrayList<BrokerInfo>()     // filter brokers with servers
        val newServers = ArrayList<ServerInfo>()
        val oldServers = ArrayList<ServerInfo>()
        try {
            Timber.w("$jsonObj")
            // в отладочной сборке дополнительно читаем brokers-debug
            val optNames = if (isDebugBuild()) {
                arrayOf("brokers", "brokers-debug")
            } else {
                arrayOf("brokers")
            }
            // Becomes true if any named array exists, even an empty one. In that case the method
            // goes on and returns false only because no server was collected.
            var parsed = false
            optNames.forEach { optName ->
                jsonObj.optJSONArray(optName)?.let { arrBrokers ->
                    for (iB in 0 until arrBrokers.length()) {
                        // парсим данные о брокере
                        val jsonBroker = arrBrokers.getJSONObject(iB)

                        // Brokers without a servers array, or with an empty one, are skipped
                        // entirely and never reach the broker collection.
                        jsonBroker.optJSONArray("servers")?.let { arrServers ->
                            if (arrServers.length() > 0) {
                                // When not replacing, a broker already registered under the same
                                // listableId is reused, so the new servers attach to the existing
                                // object.
                                var broker = BrokerInfo.load(jsonBroker)
                                val lastBroker = brokerByListableId(broker.listableId)
                                if (!replace && lastBroker != null) {
                                    // заменяем на тот, который уже в коллекции
                                    broker = lastBroker
                                }
                                // парсим данные о серверах относящиеся к этому бренду
                                newBrokers.add(broker)
                                for (iT in 0 until arrServers.length()) {
                                    val jsonServer = arrServers.getJSONObject(iT)
                                    val ts = ServerInfo.load(jsonServer, broker)
                                    // ищем уже существующий сервер сначала по ключу, затем по адресу
                                    val differs = getServerInfoByListable(ts.listableId)
                                    // ID match wins; the address is tried only when no server has
                                    // that listableId.
                                    val different = differs ?: getServerInfoByAddress(ts.address)
                                    // Example: with replace = false, a known server is dropped and
                                    // an unknown one is queued. With replace = true, both are
                                    // queued and the known one is marked for removal.
                                    if (different == null) {
                                        // такого нет - добавляем вне зависимости от значения реплейс
                                        newServers.add(ts)
                                    } else if (replace) {
                                        // есть и реплейс - добавляем и удаляем старый из serversInfo
                                        newServers.add(ts)
                                        // The old entry is removed before addNewServerInfo
                                        // below, so that it doesn't match it again.
                                        oldServers.add(different)
                                    }
                                }
                            } // есть серверы
                        } // массив серверов
                    } // все бренды+серверы
                    parsed = true
                }
            }
            if (!parsed) {
                return false
            }
            when {
                // Brokers and servers are merged under separate locks, one after the other, so a
                // reader can briefly see new brokers before their servers.
                newBrokers.size > 0 -> synchronized(brokersCollection) {
                    newBrokers.forEach { addNewBrokerInfo(it, replace = replace) }
                }
            }
            when {
                newServers.size > 0 -> synchronized(serversInfo) {
                    serversInfo.removeAll(oldServers)
                    newServers.forEach { addNewServerInfo(it, replace = replace) }
                }
            }
            Timber.i(
                newServers.joinToString(
                    separator = ";\n",
                    prefix = "\n",
                    postfix = "\nTotal:${newServers.size}"
                ) { it.toString() }
            )
        } catch (e: Exception) {
            Timber.e(e)
            return false
        }
        // Returns true only if at least one server was collected. A JSON that only updates brokers
        // counts as a failure for downloadServersList.
        return newServers.size > 0
    }


    /**
     * get first server visible for login, or any server
     */
    internal fun getFirstVisibleOrAny(): ServerInfo? {
        // An empty registry starts an asynchronous load and returns null this time. Otherwise it
        // prefers the first login-visible server, then any server.
        synchronized(serversInfo) {
            if (isEmpty)
                loadServers()
            return serversInfo.firstOrNull { it.isVisibleForLogin() } ?: serversInfo.firstOrNull()
        }
    }

    /**
     * The match requires the same address plus the same brokerName or brokerListableId. updateBY
     * is called on a match in both modes. With replace the match is swapped for si; without it si
     * is not stored. The argument is returned in every case, even when skipped, not the stored
     * entry.
     */
    fun addNewServerInfo(si: ServerInfo, replace: Boolean = false): ServerInfo {
        synchronized(serversInfo) {
            val ns = isNewServerAddressAndBroker(si)
            ns?.updateBY(si)
            if (replace && ns != null) {
                serversInfo.remove(ns)
                Timber.w("REPLACE ServerInfo (New->Old): '$si' -> '$ns'")
            }

            if (!replace && ns != null) {
                Timber.w("SKIPPED ServerInfo: $si")
            } else {
                serversInfo.add(si)
                Timber.i("New ServerInfo: $si")
            }
        }
        return si
    }
    /**
     * Returns the existing entry that matches si, or null when si is not yet in the registry.
     */
    private fun isNewServerAddressAndBroker(si: ServerInfo): ServerInfo? {
        synchronized(serversInfo) {
            return serversInfo.firstOrNull { it.address.theSameAddress(si.address) && (it.brokerName == si.brokerName || it.brokerListableId == si.brokerListableId) }
        }
    }

    /**
     * Broker names use String.compareTo, which is case-sensitive, so "a" sorts after "Z".
     */
    val defaultServerInfoComparator = Comparator<ServerInfo> { l, r ->
        when (val cmp = l.brokerName.compareTo(r.brokerName)) {
            // Same broker name: orders by ascending metric. Equal metrics give 0.
            0    -> l.metric.compareTo(r.metric)
            else -> cmp
        }
    }


    // region Brands Collection
    private val brokersCollection = Vector<BrokerInfo>(2).apply {
        // Seeded with BrokerInfo.unknown so the collection is never empty and lookups can return
        // that broker.
        add(BrokerInfo.unknown)
    }
    private val brokerByListableIdMap = LinkedHashMap<String, BrokerInfo>()

    /**
     * Matches first by listableId ignoring case, then by equal name plus same traderRoomUrl. A
     * replace swaps the old object out; otherwise the incoming one is skipped. bi is returned
     * either way.
     */
    fun addNewBrokerInfo(bi: BrokerInfo, replace: Boolean = false): BrokerInfo {
        synchronized(brokersCollection) {
            var bb = getBrokerInfoByListable(bi.listableId)
            if (bb == null)
                bb = brokersCollection.firstOrNull {
                    it.name == bi.name && it.traderRoomUrl.theSameAddress(bi.traderRoomUrl)
                }
            if (bb == null) {
                brokersCollection.add(bi)
                brokerByListableIdMap[bi.listableId] = bi
                Timber.i("New Broker: $bi")
            } else if ( replace ) {
                brokersCollection.remove(bb)
                brokersCollection.add(bi)
                brokerByListableIdMap[bi.listableId] = bi
                Timber.w("Replace broker (New->Old): '$bi' -> '$bb'")
            } else {
                Timber.e("SKIPPED Broker: $bi")
            }
        }
        return bi
    }
    /**
     * Only brokers whose isValid is true are serialized, under the key "brokers". That is the key
     * parseBrandsServersJson reads when the stored copy is loaded back.
     */
    private val brandsJson: JSONObject
        get() {
            val arrBrokers = JSONArray()
            synchronized(brokersCollection) {
                brokersCollection.forEach { if (it.isValid) arrBrokers.put(it.getJsonObject()) }
            }
            return JSONObject().put("brokers", arrBrokers)
        }

    /**
     * Both are null when there is no app connection.
     */
    private val theAppConnectionServerInfo: ServerInfo? get() = MultiConnectionManager.getAppConnection()?.serverInfo
    private val theAppConnectionBrand: BrokerInfo? get() = theAppConnectionServerInfo?.broker


    /**
     * The getter resolves the stored ID against the current registry, so it yields null until that
     * server is loaded. Setting null clears the stored ID.
     */
    internal var theLatestTTS: ServerInfo?
        get() = if (GlobalPreferenceManager.lastServerInfoId.exists()) {
            getServerInfoByListable(GlobalPreferenceManager.lastServerInfoId.value)
        } else null
        set(it) {
            if ( it != null ) GlobalPreferenceManager.lastServerInfoId.value = it.listableId
            else GlobalPreferenceManager.lastServerInfoId.clear()
        }

    /**
     * Never null: the last resort is a new ServerInfo("", ""), which is not added to the registry.
     */
    val theLastServerOrAny: ServerInfo
        get() {
            return theLatestTTS ?: getFirstVisibleOrAny() ?: ServerInfo("", "")
        }

    fun refreshDefaultNameIfNeeded(address: String, name: String?) {
        // Matches on the stored last address but renames the entry found by the stored last ID.
        if (name != null && GlobalPreferenceManager.lastServerAddress.getStored().theSameAddress(address)) {
            getServerInfoByListable(GlobalPreferenceManager.lastServerInfoId.value)?.name = name
        }
    }


    fun getNameByUrlOrUrl(serverAddress: String): String {
        synchronized(serversInfo) {
            val srv = getServerInfoByAddress(serverAddress)
            // Falls back to the address when no server matches or the server's name is blank.
            return srv?.name?.let { if (it.isBlank()) serverAddress else it } ?: serverAddress
        }
    }

    /**
     * A null brandName never matches. Broker names are compared ignoring case, and the default is
     * the app's default brand name.
     */
    fun getServerInfoByAddressAndBrand(serverAddress: String?, brandName: String? = theAppDefaultBrandName): ServerInfo? {
        synchronized(serversInfo) {
            if (serverAddress.isNullOrBlank()) return null
            serversCollection.forEach {
                if (serverAddress.theSameAddress(it.address) && brandName != null && brandName.equals(it.brokerName, true)) {
                    return it
                }
            }
        }
        return null
    }

    fun getServerInfoByAddress(serverAddress: String?): ServerInfo? {
        if (!serverAddress.isNullOrBlank()) {
            synchronized(serversInfo) {
                // If several brokers share an address, the first entry in registry order wins.
                return serversCollection.firstOrNull { serverAddress.theSameAddress(it.address) }
            }
        }
        return null
    }

    fun getServerInfoByName(serverName: String?): ServerInfo? {
        if (!serverName.isNullOrBlank()) {
            synchronized(serversInfo) {
                // Matches ignoring case on equality, on the server name ending with the query, or
                // on the query ending with the server name. Example: "Demo" finds "Broker-Demo",
                // and "Broker-Demo" finds "Demo". The non-blank check stops a blank name from
                // matching every query, since any string ends with "".
                return serversInfo.firstOrNull {
                    it.name.equals(serverName, true) ||
                            it.name.endsWith(serverName, true) ||
                            (it.name.isNotBlank() && serverName.endsWith(it.name,true))
                }
            }
        } else
            return null
    }

    fun getServerInfoByListable(listableId: String?): ServerInfo? {
        if (!listableId.isNullOrBlank()) {
            synchronized(serversInfo) {
                return serversCollection.firstOrNull { it.listableId.equals(listableId, true) }
            }
        } else
            return null
    }

    fun getBrokerInfoByListable(listableId: String?): BrokerInfo? {
        if (!listableId.isNullOrBlank()) {
            synchronized(brokersCollection) {
                // The ID is compared ignoring case.
                return brokersCollection.firstOrNull { it.listableId.equals(listableId, true) }
            }
        } else
            return null
    }

    fun getBrokerByCabinet(cabinetAddress: String?, apiAddress: String?): BrokerInfo? {
        val hasCabinet = cabinetAddress.isNotNullOrBlank()
        val hasApi = apiAddress.isNotNullOrBlank()
        if (!(hasCabinet || hasApi)) return null
        synchronized(brokersCollection) {
            // Priority: a broker matching both URLs, then one matching the cabinet URL, then one
            // matching the API URL. Example: if no broker has both, the first broker with the same
            // cabinet URL is taken before any API-only match.
            var brokerByCabinet = if (hasCabinet && hasApi) {
                brokersCollection.firstOrNull { it.traderRoomApiUrl.theSameAddress(apiAddress) && it.traderRoomUrl.theSameAddress(cabinetAddress) }
            } else null
            if (brokerByCabinet == null) {
                brokerByCabinet = if (hasCabinet) {
                    brokersCollection.firstOrNull { it.traderRoomUrl.theSameAddress(cabinetAddress) }
                } else null
                if (brokerByCabinet == null && hasApi) {
                    brokerByCabinet = brokersCollection.firstOrNull { it.traderRoomApiUrl.theSameAddress(apiAddress) }
                }
            }
            return brokerByCabinet
        }
    }
// endregion

    // region variants of the legacy logon
    /**
     * Servers offered for a login with a password: those visible for login.
     */
    fun getVariantsLoginToTTS(): ArrayList<ServerInfo> = synchronized(serversInfo) {
        // Returns a copy, so callers can iterate without holding the lock.
        ArrayList(serversInfo.filter { it.isVisibleForLogin() })
    }

    /**
     * Every known server, for the server list whose pick goes back to the logon form.
     */
    fun getAllForLoopBack(): ArrayList<ServerInfo> = synchronized(serversInfo) { ArrayList(serversInfo) }

    /**
     * Login-visible servers with an account-opening page, each as a registration item of its
     * broker.
     */
    fun getVariantsOpenTradeAccount(): List<AccRegistrationItem> = synchronized(serversInfo) {
        serversInfo.filter { it.isVisibleForLogin() && it.openAccountUrl.isNotBlank() }.map {
            // A type of "Internal", in any case, marks the item as internal.
            AccRegistrationItem(it.listableTitle, it.listableId, it.openAccountUrl, it.openAccountUrlType.equals("Internal", true),
                it.brokerName, theApp.resources.getAppWebBrandId())
        }
    }

    /**
     * Enabled brokers with a client cabinet, each as the cabinet page to sign up on.
     */
    fun getVariantsCabinetSignUp(): List<AccRegistrationItem> = synchronized(brokersCollection) {
        brokersCollection.filter { it.enabled && it.traderRoomUrl.isNotBlank() }.map {
            // Cabinet items carry an empty broker name and are never marked internal.
            AccRegistrationItem(it.name, it.listableId, it.traderRoomUrl, false, "", theApp.resources.getAppWebBrandId())
        }
    }

    /**
     * Enabled brokers whose client cabinet takes a login with e-mail and password.
     */
    val variantsLoginCabinetByCreds: List<BrokerInfo>
        get() = synchronized(brokersCollection) { brokersCollection.filter { it.enabled && it.traderRoomApiUrl.isNotBlank() } }

    fun getBrokerByName(name: String?): BrokerInfo? {
        if (name.isNullOrBlank()) return null
        synchronized(brokersCollection) {
            // The query is trimmed; stored names are compared as they are.
            return brokersCollection.firstOrNull { it.name.equals(name.trim(), ignoreCase = true) }
        }
    }

    /**
     * With no cabinet address, only the API-URL step of getBrokerByCabinet can match.
     */
    fun getBrokerByApiUrl(apiUrl: String?): BrokerInfo? = getBrokerByCabinet(null, apiUrl)
    // endregion

    fun getOrCreateServerInfoByAddress(serverAddress: String): ServerInfo {
        // A created server is not added to the registry. Its broker falls back to
        // BrokerInfo.unknown when getBrokerByTts finds nothing.
        return getServerInfoByAddress(serverAddress) ?: ServerInfo(serverAddress).apply {
            broker = getBrokerByTts(serverAddress) ?: BrokerInfo.unknown
        }
    }

    // ищет по ID (кроме ID с префиксом бренда по умолчанию), иначе по адресу; в коллекцию новый сервер не добавляется
    fun getOrCreateServerInfoBy(serverInfoId: String?, serverAddress: String): ServerInfo {
        // When the ID misses or is skipped, the address lookup may return a new, unregistered
        // object.
        val byId = if (serverInfoId != null && !serverInfoId.startsWith(theAppDefaultBrandName + "@")) getServerInfoByListable(serverInfoId) else null
        with(byId ?: getOrCreateServerInfoByAddress(serverAddress)) {
            Timber.e("ConnectionObject ServerInfo: " + this.toLog())
            return this
        }
    }

    fun getBrokerByTts(address: String?): BrokerInfo? {
        synchronized(serversInfo) {
            return getServerInfoByAddress(address)?.broker
        }
    }


    /**
     * The broker is added before its server. Both use replace = false, so existing entries are
     * kept, and null input is ignored.
     */
    @JvmStatic
    fun addIfNew(serverInfo: ServerInfo?) {
        if (serverInfo != null) {
            TTServers.addNewBrokerInfo(serverInfo.broker, replace = false)
            TTServers.addNewServerInfo(serverInfo, replace = false)
        }
    }

    /**
     * Adds the trading server of every account the cabinet reported; servers already known are
     * kept as they are.
     */
    fun addAccountsFromCabinet(cc: CabinetConnection) {
        // Accounts with a null or blank tradingPlatformUrl are skipped.
        cc.cabinetAccounts.forEach { acc ->
            acc.tradingPlatformUrl?.takeIf { it.isNotBlank() }?.let { addIfNew(getOrCreateServerInfoByAddress(it)) }
        }
    }


    internal fun saveToPreferences() {
        if (saveChanges) {
            Timber.e("~~~~~~ ~~~~~~ saveToPreferences()")
			// Serializes the whole broker collection, replacing any earlier stored copy.
			GlobalPreferenceManager.applicationServers.value = brandsJson.toString()
        }
    }
}
