/*
 * Holds one trading account parsed from JSON by Gson; every field is mutable and defaulted, so an
 * absent key keeps its default.
 */
package quamelio.terminal5.cabinet.retrofit.types.data

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.LeverageBody

/**
 * With a default for every parameter, Kotlin adds a no-argument constructor that Gson calls before
 * setting the keys it finds.
 */
data class AccountInfoBody(
    var accountNumber: String? = null,
    var accountTypeName: String? = null,
    var currencies: List<CurrencyBody>? = null,
    var created: String? = null,
    @SerializedName(value = "tradingAccountKey", alternate = ["TradingAccountKey"] ) var tradingAccountLogin: String = "",
    @SerializedName(value = "tradingPlatformUrl", alternate = ["traddingPatformUrl", "TradingPlatformUrl"] )
    var tradingPlatformUrl: String? = null,
    @SerializedName(value = "tradingPlatformTypeName", alternate = ["TradingPlatformTypeName"] ) var tradingPlatformTypeName: String? = null,
    var tradingProductTypeName: String? = null,
    var tradingPlatformName: String? = null,
    var tradingProductName: String? = null,
    var leverage: LeverageBody? = null,
    var title: String? = null,
    var userName: String? = null,
    var mainAccountCabinetId: String? = null,
    var isDemo: Boolean? = null,
    var isEnabled: Boolean? = null,
    var merchantCode: String? = null,
)
