/*
 * Declares Retrofit endpoints for binding an external device, for enabling, upserting and
 * disabling identities, for refreshing OAuth tokens, for issuing trading-account tokens and for
 * logging in to the cabinet. Most are suspend functions returning Response, so status codes reach
 * the caller as values. bindDeviceToCabinet and createIdentity return Call objects, which send
 * nothing until the caller executes or enqueues them. Several functions map to the same request
 * under different names.
 */
package quamelio.terminal5.cabinet.retrofit.interfaces

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

import quamelio.terminal5.cabinet.retrofit.types.BindingRequest
import quamelio.terminal5.cabinet.retrofit.types.CabinetBindingResponse
import quamelio.terminal5.cabinet.retrofit.types.IdentityDisableBody
import quamelio.terminal5.cabinet.retrofit.types.IdentityEnableTPM
import quamelio.terminal5.cabinet.retrofit.types.TokenBody
import quamelio.terminal5.cabinet.retrofit.types.TradingTokenBody
import quamelio.terminal5.cabinet.retrofit.types.TradingTokenRequest
import quamelio.terminal5.cabinet.retrofit.types.UserLoginRequest
import quamelio.terminal5.cabinet.retrofit.types.UserLoginResponse
import quamelio.terminal5.cabinet.retrofit.types.mfa.IdentityRequest
import quamelio.terminal5.cabinet.retrofit.types.mfa.IdentityResponse
import quamelio.terminal5.cabinet.retrofit.types.mfa.UpsertIdentityModel

interface CabinetApiAuthMfaFunctions {
    @Headers("Content-Type: application/json")
    @POST("/Identity/ExternalDevice/Binding")
    suspend fun bindingDeviceByCredsR(@Header("Authorization") authToken: String, @Body body: BindingRequest): Response<CabinetBindingResponse>

    @Deprecated("use /Identity with deviceId parameter")
    @POST("/Identity/Upsert")
    suspend fun upsert(@Header("Authorization") authToken: String, @Body obj: UpsertIdentityModel): Response<Unit>

    @POST("/Identity/Disable")
    suspend fun deactivateDeviceR(@Header("Authorization") authToken: String, @Body body: IdentityDisableBody): Response<Unit>

    /**
     * Sends the same request as deactivateDeviceR.
     */
    @POST("/Identity/Disable")
    suspend fun identityDisable(@Header("Authorization") authToken: String, @Body body: IdentityDisableBody): Response<Unit>

    /**
     * Takes no Authorization parameter, like the two login functions.
     */
    @POST("/api/ExternalDeviceApi/Binding")
    fun bindDeviceToCabinet(@Body obj: BindingRequest): Call<BindingRequest>

    @POST("/Identity")
    suspend fun registerIdentityR(@Header("Authorization") authToken: String, @Body body: IdentityEnableTPM): Response<Unit>

    @POST("/api/GenericIdentityApi/Create")
    fun createIdentity(
        @Header("Authorization") authToken: String,
        @Body obj: IdentityRequest
    ): Call<IdentityResponse>

    /**
     * The request is form-encoded, so the fields go in the body as
     * grant_type=...&refresh_token=.... Retrofit omits any field passed as null, just as it omits
     * the header when base64 is null.
     */
    @FormUrlEncoded
    @POST("/api/OauthApi/Token")
    suspend fun refreshTokenR(
        @Header("Authorization") base64: String?,
        @Field("grant_type") type: String?,
        @Field("refresh_token") refreshToken: String?
    ): Response<TokenBody>

    /**
     * Exchanges the caller's token for a TradingTokenBody, the same response type that
     * emailVerifyR returns.
     */
    @Headers("Content-Type: application/json")
    @POST("/Trading/Token")
    suspend fun getTradingAccountTokenR(
        @Header("Authorization") authToken: String,
        @Body obj: TradingTokenRequest
    ): Response<TradingTokenBody>

    @Headers("Content-Type: application/json")
    @POST("/User/Login")
    suspend fun loginCabinetByCredsR(@Body body: UserLoginRequest): Response<UserLoginResponse>

    /**
     * Sends the same request as loginCabinetByCredsR, with no Authorization parameter.
     */
    @Headers("Content-Type: application/json")
    @POST("/User/Login")
    suspend fun reissueCabinetTokenR(@Body body: UserLoginRequest): Response<UserLoginResponse>
}
