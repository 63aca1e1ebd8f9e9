/*
 * Declares the Retrofit contract for the push notification service: registering the receiver
 * device, which returns a token, and turning device notifications on, off or clearing the device
 * token. The last three calls share NotificationStatusBody and NotificationStatusResponse.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.requests.notifyservice.ConnectToNMSBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.notifyservice.NotificationStatusBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.notifyservice.NotificationStatusResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.notifyservice.TokenNMSResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface NotificationApi {

    /**
     * This path is relative to the base URL, while the three calls below start with "/" and so
     * resolve from the host root.
     */
    @POST("api/push/cabinet/ConnectReceiverDevice")
    suspend fun postConnectToNMS(
        @Body requestBody: ConnectToNMSBody
    ): TokenNMSResponse

    @POST("/api/push/cabinet/TurnOnDeviceNotifications")
    suspend fun postTurnOnNotification(
        @Body body: NotificationStatusBody
    ): NotificationStatusResponse

    @POST("/api/push/cabinet/TurnOffDeviceNotifications")
    suspend fun postTurnOffNotification(
        @Body body: NotificationStatusBody
    ): NotificationStatusResponse

    @POST("/api/push/cabinet/CleanDeviceToken")
    suspend fun postClearDeviceToken(
        @Body body: NotificationStatusBody
    ): NotificationStatusResponse
}
