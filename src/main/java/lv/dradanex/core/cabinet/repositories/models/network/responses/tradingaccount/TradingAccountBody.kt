/*
 * Models a trading account read by Gson from a JSON response, with its leverage and its list of
 * balance entries nested as their own body types.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.tradingaccount

import com.google.gson.annotations.SerializedName

import lv.dradanex.core.cabinet.repositories.models.network.responses.common.LeverageBody

/**
 * The key is read from either "tradingAccountKey" or "TradingAccountKey", and "readonly" maps to
 * isReadonly; every property may be null.
 */
data class TradingAccountBody(

        @SerializedName("accountNumber")
        val accountNumber: String?,
        @SerializedName(value = "tradingAccountKey", alternate = ["TradingAccountKey"])
        val tradingAccountKey: Long?,
        @SerializedName("readonly")
        val isReadonly: Boolean?,
        @SerializedName("status")
        val status: String?,
        @SerializedName("leverage")
        val leverage: LeverageBody?,
        @SerializedName("balances")
        val balances: List<TradingAccountBalanceBody>?,
        @SerializedName("ordersCount")
        val ordersCount: Long?,
        @SerializedName("positionsCount")
        val positionsCount: Long?
)
