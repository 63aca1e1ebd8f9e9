/*
 * Registers devices for push notifications and binds, refreshes, clears or switches off their
 * tokens on the push server, all through form-encoded POSTs that return PushServerResponse.
 * Device-only calls send the instance id with brand, platform and device details. Account calls
 * add Tts and Login, with either a Password or, in the Cabinet variants, an AccessToken. Paths
 * without a leading slash resolve under the base URL's path, while those starting with /api
 * resolve from the host root.
 */
package quamelio.terminal.retrofit.interfaces

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import quamelio.terminal.notifications.push.response.PushServerResponse

interface PushApiFunctions
{

    // Needs no account: it registers the InstanceId token with only the brand, platform and device
    // name.
    @FormUrlEncoded
    @POST("RegisterNotBindedDevice")
    fun registerNotBoundDevice(@Field("InstanceId") token: String,
                               @Field("Brand") brand: String,
                               @Field("AppPlatform") client: String,
                               @Field("DeviceBrand") deviceName: String): Call<PushServerResponse>

    // The current token goes in InstanceId and its replacement in NewInstanceId; both fields are
    // sent on every call.
    @FormUrlEncoded
    @POST("RefreshNotBindedDeviceToken")
    fun refreshTokenNotBoundDevice(@Field("InstanceId") token: String,
                               @Field("NewInstanceId") newToken: String,
                               @Field("Brand") brand: String,
                               @Field("AppPlatform") client: String,
                               @Field("DeviceBrand") deviceName: String): Call<PushServerResponse>

    @FormUrlEncoded
    @POST("DevicePushTurnOn")
    fun devicePushTurnOn(@Field("Tts") tts: String,
                         @Field("Login") login: String,
                         @Field("Password") password: String,
                         @Field("InstanceId") token: String,
                         @Field("Brand") brand: String,
                         @Field("AppPlatform") client: String,
                         @Field("DeviceBrand") deviceName: String): Call<PushServerResponse>

    // Sends the same fields as devicePushTurnOn but with AccessToken in place of Password, and
    // uses the v2 root path.
    @FormUrlEncoded
    @POST("/api/v2/push/DevicePushTurnOn")
    fun devicePushTurnOnCabinet(@Field("Tts") tts: String,
                         @Field("Login") login: String,
                         @Field("AccessToken") accountAccessToken: String,
                         @Field("InstanceId") token: String,
                         @Field("Brand") brand: String,
                         @Field("AppPlatform") client: String,
                         @Field("DeviceBrand") deviceName: String): Call<PushServerResponse>

    // Swaps InstanceId for NewInstanceId as refreshTokenNotBoundDevice does, but also sends the
    // account's Tts, Login and Password.
    @FormUrlEncoded
    @POST("/api/push/RefreshAccountDeviceToken")
    fun refreshAccountDeviceToken( @Field("Tts") tts: String,
                                   @Field("Login") login: String,
                                   @Field("Password") password: String,
                                   @Field("InstanceId") token: String,
                                   @Field("NewInstanceId") newToken: String): Call<PushServerResponse>

    @FormUrlEncoded
    @POST("/api/v2/push/RefreshAccountDeviceToken")
    fun refreshAccountDeviceTokenCabinet( @Field("Tts") tts: String,
                                          @Field("Login") login: String,
                                          @Field("AccessToken") accountAccessToken: String,
                                          @Field("InstanceId") token: String,
                                          @Field("NewInstanceId") newToken: String): Call<PushServerResponse>

    // The v2 clean and turn-off calls send only Tts, Login and InstanceId, with no password or
    // access token.
    @FormUrlEncoded
    @POST("/api/v2/push/CleanDeviceToken")
    fun cleanDeviceTokenV2( @Field("Tts") tts: String,
                            @Field("Login") login: String,
                            @Field("InstanceId") token: String): Call<PushServerResponse>

    @FormUrlEncoded
    @POST("/api/v2/push/DevicePushTurnOff")
    fun devicePushTurnOffV2( @Field("Tts") tts: String,
                             @Field("Login") login: String,
                             @Field("InstanceId") token: String): Call<PushServerResponse>


    @FormUrlEncoded
    @POST("ConnectReceiver")
    fun connectReceiver(@Field("Tts") tts: String,
                        @Field("Login") login: String,
                        @Field("Password") password: String,
                        @Field("InstanceId") token: String,
                        @Field("Brand") brand: String,
                        @Field("AppPlatform") client: String,
                        @Field("DeviceBrand") deviceName: String
    ): Call<PushServerResponse>

    // Posts to the same ConnectReceiver endpoint as connectReceiver; only the credential field
    // differs, with AccessToken in place of Password.
    @FormUrlEncoded
    @POST("ConnectReceiver")
    fun connectReceiverCabinet(@Field("Tts") tts: String,
                        @Field("Login") login: String,
                        @Field("AccessToken") accountAccessToken: String,
                        @Field("InstanceId") token: String,
                        @Field("Brand") brand: String,
                        @Field("AppPlatform") client: String,
                        @Field("DeviceBrand") deviceName: String
    ): Call<PushServerResponse>

    // Sends no password or access token, only the account's Tts and Login with the device token.
    @FormUrlEncoded
    @POST("/api/push/IsConnectedDevice")
    fun isConnectedDevice(@Field("Tts") tts: String,
                          @Field("Login") login: String,
                          @Field("InstanceId") token: String
    ): Call<PushServerResponse>

    // Sends only the token and brand, through a relative path that resolves under the base URL's
    // path.
    @FormUrlEncoded
    @POST("CleanAllTokenSubscriptions")
    fun cleanAllTokenSubscriptions(@Field("InstanceId") token: String,
                                   @Field("Brand") brand: String
    ): Call<PushServerResponse>
}
