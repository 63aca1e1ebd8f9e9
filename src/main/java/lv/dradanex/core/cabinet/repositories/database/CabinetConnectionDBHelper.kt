/*
 * Declares the per-connection database view. One helper is bound to a single cabinet connection id
 * and exposes that connection's stored device credentials, access token, trading-account tokens
 * and notification settings. It can also change or delete that row. The companion builds the Basic
 * authorization value that implementations store alongside the device secret.
 */
package lv.dradanex.core.cabinet.repositories.database

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.text.Charsets

import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.trading.TradingAccountAccessToken
import lv.dradanex.core.cabinet.repositories.models.common.accesstoken.AccessToken
import lv.dradanex.core.cabinet.repositories.models.common.notifications.NMSConfiguration

interface CabinetConnectionDBHelper {

    val cabConnId: Long

    var accessToken: AccessToken
    val deviceSecret: String
    val authBasicDevice: String
    val connection: CabinetConnection

    fun getNMSConfiguration(): NMSConfiguration

    fun getTradingAccessToken(tradingAccountNumber: String): TradingAccountAccessToken
    fun setTradingAccessToken(tradingAccountNumber: String, token: TradingAccountAccessToken)

    fun setBoundDevice(eWalletId: String, deviceId: String, deviceSecret: String)
    fun setEWalletId(eWalletId: String)
    fun deleteConnection()

    fun enableNotifications(token: String, nmsToken: String)
    fun disableNotifications(doOfferToEnableNotificationsLater: Boolean)

    companion object {

        // HTTP Basic authorization value built from the device credentials
        @OptIn(ExperimentalEncodingApi::class)
        fun getAuthBasicDevice(deviceId: String, deviceSecret: String): String {
            // Joins id and secret with a colon, encodes the UTF-8 bytes in standard padded Base64
            // and prefixes "Basic "; for example, id "a" and secret "b" give "Basic YTpi".
            return "Basic " + Base64.encode("$deviceId:$deviceSecret".toByteArray(Charsets.UTF_8))
        }
    }
}
