/*
 * Models the trading token the server returns. It offers a check that the access token is present
 * and not yet expired, plus two strings for logging.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.annotations.SerializedName
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal5.helper.isDebugBuild
import quamelio.terminal5.helper.isNotNullOrBlank

class TradingTokenBody(
    @SerializedName("username"              ) val username                  : String? = null,
    @SerializedName("tokenType"             ) var tokenType                 : String? = null,
    @SerializedName("accessToken"           ) var authToken                 : String? = null,
    @SerializedName("accessExpiration"      ) val authTokenExpiration       : String? = null,
    @SerializedName("refreshToken"          ) val authRefreshToken          : String? = null,
    @SerializedName("refreshExpiration"     ) val authRefreshTokenExpiration: String? = null
) {
    /**
     * The blank checks short-circuit, so the expiration is parsed only when both the token and the
     * expiration have text. A missing value counts as expired.
     */
    fun isNotExpired() = authToken.isNotNullOrBlank() && authTokenExpiration.isNotNullOrBlank() &&
        System.currentTimeMillis() < DateTimeManager.parseServerUTC(authTokenExpiration).time

    val stateString get() = "==type:$tokenType ==token:${if (authToken.isNullOrBlank()) "<empty>" else "<not empty>"} ==expiration: $authTokenExpiration"

    /**
     * Prints the raw token only in debug builds; other builds report only whether it is empty.
     */
    override fun toString() = "==type: ${tokenType} ==expiration: ${authTokenExpiration}${if (isDebugBuild()) "\n" + authToken else " ==token:${if (authToken.isNullOrBlank()) "<empty>" else " < not empty >"}"}"
}
