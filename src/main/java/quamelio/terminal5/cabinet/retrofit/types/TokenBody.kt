/*
 * Holds the cabinet token response as Gson reads it and turns its text timestamps into epoch
 * milliseconds for expiry checks. Every derived getter recomputes from the current clock on each
 * read. fromJson and toJson convert the object to and from JSON.
 */
package quamelio.terminal5.cabinet.retrofit.types

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.Date
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal5.helper.debugWarn

data class TokenBody(
    @SerializedName("userName"                  ) val userName                : String?,
    @SerializedName("authorized_at"             ) val authorizedAt            : String?,
    @SerializedName("access_token"              ) var  accessToken            : String?,
    @SerializedName("token_type"                ) var tokenType               : String?,
    @SerializedName(".issued"                   ) val tokenIssued             : String?,
    @SerializedName(".expires"                  ) val tokenExpires            : String?,
    @SerializedName("expires_in"                ) val tokenExpiresIn          : Long = 0L,
    @SerializedName("refresh_token"             ) val refreshToken            : String = "",
    @SerializedName("refresh_token_issued"      ) val refreshTokenIssued      : String?,
    @SerializedName("refresh_token_expires"     ) val refreshTokenExpires     : String?,
    @SerializedName("refresh_token_expires_in"  ) val refreshTokenExpiresIn   : Long,
) {
    override fun toString() =
        "${tokenStateString}\n${tokenType}\n$accessToken\nissued: ${tokenIssued}\nexpires: ${tokenExpires}\nexpiresIn: ${tokenExpiresIn}\n${refreshToken}\nrefresh expires: ${refreshTokenExpires}\nrefresh expiresIn: ${refreshTokenExpiresIn}"

    /**
     * An expiry of 0 gets the prefix "seems", because a zero expiry is also ≤ now and so reads as
     * EXPIRED.
     */
    val tokenStateString get() =
        "Token: is ${if (cabinetAccessTokenExpires == 0L) "seems " else ""}${if (cabinetAccessTokenExpires <= currentTimeMillis) "EXPIRED" else "GOOD"}"

    /**
     * Joins the type and the token with one space to form the authorization value, and a null part
     * becomes the text "null".
     */
    val cabinetAccessToken get() = "$tokenType $accessToken"
    val cabinetAccessTokenExpires get() = DateTimeManager.parseServerUtcTimestamp(tokenExpires)
    val cabinetRefreshTokenExpires get() = DateTimeManager.parseServerUtcTimestamp(refreshTokenExpires)
    /**
     * Schedules the refresh a quarter of the lifetime early, taking expires_in as seconds. For
     * example, 3600 gives 3600*1000/4 = 900000 ms, so the refresh falls 15 minutes before expiry.
     * The reissue time below applies the same rule to the refresh token.
     */
    val cabinetAccessTokenTimeToRefresh get() = cabinetAccessTokenExpires - (tokenExpiresIn * 1000 / 4)
    val cabinetAccessTokenTimeToReissue get() = cabinetRefreshTokenExpires - (refreshTokenExpiresIn * 1000 / 4)
    val currentTimeMillis get() = System.currentTimeMillis()

    /**
     * Logs through debugWarn on every read, so isGoodAccessTokenTime, which reads it, also logs.
     */
    val isAccessTokenExpired: Boolean get() {
        val expires = cabinetAccessTokenExpires
        val expired = expires <= currentTimeMillis
        debugWarn("AccessTokenTime: ${Date(expires)} -> ${if (expires == 0L) "seems " else ""}${if (expired) "EXPIRED" else "GOOD"}")
        return expired
    }

    val isRefreshTokenExpired: Boolean get() {
        val expires = cabinetRefreshTokenExpires
        val expired = expires <= currentTimeMillis
        debugWarn("RefreshTokenTime: ${Date(expires)} -> ${if (expired) "EXPIRED" else "GOOD"}")
        return expired
    }

    /**
     * A token with a 0 expiry passes here even though isAccessTokenExpired reports it as expired.
     */
    val isGoodAccessTokenTime get() = (!isAccessTokenExpired || cabinetAccessTokenExpires == 0L)

    companion object {
        val empty = TokenBody("", "", "", "", "", "", 0, "", "", "", 0)
        fun toJson(token: TokenBody): String = Gson().toJson(token)
        // Any exception or null result from Gson yields the shared empty instance, so callers
        // never receive null.
        fun fromJson(body: String): TokenBody = runCatching { Gson().fromJson(body, TokenBody::class.java) }.getOrNull() ?: empty
    }
}
