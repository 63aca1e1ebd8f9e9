/*
 * Declares the Retrofit calls for the signed-in user: summary, balances, comments, finance
 * operation history, payment templates (read, configure, create, update, delete, assign), payment
 * limits and free-form orders. Each suspend method becomes one HTTP request whose JSON is mapped
 * to the declared response type. The paths have no leading slash, so Retrofit appends them to the
 * base URL's path, unlike the slash-prefixed trading and verification paths. Most reads take a
 * domainName query parameter.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.requests.freeformorder.FreeFormOrderPostBody
import lv.dradanex.core.cabinet.repositories.models.network.requests.templates.AssignTemplateRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.templates.TemplateCreateRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.templates.TemplateDeleteRequest
import lv.dradanex.core.cabinet.repositories.models.network.requests.templates.TemplateUpdateRequest
import lv.dradanex.core.cabinet.repositories.models.network.responses.accountoperations.AccountOperationsResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.freeformorder.FreeFormOrderResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.paymentlimits.PaymentLimitsResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.templates.TemplateConfigurationResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.templates.TemplateGroupResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.templates.TemplateResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.useraccountbalance.UserAccountBalanceResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.usercomment.UserCommentBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.usersummary.UserSummaryResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface UserApi {
    @GET("User/Summary")
    suspend fun getUserSummary(
        @Query("domainName") domainName: String
    ): UserSummaryResponse

    /**
     * The accountNumber argument goes out under the key account. Null arguments are left out of
     * the query, so with both defaults only domainName is sent.
     */
    @GET("User/Account/Balance")
    suspend fun getAccountBalance(
        @Query("account") accountNumber: String?=null,
        @Query("currencyCode") currencyCode: String?=null,
        @Query("domainName") domainName: String
    ): List<UserAccountBalanceResponse>

    @GET("User/Comment")
    suspend fun getUserComment(
        @Query("domainName") domainName: String
    ): List<UserCommentBody>

    /**
     * Each list filter repeats its key once per element, and every null filter is omitted from the
     * query. dateTo has no default, so callers must pass it explicitly even when it is null, while
     * dateFrom and domainName are required. With the defaults the request asks for page 1 with
     * pageSize 1000.
     */
    @GET("User/FinanceOperation/Summary")
    suspend fun getAccountOperations(
        @Query("paymentTypes") paymentTypes: List<String>? = null,
        @Query("paymentOptions") paymentOptions: List<String>? = null,
        @Query("paymentRoutes") paymentRoutes: List<String>? = null,
        @Query("backgroundStatuses") backgroundStatuses: List<String>? = null,
        @Query("currencyCodes") currencyCodes: List<String>? = null,
        @Query("rejectReasonsCodes") rejectReasonsCodes: List<String>? = null,
        @Query("account") account: String? = null,
        @Query("paymentGroupCode") paymentGroupCode: String? = null,
        @Query("balanceOperationType") balanceOperationType: String? = null,
        @Query("financeOperationTypeName") financeOperationTypeName: String? = null,
        @Query("statuses") statuses: List<String>? = null,
        @Query("chainId") chainId: String? = null,
        @Query("financeOperationId") financeOperationId: String? = null,
        @Query("transactionStatuses") transactionStatuses: List<String>? = null,
        @Query("baseOperationId") baseOperationId: String? = null,
        @Query("dateTo") dateTo: String?,
        @Query("dateFrom") dateFrom: String,
        @Query("pageNumber") pageNumber: Int = 1,
        @Query("pageSize") pageSize: Int = 1000,
        @Query("domainName") domainName: String
    ): AccountOperationsResponse

    /**
     * merchant is non-null with a default, so unlike the nullable filters it is always sent, even
     * when the caller leaves it out.
     */
    @GET("User/PaymentTemplate")
    suspend fun getTemplates(
        @Query("paymentType") paymentType: String? = null,
        @Query("paymentOption") paymentOption: String? = null,
        @Query("paymentRoute") paymentRoute: String? = null,
        @Query("merchant") merchant: String = "",
        @Query("domainName") domainName: String
    ): List<TemplateGroupResponse>

    /**
     * Unlike getTemplates, the payment type, option and route are required here, and the call
     * returns one configuration rather than a list of groups.
     */
    @GET("User/PaymentTemplate/Configuration")
    suspend fun getTemplatesConfiguration(
        @Query("paymentType") paymentType: String,
        @Query("paymentOption") paymentOption: String,
        @Query("paymentRoute") paymentRoute: String,
        @Query("merchant") merchant: String = "",
        @Query("domainName") domainName: String
    ): TemplateConfigurationResponse

    @POST("User/PaymentTemplate/Create")
    suspend fun createTemplate(
        @Body body: TemplateCreateRequest
    ): TemplateResponse

    @PUT("User/PaymentTemplate/Update")
    suspend fun updateTemplate(
        @Body body: TemplateUpdateRequest
    ): TemplateResponse

    /**
     * Retrofit's DELETE annotation does not allow a request body, so the generic HTTP annotation
     * with hasBody = true sends the TemplateDeleteRequest as JSON.
     */
    @HTTP(method = "DELETE", path = "User/PaymentTemplate/Delete", hasBody = true)
    suspend fun deleteTemplate(
        @Body body: TemplateDeleteRequest
    )

    /**
     * Returns Unit, so the response body is ignored; failures reach the caller only as exceptions.
     */
    @PUT("User/PaymentTemplate/Assign")
    suspend fun assignTemplate(
        @Body body: AssignTemplateRequest
    )

    /**
     * The Kotlin parameter names differ from the query keys. For example, balanceOperationType is
     * sent as balanceOperationTypeName and paymentType as paymentTypeCode, so when renaming, keep
     * the annotation values as they are.
     */
    @GET("PaymentSystem/Limit")
    suspend fun getPaymentLimits(
        @Query("balanceOperationTypeName") balanceOperationType: String,
        @Query("merchantCode") merchantCode: String,
        @Query("paymentTypeCode") paymentType: String,
        @Query("paymentOptionCode") paymentOption: String,
        @Query("paymentRouteCode") paymentRoute: String,
        @Query("currencyCode") currencyCode: String,
        @Query("accountNumber") accountNumber: String? = null,
        @Query("domainName") domainName: String
    ): PaymentLimitsResponse

    @POST("FreeFormOrder")
    suspend fun postFreeFormOrder(
        @Body body: FreeFormOrderPostBody
    ): FreeFormOrderResponse
}
