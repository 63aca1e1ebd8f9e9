/*
 * Maps a JSON reply, matching each SerializedName key, into plain strings, one integer key and
 * nested currency, leverage and token bodies.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.trading

import com.google.gson.annotations.SerializedName
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.LeverageBody

/**
 * Every property is nullable and mutable, so a key missing from the JSON leaves null instead of
 * failing; callers must null-check each value, including the nested bodies, before use.
 */
data class TradingCreateResponse(
    @SerializedName("accountNumber") var accountNumber: String?,
    @SerializedName("currency") var currency: CurrencyBody?,
    @SerializedName("investorLogin") var investorLogin: String?,
    @SerializedName("investorPassword") var investorPassword: String?,
    @SerializedName("leverage") var leverage: LeverageBody?,
    @SerializedName("password") var password: String?,
    @SerializedName("tradingAccountKey") var tradingAccountKey: Int?,
    @SerializedName("tradingPlatformName") var tradingPlatformName: String?,
    @SerializedName("tradingProductCode") var tradingProductCode: String?,
    @SerializedName("tradingProductName") var tradingProductName: String?,
    @SerializedName("webApiToken") var webApiToken: WebApiTokenBody?
)
