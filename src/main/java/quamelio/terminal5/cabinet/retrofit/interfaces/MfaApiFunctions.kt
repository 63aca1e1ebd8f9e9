/*
 * Declares the MFA endpoints for fetching identity configuration, sending a code and verifying it.
 * Each is offered as a Call function and as a suspend Response function, and the send-code and
 * verify pairs build identical requests. None of these functions takes an Authorization parameter.
 */
package quamelio.terminal5.cabinet.retrofit.interfaces

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import quamelio.terminal5.cabinet.retrofit.types.mfa.MfaVerifyRequest
import quamelio.terminal5.cabinet.retrofit.types.mfa.MfaVerifyResponse
import quamelio.terminal5.cabinet.retrofit.types.mfa.MultiFactorResponse
import quamelio.terminal5.cabinet.retrofit.types.mfa.SendCodeBody
import quamelio.terminal5.cabinet.retrofit.types.mfa.SendCodeResponse

interface MfaApiFunctions {

    /**
     * Sends only the state query, unlike getMFAConfigR.
     */
    @GET("/Identity/Configuration")
    fun getMFAConfig(@Query("state") state: String): Call<MultiFactorResponse>

    /**
     * Only state and domainName are required. The seven defaulted parameters are still sent as
     * empty values, for example operationCode=&state=X&domainName=Y&identityFactorCode=&...,
     * because Retrofit drops only null values and these parameters cannot be null.
     */
    @GET("/Identity/Configuration")
    suspend fun getMFAConfigR(
        @Query("operationCode") operationCode: String = "",
        @Query("state") state: String,
        @Query("domainName") domainName: String,
        @Query("identityFactorCode") identityFactorCode: String = "",
        @Query("merchantCode") merchantCode: String = "",
        @Query("financeOperationTypeName") financeOperationTypeName: String = "",
        @Query("paymentTypeCode") paymentTypeCode: String = "",
        @Query("paymentRouteCode") paymentRouteCode: String = "",
        @Query("paymentOptionCode") paymentOptionCode: String = ""
    ): Response<MultiFactorResponse>

    @POST("/Identity/SendCode")
    fun sendCode(@Body obj: SendCodeBody): Call<SendCodeResponse>

    @POST("/Identity/SendCode")
    suspend fun sendCodeR(@Body obj: SendCodeBody): Response<SendCodeResponse>

    @POST("/Identity/Verify")
    fun getMFAVerify(@Body obj: MfaVerifyRequest): Call<MfaVerifyResponse>

    @POST("/Identity/Verify")
    suspend fun getMFAVerifyR(@Body obj: MfaVerifyRequest): Response<MfaVerifyResponse>
}
