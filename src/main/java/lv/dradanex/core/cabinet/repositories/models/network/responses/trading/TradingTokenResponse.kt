/*
 * Gson-mapped token payload with the username, token type, access and refresh tokens, and their
 * expirations. The expirations are kept as raw strings and are not parsed.
 */
package lv.dradanex.core.cabinet.repositories.models.network.responses.trading

import com.google.gson.annotations.SerializedName

/**
 * Only tokenType and accessToken are var. The other fields cannot be reassigned after parsing.
 */
data class TradingTokenResponse(
        @SerializedName("username")
        val username: String?,
        @SerializedName("tokenType")
        var tokenType: String?,
        @SerializedName("accessToken")
        var accessToken: String?,
        @SerializedName("accessExpiration")
        val accessTokenExpiration: String?,
        @SerializedName("refreshToken")
        val refreshToken: String?,
        @SerializedName("refreshExpiration")
        val refreshTokenExpiration: String?
)
