/*
 * Holds a user's account balance as read from JSON by Gson, with each key named in its
 * SerializedName annotation; every field is nullable and stays null when its key is absent.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.useraccountbalance

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody

/**
 * Amounts and the rate are BigDecimal, so decimal values keep their exact digits instead of being
 * rounded as binary floating point.
 */
data class UserAccountBalanceResponse(
    @SerializedName("available")
    val available: BigDecimal?,
    @SerializedName("reserved")
    val reserved: BigDecimal?,
    @SerializedName("currency")
    val currency: CurrencyBody?,
    @SerializedName("account_id")
    val accountId: String?,
    @SerializedName("currencyRate")
    val currencyRate: BigDecimal?,
    @SerializedName("defaultDomainCurrencyCode")
    val defaultDomainCurrencyCode: String?
)
