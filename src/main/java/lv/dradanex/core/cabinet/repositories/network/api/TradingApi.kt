/*
 * Declares the Retrofit calls for trading accounts: getting a token, listing accounts by number,
 * setting an account status, reading product configuration for a platform type and creating an
 * account. Each suspend method is one HTTP request. Every path here starts with a slash, so
 * Retrofit resolves it against the host root and drops any path segment of the base URL.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.requests.trading.TradingAccountStatusRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.trading.TradingCreateRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.trading.TradingTokenRequest
import lv.dradanex.core.cabinet.repositories.models.network.responses.trading.TradingCreateResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.trading.TradingProductConfigurationResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.trading.TradingTokenResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.tradingaccount.TradingAccountBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface TradingApi {
    @POST("/Trading/Token")
    suspend fun getTradingAccountToken(
        @Body body: TradingTokenRequest
    ): TradingTokenResponse

    /**
     * Retrofit repeats the key once per list element, so two numbers give
     * accountNumbers=a&accountNumbers=b, and an empty list adds no accountNumbers parameter at
     * all.
     */
    @GET("/v3/TradingAccount")
    suspend fun getTradingAccounts(
        @Query("accountNumbers") accountNumbers: List<String>,
        @Query("domainName") domainName: String
    ): List<TradingAccountBody>

    /**
     * Returns Unit, so any response body is discarded; a non-success status is thrown as an
     * exception from the suspend call instead.
     */
    @PUT("/v3/TradingAccount/Status")
    suspend fun putTradingAccountStatus(
        @Body body: TradingAccountStatusRequest
    )

    @GET("/Trading/TradingProduct/Configuration")
    suspend fun getTradingProductConfiguration(
        @Query("tradingPlatformType") tradingPlatformType: String,
        @Query("domainName") domainName: String
    ): List<TradingProductConfigurationResponse>

    @POST("/Trading/Create")
    suspend fun getTradingCreate(
        @Body body: TradingCreateRequest
    ): TradingCreateResponse
}
