/*
 * Declares Retrofit endpoints for cabinet verification configuration, account listings, email
 * verification and user summaries, each taking its Authorization value from the caller. Every path
 * starts with a slash, so Retrofit resolves it from the host root and drops any path segment in
 * the base URL. Functions that return Response hand back non-2xx replies as values, and the caller
 * has to check them.
 */
package quamelio.terminal5.cabinet.retrofit.interfaces

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import quamelio.terminal5.cabinet.retrofit.types.TradingTokenBody
import quamelio.terminal5.cabinet.retrofit.types.data.AccountResponse
import quamelio.terminal5.cabinet.retrofit.types.data.AccountSummaryResponseBody
import quamelio.terminal5.cabinet.retrofit.types.data.UserSummaryResponse
import quamelio.terminal5.cabinet.retrofit.types.onboarding.GradeNameBody
import quamelio.terminal5.cabinet.retrofit.types.onboarding.GradesResponse
import quamelio.terminal5.cabinet.retrofit.types.onboarding.VerifyEmailRequest

interface CabinetApiAuthFunctions {
    /**
     * Retrofit leaves out a query parameter whose value is null but sends an empty string, so the
     * defaults produce domain=&countryCode= while passing countryCode = null drops that parameter.
     * A null base64 likewise sends no Authorization header.
     */
    @GET("/Verification/Configuration")
    suspend fun getConfiguration(
        @Header("Authorization") base64: String?,
        @Query("domain") domain: String = "",
        @Query("countryCode") countryCode: String? = "",
    ): Response<GradesResponse>

    @GET("/Verification/User/Grade/Configuration")
    suspend fun getUserGradeConfigurations(
        @Header("Authorization") base64: String?,
        @Query("domain") domain: String = ""
    ): Response<List<GradeNameBody>>

    @GET("/Account")
    @Headers("Content-Type: application/json")
    suspend fun getCabinetAccountsR(
        @Header("Authorization") authToken: String,
        @Query("accountTypeName") accountTypeName: String,
        @Query("isDemo") requestDemo: String
    ): Response<AccountResponse>

    @GET("/v3/TradingAccount")
    @Headers("Content-Type: application/json")
    suspend fun getCabinetAccountsV3(
        @Header("Authorization") authToken: String,
        @Query("accountNumbers") accountNumbers: String,
        @Query("domainName") domainName: String
    ): Response<AccountResponse>

    /**
     * This function has no return type, so a non-2xx reply surfaces as an exception from the call
     * rather than as a Response. emailVerifydelete posts to the same path with the same arguments.
     */
    @POST("/api/EmailApi/Verify")
    suspend fun emailVerify(
        @Header("Authorization") base64: String,
        @Body obj: VerifyEmailRequest
    )

    @POST("/Identity/Email/Verify")
    suspend fun emailVerifyR(@Header("Authorization") base64: String, @Body obj: VerifyEmailRequest): Response<TradingTokenBody>

    @POST("/api/EmailApi/Verify")
    suspend fun emailVerifydelete(@Header("Authorization") base64: String, @Body obj: VerifyEmailRequest)

    @GET("/User/Summary")
    @Headers("Content-Type: application/json")
    suspend fun getUserSummaryR(
        @Header("Authorization") authToken: String
    ): Response<UserSummaryResponse>

    @Headers("Content-Type: application/json")
    @POST("/User/Account/Summary")
    suspend fun getUserInfoR(@Header("Authorization") authToken: String): Response<AccountSummaryResponseBody>
}
