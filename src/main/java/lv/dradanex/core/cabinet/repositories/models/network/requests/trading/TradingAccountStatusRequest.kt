/*
 * Gson-serialized body pairing an account number with a status string; only the domain name may be
 * null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.requests.trading

import com.google.gson.annotations.SerializedName

data class TradingAccountStatusRequest(
    @SerializedName("accountNumber") val accountNumber: String,
    @SerializedName("status") val status: String,
    @SerializedName("domainName") val domainName: String?,
)
