/*
 * Bundles one cabinet connection with its device id, device secret and tokens for
 * addBackupCabinets; expiry, refresh-token and TPM fields may be null.
 */
package lv.dradanex.core.cabinet.cabinetConnection

import lv.dradanex.core.cabinet.models.connection.CabinetConnection

data class BackupCabinetConnection(
    val cabinetConnection: CabinetConnection,
    val deviceId: String,
    val deviceSecret: String,
    val accessToken: String,
    val accessTokenExpires: String?,
    val accessRefreshToken: String?,
    val accessRefreshTokenExpires: String?,
    val isTpmRegistered: Boolean?,
    val doOfferTpmRegistration: Boolean?,
)
