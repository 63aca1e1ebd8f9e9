/*
 * Holds one cabinet connection record: its URLs, login identifiers, device credentials, access and
 * refresh tokens with their expiry values, and notification settings. Only connectionId and apiUrl
 * are non-null, and the is/do flag fields are held as nullable Long.
 */
package lv.dradanex.core.cabinet

data class CabinetConnectionDB(
    val connectionId: Long,
    val eWalletID: String?,
    val loginPhone: String?,
    val loginEmail: String?,
    val webUrl: String?,
    val apiUrl: String,
    val domain: String?,
    val domainLogin: String?,
    val authBasicDevice: String?,
    val deviceSecret: String?,
    val accessToken: String?,
    val accessTokenExpires: Long?,
    val accessRefreshToken: String?,
    val accessRefreshTokenExpires: Long?,
    val isLogInProcessCompleted: Long?,
    val isNotificationEnabled: Long?,
    val doOfferToEnableNotifications: Long?,
    val notificationToken: String?,
    val nmsNotificationToken: String?,
    val applicationName: String?
)
