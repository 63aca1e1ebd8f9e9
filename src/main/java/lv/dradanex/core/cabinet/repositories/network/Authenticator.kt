package lv.dradanex.core.cabinet.repositories.network

import okhttp3.Call

/**
 * Keeps the cabinet access token fresh. forced refreshes it even while it has not expired;
 * refreshTokenForCall skips the refresh when call was cancelled meanwhile, because another call
 * has refreshed the token.
 */
interface Authenticator {
    fun refreshToken(forced: Boolean)

    fun refreshTokenForCall(call: Call, forced: Boolean)
}
