/*
 * Holds an access token and a refresh token with their expiry times, and derives validity,
 * temporary status and expiry. Validity ignores expiry, and expiry times are compared with
 * System.currentTimeMillis, so a default of 0 counts as expired.
 */
package lv.dradanex.core.cabinet.repositories.models.common.accesstoken

data class AccessToken(
    val token: String = "",
    val tokenExpires: Long = 0,
    val refreshToken: String = "",
    val refreshTokenExpires: Long = 0
) {

    val isValid: Boolean
        get() = token.isNotBlank() && refreshToken.isNotBlank()

    // A temporary token carries only the token itself; every other field keeps its default.
    val isTemporary: Boolean
        get() = token.isNotBlank() && this.copy(token = "") == NONE

    val isAccessTokenExpired: Boolean
        get() = tokenExpires < System.currentTimeMillis()

    val isRefreshTokenExpired: Boolean
        get() = refreshTokenExpires < System.currentTimeMillis()

    companion object {

        val NONE = AccessToken()
    }
}
