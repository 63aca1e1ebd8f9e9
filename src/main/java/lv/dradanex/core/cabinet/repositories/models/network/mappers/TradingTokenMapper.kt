/*
 * Maps a token response into TradingAccountAccessToken. The four string fields are each reported
 * through assertNetValue when null or blank, before the object is built. Every string value is
 * then normalised with getJsonFieldOrEmpty. The two expiration values are converted with
 * fromUTCtoDate and stored through its time property.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.trading.TradingAccountAccessToken
import lv.dradanex.core.cabinet.repositories.models.network.responses.trading.TradingTokenResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "TradingAccountAccessTokenMapper"

fun TradingTokenResponse.toDomain(): TradingAccountAccessToken {
    assertNetValue(!username.isJsonFieldNullOrBlank(), MAPPER_TAG, "username field is empty")
    assertNetValue(!tokenType.isJsonFieldNullOrBlank(), MAPPER_TAG, "tokenType field is empty")
    assertNetValue(!accessToken.isJsonFieldNullOrBlank(), MAPPER_TAG, "accessToken field is empty")
    // The expiration fields get no check here; how a missing value is handled rests entirely on
    // fromUTCtoDate.
    assertNetValue(!refreshToken.isJsonFieldNullOrBlank(), MAPPER_TAG, "refreshToken field is empty")

    return TradingAccountAccessToken(
        username = username.getJsonFieldOrEmpty(),
        tokenType = tokenType.getJsonFieldOrEmpty(),
        accessToken = accessToken.getJsonFieldOrEmpty(),
        accessTokenExpires = accessTokenExpiration.fromUTCtoDate().time,
        refreshToken = refreshToken.getJsonFieldOrEmpty(),
        refreshTokenExpires = refreshTokenExpiration.fromUTCtoDate().time,
    )
}
