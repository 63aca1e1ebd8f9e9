/*
 * Implements the per-connection helper by running generated SQL queries from the shared database
 * against one fixed connection id. Nothing is cached: every property read reissues a select, so
 * values reflect the current row. A missing row or a null column becomes an empty string, a zero
 * timestamp or a default object rather than an error. Trading-account tokens live in a separate
 * table keyed by connection id and account number, and reading an unknown account creates an empty
 * row so that a later write updates it. Whole-connection lookup and deletion are delegated to the
 * connections helper.
 */
package lv.dradanex.core.cabinet.repositories.database

import lv.dradanex.core.cabinet.CabinetRepositoriesDB
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.trading.TradingAccountAccessToken
import lv.dradanex.core.cabinet.repositories.models.common.accesstoken.AccessToken
import lv.dradanex.core.cabinet.repositories.models.common.notifications.NMSConfiguration

internal class CabinetConnectionDBHelperImpl(
    cabConn: CabinetConnection,
    private val cabConnsDBHelper: CabinetConnectionsDBHelper,
    private val dbRef: CabinetRepositoriesDB,
) : CabinetConnectionDBHelper {

    /**
     * Captured once from the connection passed in; every query below is filtered by this id.
     */
    override val cabConnId: Long = cabConn.connectionId

    /**
     * Re-read through the connections helper on each access, so the CabinetConnection given to the
     * constructor is used only for its id.
     */
    override val connection: CabinetConnection
        get() = cabConnsDBHelper.getConnection(cabConnId)

    override fun setEWalletId(eWalletId: String) {
        dbRef.cabinetConnectionDBQueries.setEWalletId(
            eWalletID = eWalletId,
            connectionId = cabConnId,
        )
    }

    override fun deleteConnection() =
        cabConnsDBHelper.deleteConnection(cabConnId)

    /**
     * Empty string when the row is missing or the column is null, which callers cannot tell apart
     * from an unset value.
     */
    override val authBasicDevice: String
        get() =
            dbRef.cabinetConnectionDBQueries.selectCabConn(cabConnId).executeAsOneOrNull()?.authBasicDevice ?: ""

    override val deviceSecret: String
        get() =
            dbRef.cabinetConnectionDBQueries.selectCabConn(cabConnId).executeAsOneOrNull()?.deviceSecret ?: ""

    /**
     * The Basic value is stored already built, next to the raw secret, so both change together.
     * Binding a device always marks the log-in process as completed (1).
     */
    override fun setBoundDevice(eWalletId: String, deviceId: String, deviceSecret: String) {
        dbRef.cabinetConnectionDBQueries.setBoundDevice(
            eWalletID = eWalletId,
            authBasicDevice = CabinetConnectionDBHelper.getAuthBasicDevice(deviceId, deviceSecret),
            deviceSecret = deviceSecret,
            isLogInProcessCompleted = 1,
            connectionId = cabConnId,
        )
    }

    /**
     * The getter maps null token columns to "" and null expiries to 0L, and a missing row yields
     * AccessToken() with its own defaults. The setter writes all four fields in one update.
     */
    override var accessToken: AccessToken
        get() = dbRef.cabinetConnectionDBQueries.selectCabConn(cabConnId).executeAsOneOrNull()?.let {
            AccessToken(
            token = it.accessToken ?: "",
            tokenExpires = it.accessTokenExpires ?: 0L,
            refreshToken = it.accessRefreshToken ?: "",
            refreshTokenExpires = it.accessRefreshTokenExpires ?: 0L,
        ) } ?: AccessToken()
        set(value) {
            dbRef.cabinetConnectionDBQueries.setAccessToken(
                accessToken = value.token,
                accessTokenExpires = value.tokenExpires,
                accessRefreshToken = value.refreshToken,
                accessRefreshTokenExpires = value.refreshTokenExpires,
                connectionId = cabConnId,
            )
        }

    /**
     * Returns the stored tokens with nulls replaced by "" and 0L. For an account with no row it
     * first inserts an empty row for this connection, then returns NONE.
     */
    override fun getTradingAccessToken(tradingAccountNumber: String) =
        dbRef.tradingAccountDBQueries.selectTradingAccount(cabConnId, tradingAccountNumber).executeAsOneOrNull()?.let {
            TradingAccountAccessToken(
                username = it.username ?: "",
                tokenType = it.tokenType ?: "",
                accessToken = it.accessToken ?: "",
                accessTokenExpires = it.accessTokenExpires ?: 0L,
                refreshToken = it.refreshToken ?: "",
                refreshTokenExpires = it.refreshTokenExpires ?: 0L,
            )
        } ?: run {
            dbRef.tradingAccountDBQueries.initTradingAccount(tradingAccountNumber, cabConnId)
            TradingAccountAccessToken.NONE
        }

    override fun setTradingAccessToken(tradingAccountNumber: String, token: TradingAccountAccessToken) {
        // Update-or-insert: an existing row, possibly the empty one created by
        // getTradingAccessToken, is updated in place; otherwise a full row is inserted.
        if (dbRef.tradingAccountDBQueries.selectTradingAccount(cabConnId, tradingAccountNumber).executeAsOneOrNull() != null) {
            dbRef.tradingAccountDBQueries.setTradingAccountAccessToken(
                username = token.username,
                tokenType = token.tokenType,
                accessToken = token.accessToken,
                accessTokenExpires = token.accessTokenExpires,
                refreshToken = token.refreshToken,
                refreshTokenExpires = token.refreshTokenExpires,
                cabinetConnectionId = cabConnId,
                accountNumber = tradingAccountNumber,
            )
        } else {
            // The account is keyed to this connection by passing cabConnId as cabinetConnectionId.
            dbRef.tradingAccountDBQueries.insertTradingAccount(
                accountNumber = tradingAccountNumber,
                cabinetConnectionId = cabConnId,
                username = token.username,
                tokenType = token.tokenType,
                accessToken = token.accessToken,
                accessTokenExpires = token.accessTokenExpires,
                refreshToken = token.refreshToken,
                refreshTokenExpires = token.refreshTokenExpires,
            )
        }
    }

    override fun getNMSConfiguration(): NMSConfiguration =
        dbRef.cabinetConnectionDBQueries.selectCabConn(cabConnId).executeAsOneOrNull()?.let {
            NMSConfiguration(
                isEnabled = it.isNotificationEnabled == 1L,
                doOfferToEnable = it.doOfferToEnableNotifications == 1L,
                token = it.notificationToken ?: "",
                nmsToken = it.nmsNotificationToken ?: "",
            )
        } ?: NMSConfiguration()

    override fun enableNotifications(token: String, nmsToken: String) {
        dbRef.cabinetConnectionDBQueries.enableNotifications(
            notificationToken = token,
            nmsNotificationToken = nmsToken,
            connectionId = cabConnId,
        )
    }

    override fun disableNotifications(doOfferToEnableNotificationsLater: Boolean) {
        dbRef.cabinetConnectionDBQueries.disableNotifications(
            doOfferToEnableNotifications = if (doOfferToEnableNotificationsLater) 1L else 0L,
            connectionId = cabConnId,
        )
    }
}
