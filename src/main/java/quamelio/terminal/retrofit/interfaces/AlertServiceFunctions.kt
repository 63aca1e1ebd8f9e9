/*
 * Declares the Retrofit endpoints of the alert service: alerts, email and Telegram channels, TTS
 * and cabinet notification settings, and the logins that yield tokens. Most calls pass the
 * caller's access token verbatim as the Authorization header. The login calls and
 * getTTUserAccessToken send credentials instead and return an AlertServiceResponse. Write calls
 * take a ready-made RequestBody and return a raw ResponseBody, so the caller builds the body and
 * reads the reply. Every path starts with a slash, so it resolves from the host root and ignores
 * any path in the base URL.
 */
package quamelio.terminal.retrofit.interfaces

import java.util.ArrayList

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

import quamelio.terminal.alerts.response.AlertModel
import quamelio.terminal.alerts.response.AlertServiceResponse
import quamelio.terminal.alerts.response.NotificationsTts
import quamelio.terminal.alerts.response.TelegramSettings
import quamelio.terminal.alerts.response.UserEmail
import quamelio.terminal.alerts.response.UserTelegram

interface AlertServiceFunctions
{
    //GET
    @GET("/api/v1/alerts")
    fun getAllAlerts(@Header("Authorization") accessToken: String): Call<ArrayList<AlertModel>>

    // Retrofit percent-encodes the id into the {id} segment, so an alertId of 42 requests
    // /api/v1/alerts/42.
    @GET("/api/v1/alerts/{id}")
    fun getAlertById(@Header("Authorization") accessToken: String, @Path("id") alertId: String): Call<AlertModel>

    @GET("/api/v1/email")
    fun getEmailSettings(@Header("Authorization") accessToken: String): Call<UserEmail>

    @GET("/api/v1/telegram")
    fun getTelegramSettings(@Header("Authorization") accessToken: String): Call<UserTelegram>

    @GET("/api/v1/settings/tts")
    fun getTtsUserSettings(@Header("Authorization") accessToken: String): Call<NotificationsTts>

    // The cabinet settings are parsed into the same NotificationsTts model that the TTS settings
    // call uses.
    @GET("/api/v1/settings/cabinet")
    fun getCabinetUserSettings(@Header("Authorization") accessToken: String): Call<NotificationsTts>


    //POST
    @FormUrlEncoded
    @POST("/api/v1/login/cabinet")
    fun loginCabinet(@Field("Server") server: String): Call<AlertServiceResponse>

    // Retrofit sends the RequestBody unchanged with its own media type and applies no converter to
    // it, so the caller chooses the encoding.
    @POST("/api/v1/alerts")
    fun createNewAlert(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    @POST("/api/v1/alerts/test")
    fun testAlert(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    @POST("/api/v1/settings/testNotification")
    fun testNotification(@Header("Authorization") accessToken: String,  @Body requestBody: RequestBody): Call<ResponseBody>

    @POST("/api/v1/settings/tts")
    fun modifyTtsUserSettings(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    @POST("/api/v1/settings/cabinet")
    fun modifyCabinetUserSettings(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    @POST("/api/v1/email")
    fun addEmailSettings(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    @POST("/api/v1/email/test")
    fun testEmailSettings(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    @POST("/api/v1/telegram")
    fun addTelegramSettings(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    @POST("/api/v1/telegram/test")
    fun testTelegramSettings(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    // The fixed Content-Type header overrides the media type of the passed RequestBody, so the
    // request is labelled application/json whatever body the caller built. No Authorization header
    // is sent.
    @Headers("Content-Type: application/json")
    @POST("/api/v1/login/tts")
    fun loginTts(@Body requestBody: RequestBody): Call<AlertServiceResponse>

    @Headers("Content-Type: application/json")
    @POST("/api/v1/login/tts/accessToken")
    fun loginTtsAccessToken(@Body requestBody: RequestBody): Call<AlertServiceResponse>

    // Sends no Authorization header; the Tts and Login values travel as form fields in the body.
    @FormUrlEncoded
    @POST("/api/v1/private/getTtsUserToken")
    fun getTTUserAccessToken(@Field("Tts") token: String, @Field("Login") login: String): Call<AlertServiceResponse>

    //PUT
    @PUT("/api/v1/alerts")
    fun modifyAlert(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    //DELETE
    @HTTP(method = "DELETE", path = "/api/v1/alerts", hasBody = true)
    fun deleteAlert(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    // DELETE is declared through @HTTP with hasBody = true because Retrofit's plain DELETE
    // annotation cannot carry a body.
    @HTTP(method = "DELETE", path = "/api/v1/email", hasBody = true)
    fun deleteEmail(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    @HTTP(method = "DELETE", path = "/api/v1/telegram", hasBody = true)
    fun deleteTelegram(@Header("Authorization") accessToken: String, @Body requestBody: RequestBody): Call<ResponseBody>

    //SHARED
    @GET("/bot{token}/getUpdates")
    fun getTelegramID(@Path("token") token: String): Call<TelegramSettings>
}
