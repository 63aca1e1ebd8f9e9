/*
 * Maps access-token and login responses to the domain AccessToken. Missing fields are reported
 * through assertNetValue, but mapping goes on after each report. A blank token or token type gives
 * AccessToken.NONE, and so does a login response with no nested token.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.repositories.models.common.accesstoken.AccessToken
import lv.dradanex.core.cabinet.repositories.models.network.responses.accesstoken.AccessTokenResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.userlogin.UserLoginResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "AccessTokenMapper"

internal fun AccessTokenResponse.toDomain(): AccessToken {
    assertNetValue(
        expression = !token.isJsonFieldNullOrBlank(),
        tag = MAPPER_TAG,
        message = "Access token value is empty"
    )

    assertNetValue(
        expression = !tokenType.isJsonFieldNullOrBlank(),
        tag = MAPPER_TAG,
        message = "Access token type value is empty"
    )

    assertNetValue(
        expression = !refreshToken.isJsonFieldNullOrBlank(),
        tag = MAPPER_TAG,
        message = "Refresh token value is empty"
    )

    // Only token and tokenType decide the result. A blank refreshToken is reported above but still
    // yields a token with an empty refresh value.
    if (token.isNullOrBlank() || tokenType.isNullOrBlank()) {
        return AccessToken.NONE
    }

    // The stored token joins type and value with a space; for example, type "Bearer" and token
    // "abc" give "Bearer abc".
    return AccessToken(
        token = "${tokenType.getJsonFieldOrEmpty()} ${token.getJsonFieldOrEmpty()}",
        tokenExpires = tokenExpires.fromUTCtoDate().time,
        refreshToken = refreshToken.getJsonFieldOrEmpty(),
        refreshTokenExpires = refreshTokenExpires.fromUTCtoDate().time
    )
}

internal fun UserLoginResponse.toDomain(): AccessToken {
    assertNetValue(
        expression = token != null,
        tag = MAPPER_TAG,
        message = "Access token body value is empty"
    )

    // This delegates to the AccessTokenResponse mapper above, so its checks and its NONE case also
    // apply to the nested token.
    return token?.toDomain() ?: AccessToken.NONE
}
