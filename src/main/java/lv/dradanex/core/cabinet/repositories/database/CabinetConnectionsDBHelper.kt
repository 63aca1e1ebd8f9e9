/*
 * Declares access to the whole set of cabinet connections: listing, creating and deleting rows and
 * editing domain names by id. setNewConnection returns the stored connection, and its optional
 * secret, token and expiry arguments default to null.
 */
package lv.dradanex.core.cabinet.repositories.database

import lv.dradanex.core.cabinet.models.connection.CabinetConnection

interface CabinetConnectionsDBHelper {
    fun getAllConnections(): List<CabinetConnection>
    fun setNewConnection(
        cabinetConnection: CabinetConnection,
        deviceSecret: String? = null,
        accessToken: String? = null, accessTokenExpires: String? = null,
        accessRefreshToken: String? = null, accessRefreshTokenExpires: String? = null,
        isConnectionRestored: Boolean = false,
    ): CabinetConnection

    fun getConnection(id: Long): CabinetConnection
    fun setDomainNames(id: Long, domainName: String, domainLoginName: String)
    fun deleteConnection(id: Long)
}
