/*
 * Maps a nullable database row to a domain CabinetConnection, and returns CabinetConnection.NONE
 * when the row is null.
 */
package lv.dradanex.core.cabinet.repositories.models.database.mappers

import lv.dradanex.core.cabinet.CabinetConnectionDB
import lv.dradanex.core.cabinet.models.connection.CabinetConnection

fun CabinetConnectionDB?.toDomain(): CabinetConnection {
    return if (this != null) {
        // Null text columns become empty strings. Login counts as completed only when the stored
        // value is exactly 1, so null or 0 give false.
        CabinetConnection(
            connectionId,
            eWalletID ?: "",
            webUrl ?: "",
            apiUrl,
            domain,
            domainLogin,
            applicationName ?: "",
            isLogInProcessCompleted != null && isLogInProcessCompleted == 1L
        )
    } else {
        CabinetConnection.NONE
    }
}
