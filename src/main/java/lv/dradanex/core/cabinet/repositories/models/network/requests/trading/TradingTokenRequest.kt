/*
 * Gson-serialized body naming an account; the refresh token defaults to null, but the nullable
 * domain name has no default and must be passed.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.trading

import com.google.gson.annotations.SerializedName

data class TradingTokenRequest(
    @SerializedName("accountNumber") val accountNumber: String,
    @SerializedName("refreshToken") val refreshToken: String? = null,
    @SerializedName("domainName") val domainName: String?
)
