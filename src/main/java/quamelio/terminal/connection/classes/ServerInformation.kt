/*
 * Resolves server and broker names and addresses from one of two sources: a ServerInfo, or a
 * BrokerServersConfiguration plus its first TTServersConfiguration. Each constructor fills only
 * its own source and leaves the others null. Most getters try serverInfo first, then the config
 * objects, and end in an empty string. brokerName and brokerCode instead need a value from one
 * source.
 */
package quamelio.terminal.connection.classes

import lv.dradanex.core.common.cdn.models.servers.BrokerServersConfiguration
import lv.dradanex.core.common.cdn.models.servers.TTServersConfiguration

import quamelio.terminal5.data.broker.ServerInfo
import quamelio.terminal5.data.broker.amsAuthAddress
import quamelio.terminal5.data.broker.amsModificationAddress

open class ServerInformation {

    @Deprecated("use connection.brokerConfig")
    var serverInfo: ServerInfo? = null
    var brokerConfig: BrokerServersConfiguration? = null
    var serverConfig: TTServersConfiguration? = null

    open val serverAddress: String? get() = serverInfo?.address ?: serverConfig?.address ?: ""

    val address: String get() = serverAddress ?: ""

    open val serverName: String? get() = serverInfo?.name ?:  serverConfig?.name

    val name: String get() = serverName  ?: serverNameOrAddress

    /**
     * A blank config name falls back to the config address, so name "" with address "h:1" yields
     * "h:1". A missing address yields "".
     */
    val serverNameOrAddress: String get() = serverInfo?.nameOrAddress
        ?: serverConfig?.name?.ifBlank { serverConfig?.address } ?: ""

    val nameOrAddress: String get() = serverNameOrAddress

    /**
     * The brokerConfig URL wins, and serverInfo's value is read only when that URL is null.
     */
    val amsAuthAddress: String get() =  brokerConfig?.amsAuthUrl ?: if(serverInfo != null) { serverInfo!!.amsAuthAddress } else ""

    val amsModificationAddress: String get() =  brokerConfig?.amsModificationUrl ?: if(serverInfo != null) { serverInfo!!.amsModificationAddress } else ""

    /**
     * Throws NullPointerException when serverInfo gives no broker name and brokerConfig or its
     * name is null. brokerCode follows the same rule.
     */
    val brokerName: String get() =  serverInfo?.brokerName ?: brokerConfig?.name!!

    val brokerCode: String get() =  serverInfo?.brokerCode ?: brokerConfig?.code!!

    val hasAMS: Boolean get() =  !amsModificationAddress.isBlank()

    /**
     * Without serverInfo the id becomes brokerName@address, so it inherits brokerName's null rule.
     */
    val listableId: String get() =  serverInfo?.listableId ?: "${brokerName}@$address"

    constructor(serverInfo: ServerInfo) {
        this.serverInfo = serverInfo
    }
    constructor(brokerConfig: BrokerServersConfiguration) {
        this.brokerConfig = brokerConfig
        // Only the first server entry is used. Construction fails if the list is empty or that
        // entry is not a TTServersConfiguration.
        this.serverConfig = brokerConfig.servers[0] as TTServersConfiguration
    }

    val brokerListableId: String get() =  serverInfo?.broker?.listableId
        ?: "${brokerName}@${brokerConfig?.cabinetUrl}"

    fun toLog(): String = serverInfo?.toLog() ?: serverConfig?.toLog() ?: ""
}
