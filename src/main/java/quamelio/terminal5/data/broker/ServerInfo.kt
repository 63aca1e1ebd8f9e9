/*
 * Describes one trading server entry: its address, display name, metric, public and develop flags,
 * account-opening URL and the broker it belongs to. Gson can fill it through the alternate key
 * names on each field, while load builds it from a broker's JSON server entry. The owning broker
 * is not stored; each access looks it up from brokerListableId through TTServers, and a blank
 * brokerName or brokerCode falls back to that broker's value. The listable id, title and group
 * title shown in lists are all derived from these fields.
 */
package quamelio.terminal5.data.broker

import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.optStringOrEmpty
import quamelio.terminal5.helper.optStringOrNullNull
import quamelio.terminal5.helper.theAppDefaultBrandName
import quamelio.terminal5.helper.theSameAddress
import quamelio.terminal5.manager.TTServers

class ServerInfo(
        serverAddress: String,
        serverName: String = serverAddress,
        serverDescription: String? = null,
        serverMetric: Int = 99,
        registrationService: String? = null,
        isPublic: Boolean = true,
        isDevelopServer: Boolean = false
): IListable {

    @SerializedName(alternate = ["Name", "title"], value = "name")
    var name = ""

    @SerializedName(alternate = ["Metric"], value = "metric")
    var metric = 99

    @SerializedName(alternate = ["OpenAccountUrl", "urlOpenAccount", "regServiceUrl"], value = "openAccountUrl")
    var openAccountUrl = ""

    @SerializedName(alternate = ["UrlType"], value = "urlType")
    var openAccountUrlType = ""

    @SerializedName(alternate = ["brokerId"], value = "brokerListableId")
    var brokerListableId = BrokerInfo.unknown.listableId

    /**
     * Setting this also fixes listableId to name@address, so later reads of listableId no longer
     * follow broker changes.
     */
    @SerializedName(alternate = ["BrandName", "brandName"], value = "brokerName")
    var brokerName = theAppDefaultBrandName
        get() = if (field.isBlank()) broker.name else field
        set(value) {
            field = value
            // the listable id follows the broker name
            listableId = value + "@" + address
        }

    @SerializedName(alternate = ["brandCode", "BrandCode", "broker"], value = "brokerCode")
    var brokerCode = ""
        get() = if (field.isBlank()) broker.code else field

    @SerializedName(alternate = ["Address", "url"], value = "address")
    val address: String

    @SerializedName(alternate = ["Develop", "DevelopServer", "isDevelopServer"], value = "develop")
    var isDevelopServer: Boolean

    @SerializedName(alternate = ["Public"], value = "public")
    var isPublic: Boolean

    /**
     * While the backing field is blank the id is rebuilt on every read, e.g. broker name "B" and
     * address "srv1:443" give "B@srv1:443".
     */
    override var listableId: String = ""
        get() = if (field.isBlank()) brokerName + "@" + address else field

    override var listableDescription: String? = null
        get() = address.ifBlank { listableTitle }

    var recent: Boolean? = null
    var isRecent = false

    /**
     * Assigning a broker copies its code, name and listable id; the name assignment also rewrites
     * listableId through the brokerName setter.
     */
    var broker: BrokerInfo
        get() = TTServers.getBrokerInfoByListable(brokerListableId) ?: BrokerInfo.unknown
        set(brokerInfo) {
            brokerCode = brokerInfo.code
            brokerName = brokerInfo.name
            brokerListableId = brokerInfo.listableId
        }

    val nameOrAddress get() = name.ifBlank { address }

    /**
     * Non-public servers get a leading asterisk, e.g. a hidden server with a blank name and
     * address "h:1" shows "*h:1".
     */
    override val listableTitle: String get() = (if (isPublic) "" else "*") + name.ifBlank { address }

    /**
     * The develop suffix is checked first; only a non-develop server that is neither public nor
     * recent gets " - hidden".
     */
    override val listableGroupTitle get() = brokerName + if (isDevelopServer) " - develop" else if(!isPublic && !isRecent) " - hidden" else ""

    /**
     * Also true when the name only repeats the address, as judged by theSameAddress.
     */
    fun isNameBlank() = name.isBlank() || name theSameAddress address

    /**
     * Debug builds offer every server for login regardless of its flags.
     */
    fun isVisibleForLogin() = isPublic || isRecent || isDebugBuild()

    /**
     * The name doubles as the description, and the server is marked non-public after init has
     * already run.
     */
    constructor(serverAddress: String, serverName: String): this(serverAddress, serverName, serverName) {
        listableDescription = listableTitle
        isPublic = false
    }

    /**
     * Runs after the property initializers above, so these assignments override their defaults;
     * address can only be assigned here.
     */
    init {
        address = serverAddress
        name = serverName
        listableDescription = serverDescription?.ifBlank { listableTitle } ?: listableTitle
        metric = serverMetric
        // A null registration service leaves openAccountUrl as the empty string.
        registrationService?.let { openAccountUrl = it }
        this.isPublic = isPublic
        this.isDevelopServer = isDevelopServer
    }

    /**
     * Inside with, unqualified names read from newSI. Address, brokerName, brokerCode and
     * listableId are left untouched, so this object keeps its own id.
     */
    fun updateBY(newSI: ServerInfo) {
        with (newSI) {
            this@ServerInfo.name = name
            this@ServerInfo.metric = metric
            this@ServerInfo.isRecent = isRecent
            this@ServerInfo.isPublic = isPublic
            this@ServerInfo.openAccountUrl = openAccountUrl
            this@ServerInfo.openAccountUrlType = openAccountUrlType
            this@ServerInfo.isDevelopServer = isDevelopServer
            this@ServerInfo.brokerListableId = brokerListableId
        }
    }

    /**
     * Example: a public develop server gives "id:brokerId:D:address".
     */
    fun toLog() = listableId + ":" + brokerListableId + ":" + (if (isPublic) "" else "*") +
            (if (isDevelopServer) "D" else "") + ":" + address

    override fun toString(): String {
        val title = listableTitle
        val pub = (if (isPublic) "" else "*")
        val dev = (if (isDevelopServer) "D" else "")
        val met = metric
        val addr = address
        // desc is null, printed as "null", when the description equals the title.
        val desc = listableDescription.takeIf { (it != title )}
        val acUT = openAccountUrlType
        val acU = openAccountUrl
        val brId = brokerListableId
        return "$title:$pub$dev:$met:$addr:$desc:$acUT:$acU:$brId"
    }

    companion object {
        /**
         * Metric defaults to 66 rather than the constructor's 99. The brand is attached after
         * construction, so the brokerName setter pins listableId to the brand name and address.
         */
        fun load(server: JSONObject, brand: BrokerInfo): ServerInfo
        {
            val address     = server.optStringOrEmpty("address")
            val name        = server.optStringOrEmpty("name")
            val regService  = server.optStringOrNullNull("openAccountUrl")

            val metric      = server.optInt("metric", 66)
            val develop     = server.optBoolean("develop", false)

            // A disabled brand hides all its servers even when the JSON marks them public.
            val isPublic = brand.enabled && server.optBoolean("public", false)

            val si = ServerInfo(address, name, registrationService = regService, serverMetric = metric, isDevelopServer = develop, isPublic = isPublic)
            si.openAccountUrlType = server.optStringOrEmpty("urlType")
            si.brokerListableId = brand.listableId
            si.brokerName = brand.name
            si.brokerCode = brand.code

            return si
        }
    }
}
