/*
 * Request body asking for a trading token for an account with a refresh token. The alternate names
 * let Gson also read capitalized DomainName and State keys.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName

data class TradingTokenRequest(
    @SerializedName(value = "accountNumber") val accountNumber: String? = null,
    @SerializedName(value = "refreshToken" ) val refreshToken: String? = null,
    @SerializedName(value = "domainName", alternate = ["DomainName"]) val domainName: String? = null,
    @SerializedName(value = "state", alternate = ["State"]) var state: String? = null,
)
