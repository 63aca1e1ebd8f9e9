/*
 * Declares the Retrofit contract for the card endpoints: listing cards, reading their
 * transactions, balance and delivery info, and changing a card's state, including summary, freeze,
 * defrost, activate, replace and issue. The GET calls carry their inputs as query parameters, and
 * Retrofit drops null ones from the URL. The POST calls send one request object serialized as the
 * JSON body. Suspend calls that declare a response type return the parsed body, and any non-2xx
 * status is thrown as an HttpException.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.common.DeliveryInfoBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.cards.CardActionBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.cards.CardActivateBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.cards.CardIssueBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.cards.CardReplaceBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.card.CardDetailsResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.card.CardResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.cardbalance.CardBalanceResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.carddocumentvalidation.UserDocsValidationToCardOrderResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.cardorder.CardIssueConfigurationsResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.cardorder.CardIssueResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.cardtransactions.CardTransactionsResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.delivery.DeliveryConfigurationBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CardApi {

    /**
     * Every filter except domainName defaults to null and is then left out of the URL, so the
     * plainest call asks for all cards of the domain.
     */
    @GET("Card")
    suspend fun getCards(
        @Query("merchantCode") merchantCode: String? = null,
        @Query("paymentTypeCode") paymentTypeCode: String? = null,
        @Query("paymentOptionCode") paymentOptionCode: String? = null,
        @Query("paymentRouteCode") paymentRouteCode: String? = null,
        @Query("cardStatusName") cardStatusName: String? = null,
        @Query("domainName") domainName: String
    ): List<CardResponse>

    /**
     * pageNumber defaults to 1 and pageSize to 1000, so a call giving only account, dates and
     * domain asks for the first page of at most 1000 transactions; both dates go out as the
     * caller's strings, unchanged.
     */
    @GET("Card/Transaction")
    suspend fun getCardTransactions(
        @Query("account") account: String,
        @Query("dateTo") dateTo: String,
        @Query("dateFrom") dateFrom: String,
        @Query("pageNumber") pageNumber: Int = 1,
        @Query("pageSize") pageSize: Int = 1000,
        @Query("domainName") domainName: String
    ): CardTransactionsResponse

    /**
     * The balance comes back as a list, one CardBalanceResponse per entry the server returns for
     * this userCardId.
     */
    @GET("Card/Balance")
    suspend fun getCardBalance(
        @Query("userCardId") userCardId: String,
        @Query("domainName") domainName: String
    ): List<CardBalanceResponse>

    /**
     * Summary, Freeze and Defrost all take the same CardActionBody, but only Summary reads a reply
     * body.
     */
    @POST("Card/Summary")
    suspend fun postCardSummary(
        @Body body: CardActionBody
    ): CardDetailsResponse

    /**
     * With no declared return type the call returns Unit, so success is just a 2xx status and any
     * failure reaches the caller as an exception.
     */
    @POST("Card/Freeze")
    suspend fun postActiveCardFreeze(
        @Body body: CardActionBody
    )

    @POST("Card/Defrost")
    suspend fun postSoftBlockedCardDefrost(
        @Body body: CardActionBody
    )

    @POST("Card/Activate")
    suspend fun postCardInPendingActivate(
        @Body body: CardActivateBody
    )

    /**
     * Replace answers with the same CardIssueResponse type as Card/Issue.
     */
    @POST("Card/Replace")
    suspend fun postPlasticCardReplace(
        @Body body: CardReplaceBody
    ): CardIssueResponse

    @GET("Card/Configuration")
    suspend fun getCardIssueOptions(
        @Query("domainName") domainName: String
    ): CardIssueConfigurationsResponse

    /**
     * The Kotlin name countryCode is sent as the query key "country", and the payment keys here
     * have no "Code" suffix, unlike getCards and the document validation call.
     */
    @GET("Card/Delivery/Configuration")
    suspend fun getCardDeliveryConfigurations(
        @Query("country") countryCode: String,
        @Query("paymentType") paymentType: String,
        @Query("paymentOption") paymentOption: String,
        @Query("paymentRoute") paymentRoute: String,
        @Query("merchant") merchant: String,
        @Query("domainName") domainName: String
    ): List<DeliveryConfigurationBody>

    @POST("Card/Issue")
    suspend fun postCardIssue(
        @Body body: CardIssueBody
    ): CardIssueResponse

    /**
     * The three payment codes here use the "…Code" query keys, the same ones getCards uses.
     */
    @GET("Card/Documents/Validate")
    suspend fun getDocsValidationToOrderCard(
        @Query("paymentTypeCode") paymentTypeCode: String,
        @Query("paymentOptionCode") paymentOptionCode: String,
        @Query("paymentRouteCode") paymentRouteCode: String,
        @Query("domainName") domainName: String
    ): UserDocsValidationToCardOrderResponse

    @GET("Card/Delivery")
    suspend fun getPlasticCardDeliveryInfo(
        @Query("userCardId") userCardId: String,
        @Query("domainName") domainName: String
    ): DeliveryInfoBody
}
