/*
 * Declares the Retrofit contract for the multi-factor steps of identity checks: it reads the
 * factor configuration and the SumSub activation for a given MFA state, sends a code by email or
 * SMS, and verifies the entered factors. The mfaState string links these reads to the flow in
 * progress.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.requests.identityverify.IdentityVerifyBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.sendverificationcode.MfaSendCodeViaEmailOrSmsBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.identityconfiguration.IdentityFactorsResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.identityverify.IdentityVerifyResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.sendverificationcode.SendCodeViaEmailOrSmsResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.sumsub.ActivatedSumSubResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IdentityMfaApi {

    /**
     * The Kotlin parameter mfaState goes out under the query key "state", and getIdentityConfig
     * uses the same key.
     */
    @GET("Identity/SumSub")
    suspend fun getActivatedSumSub(
        @Query("state") mfaState: String,
        @Query("domainName") domainName: String
    ): ActivatedSumSubResponse

    @GET("Identity/Configuration")
    suspend fun getIdentityConfig(
        @Query("state") mfaState: String,
        @Query("domainName") domainName: String
    ): IdentityFactorsResponse

    /**
     * Verification takes the collected factor data as a JSON body and returns the server's
     * IdentityVerifyResponse.
     */
    @POST("Identity/Verify")
    suspend fun postIdentityVerify(
        @Body body: IdentityVerifyBody
    ): IdentityVerifyResponse

    @POST("Identity/SendCode")
    suspend fun postSendCode(@Body body: MfaSendCodeViaEmailOrSmsBody): SendCodeViaEmailOrSmsResponse
}
