/*
 * Describes one broker as a list entry: its name, code, trader-room and AMS addresses and app
 * keys. Gson fills it through the serialized names, or load builds it from a JSONObject, and
 * getJsonObject writes it back under the keys load reads. The trader-room URL setter keeps
 * listableId as name@url, and that id links the broker to its servers. getBrokersServers filters
 * TTServers by it on each call, so validity, toString, getServer and the saved server list follow
 * the current server collection.
 */
package quamelio.terminal5.data.broker

import com.google.gson.annotations.SerializedName

import fxopen.mobile.trader.R

import org.json.JSONArray
import org.json.JSONObject

import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.isNativeBrand as isNativeBrandCode
import quamelio.terminal5.helper.theAppBrandCode
import quamelio.terminal5.helper.theAppDefaultBrandName
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.theString
import quamelio.terminal5.helper.removeHttpPrefix
import quamelio.terminal5.helper.theSameAddress
import quamelio.terminal5.helper.optStringOrFallback
import quamelio.terminal5.helper.optStringOrNullNull
import quamelio.terminal5.helper.optStringOrEmpty
import quamelio.terminal5.manager.TTServers

class BrokerInfo : IListable {

    @SerializedName("listableTitle")
    override var listableTitle: String
    @SerializedName("listableDescription")
    override var listableDescription: String
    @SerializedName("listableId")
    override var listableId: String

    @SerializedName(value = "name", alternate = ["Name","title","BrandName"])
    var name: String

    @SerializedName(value = "code", alternate = ["Code","id","brandId","brandID","BrandID","brandCode","BrandCode"])
    var code: String

    @SerializedName(value = "enabled", alternate = ["Enabled"])
    var enabled: Boolean = true

    @SerializedName(value = "traderRoomUrl", alternate = ["TraderRoomUrl"])
    var traderRoomUrl: String = ""
        get() = field
        set(value) {
            field = value
            // Rebuilt on every assignment, so name must already be set; with name "Demo" and an
            // empty value the id becomes "Demo@".
            listableId = "$name@${field}"
        }

    @SerializedName(value = "traderRoomAPIUrl", alternate = ["TraderRoomAPIUrl","traderRoomApiUrl","TraderRoomApiUrl"])
    var traderRoomApiUrl: String = ""
        get() = field

    @SerializedName(value = "AMSurl", alternate = ["AmsUrl", "AMSURL","amsURL","amsUrl","amsAddress","urlAMS","modificationAmsUrl"])
    var amsModificationUrl: String? = null

    @SerializedName(value = "authAmsUrl", alternate = ["authAMSUrl", "authAmsURL", "authAMSURL","AuthAmsUrl", "AuthAMSUrl", "AuthAmsURL", "AuthAMSURL","registrationAmsUrl","AmsAddress","regUrlAMS"])
    var amsAuthUrl: String? = null
        get() = field ?: amsModificationUrl

    @SerializedName(value = "description", alternate = ["Description"])
    var description: String = ""

    @SerializedName(value = "logo", alternate = ["LogoUrl", "logoURL", "LogoURL"])
    var logoUrl: String = ""

    @SerializedName(value = "zohoAppKey", alternate = ["ZohoAppKey"])
    var zohoAppKey: String = ""
        get() = field.ifBlank {
            if(theAppBrandCode == code)
               "YOUR_ZOHO_APP_KEY"
            else
                ""
        }.toString()

    @SerializedName(value = "zohoAccessKey", alternate = ["ZohoAccessKey"])
    var zohoAccessKey: String = ""
        get() = field.ifBlank {
            if(theAppBrandCode == code)
                "YOUR_ZOHO_ACCESS_KEY"
            else
                ""
        }.toString()

    /**
     * Raw value as given; callers read traderRoomApiDomain, which supplies the fallback.
     */
    @SerializedName(value = "traderRoomAPIUrlDomain", alternate = ["TraderRoomAPIUrlDomain","traderRoomApiUrlDomain","TraderRoomApiUrlDomain"])
    private var _traderRoomApiDomain: String? = null

    @SerializedName(value = "traderRoomAPIDomainLogin",
            alternate = ["TraderRoomAPIUrlDomainLogin", "traderRoomApiUrlDomainLogin", "TraderRoomApiUrlDomainLogin"])
    private var _traderRoomApiDomainLogin: String? = null

    constructor(name: String?, code: String?, enabled: Boolean = false) {
        // Null or blank name and code are replaced by the app's default brand name and code.
        this.name = if (name.isNullOrBlank()) theAppDefaultBrandName else name
        this.code = if (code.isNullOrBlank()) theAppBrandCode else code
        this.enabled = enabled
        // traderRoomUrl is still empty here, so the id ends with "@" until the URL setter runs.
        this.listableId = "${this.name}@${traderRoomUrl}"
        this.listableTitle = this.name
        this.listableDescription = this.name
    }

    constructor(name: String?, code: String?, enabled: Boolean, traderRoomUrl: String? = null
                , traderRoomApiUrl: String? = null, traderRoomApiDomain: String? = null, traderRoomApiDomainLogin: String? = null
                , amsModificationUrl: String? = null, amsAuthUrl: String? = null) : this(name, code, enabled) {
        this.amsModificationUrl = amsModificationUrl
        this.amsAuthUrl = amsAuthUrl
        // Goes through the setter, so listableId is refreshed with the URL after removeHttpPrefix.
        this.traderRoomUrl = traderRoomUrl?.removeHttpPrefix().orEmpty()
        this.traderRoomApiUrl = traderRoomApiUrl?.removeHttpPrefix().orEmpty()
        this._traderRoomApiDomain = traderRoomApiDomain?.removeHttpPrefix()
        this._traderRoomApiDomainLogin = traderRoomApiDomainLogin?.removeHttpPrefix()
        // Reads the getter, so a missing domain falls back to traderRoomUrl; only when both are
        // blank does the description stay the name.
        this.listableDescription = if (this.traderRoomApiDomain.isBlank()) {
            this.name
        } else {
            this.traderRoomApiDomain
        }
    }

    fun getJsonObject(): JSONObject {
        return JSONObject().apply {
            put("name", name)
            put("code", code)
            put("enabled", enabled)
            put("traderRoomUrl", traderRoomUrl)
            put("traderRoomAPIUrl", traderRoomApiUrl)
            // Raw fields are written so that fallbacks are not stored as real values; org.json's
            // put removes the key when the value is null.
            put("traderRoomAPIDomain", _traderRoomApiDomain)
            put("traderRoomAPIDomainLogin", _traderRoomApiDomainLogin)
            put("AMSurl", amsModificationUrl)
            // Written through the getter, so a broker with only a modification URL saves that URL
            // here as well.
            put("authAMSurl", amsAuthUrl)
            val ja = JSONArray()
            // Snapshot of the servers matched at call time, in comparator order.
            getBrokersServers().forEach {
                ja.put(it.jsonObject)
            }
            put("servers", ja)
        }
    }

    val isNativeBrand: Boolean
        get() = isNativeBrandCode(code)

    val isVisible: Boolean
        get() = enabled || isDebugBuild()

    val isValid: Boolean
        get() = name.isNotBlank() && (hasTraderRoom || hasTraderRoomApi || getBrokersServers().isNotEmpty())

    val traderRoomApiDomain: String
        get() = _traderRoomApiDomain ?: traderRoomUrl

    val traderRoomApiDomainLogin: String
        get() = _traderRoomApiDomainLogin ?: traderRoomApiDomain

    private val hasTraderRoom: Boolean
        get() = traderRoomUrl.isNotBlank()

    private val hasTraderRoomApi: Boolean
        get() = traderRoomApiUrl.isNotBlank()

    private fun getBrokersServers(): Collection<ServerInfo>{
        return TTServers.serversCollection.filter {
            // Only servers visible for login whose broker id matches listableId, ignoring case;
            // the list is recomputed on every call.
            it.isVisibleForLogin() && listableId.equals(it.brokerListableId,true)
        }.sortedWith(TTServers.defaultServerInfoComparator)
    }

    override fun toString(): String {
        return "$name($code){enabled:$enabled;servers:${getBrokersServers().size};ams:$amsModificationUrl;($amsAuthUrl)}"
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is BrokerInfo -> {
                (other.name == this.name) && other.traderRoomUrl.theSameAddress(this.traderRoomUrl)
            }
            else -> {
                super.equals(other)
            }
        }
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    companion object {
        val unknown: BrokerInfo by lazy {
            // Built once on first access; its title is replaced by the string resource while the
            // description stays the brand name.
            BrokerInfo(theAppDefaultBrandName, theAppBrandCode, true).apply {
                listableTitle = theString(R.string.ui_filter_application)
            }
        }

        fun load(broker: JSONObject): BrokerInfo {
            // Missing enabled means false; a missing code comes through as null, so the
            // constructor substitutes the app brand code.
            return BrokerInfo(
                    name = broker.optStringOrFallback("name", theAppDefaultBrandName),
                    code = broker.optStringOrNullNull("code"),
                    enabled = broker.optBoolean("enabled", false),
                    traderRoomUrl = broker.optStringOrEmpty("traderRoomUrl"),
                    traderRoomApiUrl = broker.optStringOrEmpty("traderRoomAPIUrl"),
                    traderRoomApiDomain = broker.optStringOrNullNull("traderRoomAPIDomain"),
                    traderRoomApiDomainLogin = broker.optStringOrNullNull("traderRoomAPIDomainLogin"),
                    amsModificationUrl = broker.optStringOrNullNull("AMSurl"),
                    amsAuthUrl = broker.optStringOrNullNull("authAMSurl")
            ).apply {
                // Set after construction because the constructors take no key parameters; blank
                // values still fall back in the getters.
                zohoAppKey = broker.optStringOrEmpty("zohoAppKey")
                zohoAccessKey = broker.optStringOrEmpty("zohoAccessKey")
            }
        }
    }

    fun getServer(address: String): ServerInfo? {
        // Returns the first matching server in sorted order, or null when none matches.
        return getBrokersServers().find { it.address.theSameAddress(address) }
    }
}
