/*
 * Declares the Retrofit contract for reading payment setup: the currency list, the payment system
 * configurations, fee rules and the wizard configuration for one payment group. The Kotlin
 * parameter names often differ from the query keys, so the key in each @Query annotation is what
 * reaches the server.
 */
package lv.dradanex.core.cabinet.repositories.network.api

import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.paymentconfiguration.PaymentConfigurationResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.paymentfee.PaymentFeeResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface PaymentConfigurationApi {

    @GET("Currency")
    suspend fun getCurrencies(
        @Query("domainName") domainName: String
    ): List<CurrencyBody>

    /**
     * Every filter defaults to null and Retrofit leaves null ones out of the URL, so a call with
     * only domainName asks for every configuration. paymentType, paymentOption and paymentRoute
     * are sent as "…Code" keys, and isCheckGrade is sent as "checkGrade".
     */
    @GET("PaymentSystem/Configuration")
    suspend fun getPaymentConfiguration(
        @Query("financeOperationTypeName") financeOperationTypeName: String? = null,
        @Query("merchantCode") merchantCode: String? = null,
        @Query("paymentTypeCode") paymentType: String? = null,
        @Query("paymentOptionCode") paymentOption: String? = null,
        @Query("paymentRouteCode") paymentRoute: String? = null,
        @Query("paymentGroupCode") paymentGroupCode: String? = null,
        @Query("countryCode") countryCode: String? = null,
        @Query("currencyCode") currencyCode: String? = null,
        @Query("isAggregator") isAggregator: Boolean? = null,
        @Query("isExternal") isExternal: Boolean? = null,
        @Query("isVisible") isVisible: Boolean? = null,
        @Query("checkGrade") isCheckGrade: Boolean? = null,
        @Query("availableOnly") availableOnly: Boolean? = null,
        @Query("domainName") domainName: String
    ): List<PaymentConfigurationResponse>

    /**
     * Here the operation, merchant, payment codes and currency are required; only countryCode may
     * be null and so be left out.
     */
    @GET("PaymentSystem/Fee")
    suspend fun getPaymentFeeConfiguration(
        @Query("financeOperationTypeName") financeOperationTypeName: String,
        @Query("merchantCode") merchantCode: String,
        @Query("paymentTypeCode") paymentType: String,
        @Query("paymentOptionCode") paymentOption: String,
        @Query("paymentRouteCode") paymentRoute: String,
        @Query("countryCode") countryCode: String? = null,
        @Query("currencyCode") currencyCode: String,
        @Query("domainName") domainName: String
    ): List<PaymentFeeResponse>

    /**
     * All filters are required, and the reply is a single PaymentConfigurationResponse, not the
     * list that getPaymentConfiguration returns.
     */
    @GET("PaymentSystem/Wizard/Configuration")
    suspend fun getPaymentWizardConfiguration(
        @Query("financeOperationTypeName") financeOperationTypeName: String,
        @Query("paymentGroupCode") paymentGroupCode: String,
        @Query("paymentOptionCode") paymentOption: String,
        @Query("merchantCode") merchantCode: String,
        @Query("countryCode") countryCode: String,
        @Query("currencyCode") currencyCode: String,
        @Query("domainName") domainName: String
    ): PaymentConfigurationResponse
}
