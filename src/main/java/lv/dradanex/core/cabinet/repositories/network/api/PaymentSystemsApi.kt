/*
 * Declares the Retrofit contract for payment system operations: reading the allowed amount range
 * for a payment, starting a Decta add request and moving money between an account and a card
 * through Decta load and unload. The GET call carries its inputs as query parameters, and the POST
 * calls send one JSON body object each.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.requests.dectaAdd.DectaAddBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.dectaTransfer.TransferFromAccountToCardBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.dectaTransfer.TransferFromCardToAccountBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.amountrange.AmountRangeResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.ChainBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.dectaAdd.DectaAddResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentSystemsApi {

    /**
     * These payment keys have no "Code" suffix, unlike PaymentSystem/Configuration; only
     * countryCode is optional and is left out when it is null.
     */
    @GET("PaymentSystem/AmountRange")
    suspend fun getAmountRange(
        @Query("paymentType") paymentType: String,
        @Query("paymentOption") paymentOption: String,
        @Query("paymentRoute") paymentRoute: String,
        @Query("balanceOperationType") balanceOperationType: String,
        @Query("currencyCode") currencyCode: String,
        @Query("countryCode") countryCode: String? = null,
        @Query("domainName") domainName: String
    ): AmountRangeResponse

    @POST("PaymentSystem/Decta/Add")
    suspend fun postDectaAddRequest(
        @Body add: DectaAddBody
    ): DectaAddResponse

    /**
     * Load and Unload take different request bodies, but both return a ChainBody.
     */
    @POST("PaymentSystem/Decta/Card/Load")
    suspend fun postTransferFromAccountToCard(
        @Body body: TransferFromAccountToCardBody
    ): ChainBody

    @POST("PaymentSystem/Decta/Card/Unload")
    suspend fun postTransferFromCardToAccount(
        @Body body: TransferFromCardToAccountBody
    ): ChainBody
}
