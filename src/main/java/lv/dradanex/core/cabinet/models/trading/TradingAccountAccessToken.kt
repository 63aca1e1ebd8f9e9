/*
 * Stores a user's access and refresh tokens with their expiry times in epoch milliseconds. It
 * checks each expiry against the current system clock when asked.
 */
package lv.dradanex.core.cabinet.models.trading

import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class TradingAccountAccessToken(
        val username: String,
        var tokenType: String,
        var accessToken: String,
        val accessTokenExpires: Long,
        val refreshToken: String,
        val refreshTokenExpires: Long) {

    /**
     * The comparison is strictly less than, so a token that expires at exactly the current
     * millisecond still counts as valid.
     */
    val isAccessTokenExpired: Boolean get() = accessTokenExpires.toDuration(DurationUnit.MILLISECONDS) < System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)
    val isRefreshTokenExpired: Boolean get() = refreshTokenExpires.toDuration(DurationUnit.MILLISECONDS) < System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)

    companion object {
        // Both expiries are zero, so this placeholder reports both tokens as expired.
        val NONE = TradingAccountAccessToken("", "", "", 0, "", 0)
    }
}
