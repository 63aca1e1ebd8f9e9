/*
 * Gson-serialized body describing a trading account to create: product or competition code,
 * currency, leverage, initial amount, promotion code, agent and domain.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.trading

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a caller can use named arguments to set only the values that
 * apply.
 */
data class TradingCreateRequest(
    @SerializedName("tradingProductCode") val tradingProductCode: String? = null,
    @SerializedName("competitionCode") val competitionCode: String? = null,
    @SerializedName("currencyCode") val currencyCode: String? = null,
    @SerializedName("leverageValue") val leverageValue: Long? = null,
    @SerializedName("initialAmount") val initialAmount: Int? = null,
    @SerializedName("promotionCode") val promotionCode: String? = null,
    @SerializedName("agent") val agent: String? = null,
    @SerializedName("domainName") val domainName: String? = null
)
