/*
 * Registers and unregisters this device for push notifications, keeping a locally stored
 * configuration in step with a notification service and an identity service. Enabling gets the
 * Firebase token and skips all work if it matches the stored one. Otherwise it connects to the
 * notification service, stores the returned device token in the identity device settings, switches
 * notifications on and saves both tokens locally. A missing device token, or an explicit disable,
 * turns local state off first and then may ask the server to clear the old token. All network and
 * database work runs on the IO dispatcher.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import android.os.Build
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import lv.dradanex.core.cabinet.models.connection.CabinetConnection
import lv.dradanex.core.cabinet.models.exceptions.CabinetException
import lv.dradanex.core.cabinet.repositories.database.CabinetConnectionDBHelper
import lv.dradanex.core.cabinet.repositories.models.network.common.externaldevsettings.ExternalDeviceSettingsBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.notifyservice.ConnectToNMSBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.notifyservice.NotificationStatusBody
import lv.dradanex.core.cabinet.repositories.network.api.IdentityApi
import lv.dradanex.core.cabinet.repositories.network.api.NotificationApi
import lv.dradanex.core.cabinet.repositories.preferences.PreferencesServiceInternal
import lv.dradanex.core.cabinet.repositories.repositories.interfaces.NotificationsRepository

class NotificationsRepositoryImpl(
    private val cabConn: CabinetConnection,
    private val cabConnDBHelper: CabinetConnectionDBHelper,
    private val pref: PreferencesServiceInternal,
    private val notificationApi: NotificationApi,
    private val identityApi: IdentityApi,
    private val domainNames: DomainNamesCache,
) : NotificationsRepository {

    /**
     * tName is sent as the app type in the connect request.
     */
    private enum class CabinetAppType(val tName: String) {
        Monevium("Monevium"),
        XPSPay("XPSPay")
    }

    companion object {
        private const val CABINET_APP_TYPE_MONEVIUM = "Monevium"
        private const val CABINET_APP_TYPE_XPSPAY = "XPSPay"

        /**
         * Built once when the companion object initializes, joining brand, device and board with
         * spaces.
         */
        private val DEVICE_BRAND = "${Build.BRAND} ${Build.DEVICE} ${Build.BOARD}"
        private const val APP_PLATFORM = "Android"
    }

    private val cabinetServerUrl: String
        get() {
            return cabConn.apiUrl.substringAfter("://")
        }

    private suspend fun getDomainName(): String {
        return domainNames.getDomainName()
    }

    override fun isNotificationsEnabled(): Boolean =
        cabConnDBHelper.getNMSConfiguration().isEnabled

    override fun doOfferToEnableNotifications(): Boolean =
        cabConnDBHelper.getNMSConfiguration().doOfferToEnable

    override suspend fun enableNotifications(doOfferToEnableNotificationsLater: Boolean): Unit =
        withContext(Dispatchers.IO) {
            try {
                val token = FirebaseMessaging.getInstance().token.await()
                val correctToken = cabConnDBHelper.getNMSConfiguration().token
                // A blank stored token means no earlier registration, so only a non-blank match
                // with the current Firebase token counts as already registered.
                if (correctToken.isNotBlank() && correctToken == token) return@withContext

                sendConnectRequest(
                    token,
                    doOfferToEnableNotificationsLater,
                    CabinetAppType.Monevium,
                )
            } catch (e: CancellationException) {
                // If this coroutine was itself cancelled, ensureActive rethrows that cancellation;
                // otherwise the cancellation came from the Firebase task and is reported as a
                // CabinetException.
                ensureActive()
                throw CabinetException.FirebaseMessagingException("Getting Firebase messaging token has been failed")
            }

        }

    override suspend fun disableNotifications(doOfferToEnableNotificationsLater: Boolean, disableLocal: Boolean) {
        clearNMSTokenOnServer(
            cabConnDBHelper.getNMSConfiguration().nmsToken,
            doOfferToEnableNotificationsLater,
            disableLocal
        )
    }

    private suspend fun sendConnectRequest(firebaseToken: String, doOfferToEnableNotificationsLater: Boolean, cabinetAppType: CabinetAppType) =
        withContext(Dispatchers.IO) {
            val nms = ConnectToNMSBody(
                cabinetServerUrl,
                firebaseToken,
                cabinetAppType.tName,
                APP_PLATFORM,
                DEVICE_BRAND
            )
            val deviceToken = notificationApi.postConnectToNMS(nms).token
            // With no device token, the old NMS token is cleared on the server, since disableLocal
            // is false.
            if (deviceToken != null) {
                val setDeviceNMSToken = ExternalDeviceSettingsBody.getDeviceSettingNMSToken(pref.deviceId, deviceToken, getDomainName())
                identityApi.putExternalDeviceSettings(setDeviceNMSToken)

                val turnOnNotification = NotificationStatusBody(cabinetServerUrl, deviceToken)
                notificationApi.postTurnOnNotification(turnOnNotification)

                // Runs only after both server calls return, so an exception from either leaves the
                // local configuration unchanged.
                cabConnDBHelper.enableNotifications(firebaseToken, deviceToken)
            } else
                clearNMSTokenOnServer(cabConnDBHelper.getNMSConfiguration().nmsToken, doOfferToEnableNotificationsLater, false)
        }

    private suspend fun clearNMSTokenOnServer(
        nmsToken: String = "",
        doOfferToEnableNotificationsLater: Boolean,
        disableLocal: Boolean
    ) {
        withContext(Dispatchers.IO) {
            // Local state is turned off before the server request, so it stays off even if that
            // request throws.
            cabConnDBHelper.disableNotifications(doOfferToEnableNotificationsLater)

            // A blank token, including the default, means nothing is registered on the server, so
            // the clear request is skipped.
            if (!disableLocal && nmsToken.isNotBlank()) {
                val clearTokenRequestData =
                    NotificationStatusBody(cabinetServerUrl, nmsToken)
                notificationApi.postClearDeviceToken(clearTokenRequestData)
            }
        }
    }
}
