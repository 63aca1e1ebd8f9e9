/*
 * Converts a trading product configuration network response into the domain model, substituting a
 * default for every missing field. The currency, leverage and trading group lists each go through
 * a flow with cancelableMapNotNull and are then collected. Each value equal to its type's NONE
 * entry is then removed, and a missing list becomes an empty one.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.account.Leverage
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.configuration.PlatformType
import lv.dradanex.core.cabinet.models.configuration.TradingGroup
import lv.dradanex.core.cabinet.models.configuration.TradingProductConfiguration
import lv.dradanex.core.cabinet.repositories.models.network.responses.trading.TradingProductConfigurationResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.cancelableMapNotNull

/**
 * Tag passed with each assertion so reports point at this mapper.
 */
private const val MAPPER_TAG = "TradingProductConfigurationMapper"

suspend fun TradingProductConfigurationResponse.toDomain(): TradingProductConfiguration {
    // Reports a null code, while the mapping below still turns a null code into a value through
    // getJsonFieldOrEmpty.
    assertNetValue(
        code != null,
        MAPPER_TAG,
        "code is empty",
    )

    // One check covers both a null and an empty currencies list.
    assertNetValue(
        !currencies.isNullOrEmpty(),
        MAPPER_TAG,
        "currencies collection is empty",
    )

    // Nullable flags become false unless explicitly true, and a missing order becomes 0. Any
    // partnerProductName except "TradingView", including a missing one, selects QuameLio.
    return TradingProductConfiguration(
        allowAgent = allowAgent == true,
        allowPromotion = allowPromotion == true,
        code = code.getJsonFieldOrEmpty(),
        currencies = currencies?.asFlow()
            ?.cancelableMapNotNull {
                // For example, three response currencies where one maps to Currency.NONE yield two
                // domain currencies.
                it.toDomain()
            }?.toList()
            ?.filter { it != Currency.NONE }
            .orEmpty(),
        isAgreementRequired = isAgreementRequired == true,
        isCompetitionRequired = isCompetitionRequired == true,
        isDemo = isDemo == true,
        isMultiCurrency = isMultiCurrency == true,
        isVisible = isVisible == true,
        leverages = leverages?.asFlow()
            ?.cancelableMapNotNull {
                // Leverages follow the same path, dropping Leverage.NONE after conversion.
                it.toDomain()
            }?.toList()
            ?.filter { it != Leverage.NONE }
            .orEmpty(),
        name = name.getJsonFieldOrEmpty(),
        order = order ?: 0,
        tradingGroups = tradingGroups?.asFlow()
            ?.cancelableMapNotNull {
                // Groups use tradingGroupToDomain, and TradingGroup.NONE results are removed.
                it.tradingGroupToDomain()
            }?.toList()
            ?.filter { it != TradingGroup.NONE }
            .orEmpty(),
        demoBalance = demoBalance?.asFlow()
            ?.cancelableMapNotNull {
                // Demo balances pass through unchanged and, unlike the other lists, get no NONE
                // filter.
                it
            }?.toList()
            .orEmpty(),
        tradingPlatformType = tradingPlatformType.getJsonFieldOrEmpty(),
        tradingPlatformUrl = tradingPlatformUrl.getJsonFieldOrEmpty(),
        hideLeverage = hideLeverage,
        tradingProductType = tradingProductType.getJsonFieldOrEmpty(),
        partnerProductType = when (partnerProductName.getJsonFieldOrEmpty()) {
            "TradingView" -> PlatformType.TradingView
            else -> PlatformType.QuameLio
        },
    )
}
