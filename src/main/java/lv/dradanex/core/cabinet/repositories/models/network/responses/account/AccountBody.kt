/*
 * Holds one account record from a network response, mapped from JSON by Gson through the
 * SerializedName keys. Every property is nullable, so a key missing from the payload leaves that
 * property null rather than failing. Nested leverage and currency objects are read into their own
 * body types.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.account

import com.google.gson.annotations.SerializedName

import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.LeverageBody

/**
 * Several property names differ from their JSON keys: accountTypeName fills accountType,
 * tradingPlatformName fills tradingPlatformServerAddress, and tradingPlatformUrl fills
 * tradingPlatformAuthUrl. Keys with an alternate also accept the capitalised spelling, such as
 * TradingAccountKey. If a payload holds both spellings, Gson keeps the value that appears last.
 */
data class AccountBody(
    @SerializedName("leverage") val leverage: LeverageBody?,
    @SerializedName("accountNumber") val accountNumber: String?,
    @SerializedName("accountTypeName") val accountType: String?,
    @SerializedName("currencies") val currencies: List<CurrencyBody>?,
    @SerializedName("created") val created: String?,
    @SerializedName("bankProductCode") val bankProductCode: String?,
    @SerializedName("tradingAccountKey", alternate = ["TradingAccountKey"]) val tradingAccountKey: Long?,
    @SerializedName("analyticsUrl", alternate = ["AnalyticsUrl"]) val analyticsUrl: String?,

    @SerializedName("tradingPlatformTypeName", alternate = ["TradingPlatformTypeName"]) val tradingPlatformTypeName: String?,
    @SerializedName("tradingPlatformName", alternate = ["TradingPlatformName"]) val tradingPlatformServerAddress: String?,
    @SerializedName("tradingPlatformUrl", alternate = ["TradingPlatformUrl"]) val tradingPlatformAuthUrl: String?,

    @SerializedName("tradingProductTypeName", alternate = ["TradingProductTypeName"]) val tradingProductTypeName: String?,
    @SerializedName("tradingProductCode", alternate = ["TradingProductCode"]) val tradingProductCode: String?,
    @SerializedName("tradingProductName", alternate = ["TradingProductName"]) val tradingProductName: String?,

    @SerializedName("isDemo") val isDemo: Boolean?,
    @SerializedName("isEnabled") val isEnabled: Boolean?,
    @SerializedName("isArchived") val isArchived: Boolean?,
    @SerializedName("merchantCode") val merchantCode: String?,
    @SerializedName("title") val title: String?
)
