package lv.dradanex.core.cabinet.repositories.database

import lv.dradanex.core.cabinet.CabinetRepositoriesDB
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.repositories.models.database.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.mappers.fromUTCtoDate
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesServiceInternal

class CabinetConnectionsDBHelperImpl(
    private val dbRef: CabinetRepositoriesDB,
    private val pref: PreferencesServiceInternal,
) : CabinetConnectionsDBHelper {

    override fun getAllConnections(): List<CabinetConnection> {
        // Rows that map to CabinetConnection.NONE are dropped, so the list holds only connections
        // that mapped to a real value.
        return dbRef.cabinetConnectionDBQueries.selectAll().executeAsList().mapNotNull {
            it.toDomain().takeIf { it != CabinetConnection.NONE }
        }
    }

    override fun setNewConnection(
        cabinetConnection: CabinetConnection, deviceSecret: String?,
        accessToken: String?, accessTokenExpires: String?, accessRefreshToken: String?, accessRefreshTokenExpires: String?,
        isConnectionRestored: Boolean,
    ): CabinetConnection =
        dbRef.cabinetConnectionDBQueries.transactionWithResult {
            dbRef.cabinetConnectionDBQueries.insertCabConn(
                eWalletID = cabinetConnection.eWalletId.takeIf { !it.isNullOrBlank() },
                webUrl = cabinetConnection.webUrl,
                apiUrl = cabinetConnection.apiUrl,
                domain = cabinetConnection.domainName,
                domainLogin = cabinetConnection.domainNameLogin,
                authBasicDevice = deviceSecret?.let { CabinetConnectionDBHelper.getAuthBasicDevice(pref.deviceId, it) },
                deviceSecret = deviceSecret,
                accessToken = accessToken,
                accessTokenExpires = accessTokenExpires.fromUTCtoDate().time,
                accessRefreshToken = accessRefreshToken,
                accessRefreshTokenExpires = accessRefreshTokenExpires.fromUTCtoDate().time,
                isLogInProcessCompleted = if (isConnectionRestored) 1L else 0L,
                applicationName = cabinetConnection.applicationName
            )
            // Read inside the same transaction, so the id belongs to the row just inserted; a null
            // id makes the result NONE.
            val cabinetConnectionId = dbRef.cabinetConnectionDBQueries.selectLastInsertRowId().executeAsOneOrNull()
            cabinetConnectionId?.let { getConnection(it) } ?: CabinetConnection.NONE
        }


    override fun getConnection(id: Long): CabinetConnection {
        return dbRef.cabinetConnectionDBQueries.selectCabConn(connectionId = id).executeAsOneOrNull().toDomain()
    }

    override fun setDomainNames(id: Long, domainName: String, domainLoginName: String) =
        dbRef.cabinetConnectionDBQueries.setDomainNames(domainName, domainLoginName, id)

    override fun deleteConnection(id: Long) =
        dbRef.cabinetConnectionDBQueries.deleteCabConn(id)
}
