/*
 * Gson-mapped model of a trading product configuration received from the network. Each property is
 * bound to a JSON key through @SerializedName, and several keys differ from their Kotlin names:
 * DEMO_BALANCE, HIDE_LEVERAGE and partner.product.name. Every property is a nullable var except
 * hideLeverage, which is non-null and defaults to true.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.trading

import com.google.gson.annotations.SerializedName

import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.LeverageBody

/**
 * Nullable types let a response leave out any key, so readers must null-check each value. The key
 * partner.product.name is matched as one literal name containing dots, not as a nested object
 * path. demoBalance keeps its amounts as strings.
 */
data class TradingProductConfigurationResponse(
        @SerializedName("allowAgent")
        var allowAgent: Boolean?,
        @SerializedName("allowPromotion")
        var allowPromotion: Boolean?,
        @SerializedName("code")
        var code: String?,
        @SerializedName("currencies")
        var currencies: List<CurrencyBody>?,
        @SerializedName("isAgreementRequired")
        var isAgreementRequired: Boolean?,
        @SerializedName("isCompetitionRequired")
        var isCompetitionRequired: Boolean?,
        @SerializedName("isDemo")
        var isDemo: Boolean?,
        @SerializedName("isMultiCurrency")
        var isMultiCurrency: Boolean?,
        @SerializedName("isVisible")
        var isVisible: Boolean?,
        @SerializedName("leverages")
        var leverages: List<LeverageBody>?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("order")
        var order: Int?,
        @SerializedName("tradingGroups")
        var tradingGroups: List<TradingGroupBody>?,
        @SerializedName("DEMO_BALANCE")
        var demoBalance: List<String>?,
        @SerializedName("tradingPlatformType")
        var tradingPlatformType: String?,
        @SerializedName("HIDE_LEVERAGE")
        var hideLeverage: Boolean = true,
        @SerializedName("tradingPlatformUrl")
        var tradingPlatformUrl: String?,
        @SerializedName("tradingProductType")
        var tradingProductType: String?,
        @SerializedName("partner.product.name")
        var partnerProductName: String?

)
