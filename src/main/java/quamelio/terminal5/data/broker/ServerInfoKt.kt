/*
 * Adds JSON serialisation and AMS endpoint lookup for ServerInfo; the endpoints prefer the
 * broker's URLs and fall back to app-wide addresses.
 */
@file:JvmName("ServerInfoKt")

package quamelio.terminal5.data.broker

import org.json.JSONObject
import quamelio.terminal5.helper.theAppAmsAuthUrlByUserPreference
import quamelio.terminal5.helper.theAppAmsModificationAddressDebug
import quamelio.terminal5.helper.theAppAmsModificationUrlByUserPreference

/**
 * Writes the keys load reads, plus brokerListableId, which load takes from the brand instead.
 */
val ServerInfo.jsonObject: JSONObject get() {

    val obj = JSONObject()

    obj.put("address", this.address)
    obj.put("name", this.name)
    obj.put("metric", this.metric)
    obj.put("public", this.isPublic)
    obj.put("openAccountUrl", this.openAccountUrl)
    obj.put("urlType", this.openAccountUrlType)
    obj.put("develop", this.isDevelopServer)
    obj.put("brokerListableId", this.brokerListableId)

    return obj
}

/**
 * A null server or a broker without an auth URL uses the user-preference URL.
 */
val ServerInfo?.amsAuthAddress: String get() {

    return if (this != null) {
        broker?.amsAuthUrl ?: theAppAmsAuthUrlByUserPreference
    } else {
        theAppAmsAuthUrlByUserPreference
    }
}

/**
 * Without a broker URL, develop servers get the debug address and all others, including a null
 * server, the user-preference URL.
 */
val ServerInfo?.amsModificationAddress: String get() {

    return this?.broker?.amsModificationUrl   ?: when(this?.isDevelopServer == true) {
        true  -> theAppAmsModificationAddressDebug
        false -> theAppAmsModificationUrlByUserPreference
    }
}
