/*
 * Models one balance entry of a JSON response, which Gson reads with the amounts as BigDecimal and
 * the currency as a nested object.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.tradingaccount

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody

/**
 * Any field whose key is missing stays null.
 */
data class TradingAccountBalanceBody(
        @SerializedName("balance")
        val balance: BigDecimal?,
        @SerializedName("credit")
        val credit: BigDecimal?,
        @SerializedName("marginFree")
        val marginFree: BigDecimal?,
        @SerializedName("currency")
        val currency: CurrencyBody?
)
