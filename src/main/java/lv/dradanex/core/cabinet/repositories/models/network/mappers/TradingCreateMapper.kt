package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.configuration.Credentials
import lv.dradanex.core.cabinet.models.configuration.TradingCreate
import lv.dradanex.core.cabinet.models.configuration.WebApiToken
import lv.dradanex.core.cabinet.repositories.models.network.responses.trading.CredentialsResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.trading.TradingCreateResponse
import lv.dradanex.core.cabinet.repositories.models.network.responses.trading.WebApiTokenBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "TradingCreateMapper"

fun TradingCreateResponse.toDomain(): TradingCreate {
    // Only null is tested here, so a blank account number passes this check, unlike the blank test
    // in the trading account mapper.
    assertNetValue(accountNumber != null, MAPPER_TAG, "code is empty")
    return TradingCreate(
        accountNumber = accountNumber.getJsonFieldOrEmpty(),
        currency = currency.toDomain(),
        investorLogin = investorLogin.getJsonFieldOrEmpty(),
        investorPassword = investorPassword.getJsonFieldOrEmpty(),
        leverage = leverage.toDomain(),
        password = password.getJsonFieldOrEmpty(),
        tradingAccountKey = tradingAccountKey ?: 0,
        tradingPlatformName = tradingPlatformName.getJsonFieldOrEmpty(),
        tradingProductCode = tradingProductCode.getJsonFieldOrEmpty(),
        tradingProductName = tradingProductName.getJsonFieldOrEmpty(),
        webApiToken = webApiToken.toDomain()
    )
}

/**
 * The receiver is nullable, so the caller passes webApiToken without a null check. A null receiver
 * skips both assertions and returns NONE directly.
 */
private fun WebApiTokenBody?.toDomain(): WebApiToken =
    this?.let { body ->
        assertNetValue(body.id != null, MAPPER_TAG, "id is empty")
        // Only id and key are checked; authenticationType, rights and secret are normalised
        // without any report.
        assertNetValue(body.key != null, MAPPER_TAG, "key is empty")
        WebApiToken(
            authenticationType = body.authenticationType.getJsonFieldOrEmpty(),
            credentials = body.credentials.toDomain(),
            id = body.id.getJsonFieldOrEmpty(),
            key = body.key.getJsonFieldOrEmpty(),
            rights = body.rights.getJsonFieldOrEmpty(),
            secret = body.secret.getJsonFieldOrEmpty()
        )
    } ?: WebApiToken.NONE

/**
 * Follows the same pattern as the token mapper: a null credentials body gives Credentials.NONE,
 * and a present one has its secret and key tested for null.
 */
private fun CredentialsResponse?.toDomain(): Credentials =
    this?.let { body ->
        assertNetValue(body.secret != null, MAPPER_TAG, "id is empty")
        assertNetValue(body.key != null, MAPPER_TAG, "key is empty")
        Credentials(
            key = body.key.getJsonFieldOrEmpty(),
            secret = body.secret.getJsonFieldOrEmpty()
        )
    } ?: Credentials.NONE
