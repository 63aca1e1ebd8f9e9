/*
 * Converts a card-issue configuration network response into its domain model by walking a nested
 * tree: form types hold currencies, currencies hold payment options, and payment options hold
 * product types. The currency bodies passed in at the top are handed down to the currency level,
 * where each currency code is resolved against them. Each level reports missing or empty required
 * fields through assertNetValue. Null lists become empty lists, and null list elements are
 * dropped.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.cardconfiguration.CardIssueConfigurations
import lv.dradanex.core.cabinet.models.common.Price
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.cardorder.CardIssueConfigurationsResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

/**
 * Every assertion in this mapper passes this tag, so its reports can be traced back here.
 */
private const val MAPPER_TAG = "CardIssueConfigurationsMapper"

/**
 * The lists go through a Flow with mapNotNull because its transform lambda can suspend, which lets
 * it call the suspending nested mappers one element at a time, in order.
 */
suspend fun CardIssueConfigurationsResponse.toDomain(
    currencyBodies: List<CurrencyBody>,
): CardIssueConfigurations {
    assertNetValue(!formTypes.isNullOrEmpty(), MAPPER_TAG, "formTypes is empty")

    return CardIssueConfigurations(
        formTypes = formTypes?.asFlow()?.mapNotNull { it?.toDomain(currencyBodies) }
            ?.toList().orEmpty(),
    )
}

private suspend fun CardIssueConfigurationsResponse.FormTypeOptionsBody.toDomain(
    currencyBodies: List<CurrencyBody>,
): CardIssueConfigurations.FormTypeOptions {
    assertNetValue(!formType.isJsonFieldNullOrBlank(), MAPPER_TAG, "formType is empty")
    assertNetValue(!currencies.isNullOrEmpty(), MAPPER_TAG, "currencies is empty")

    return CardIssueConfigurations.FormTypeOptions(
        cardForm = formType.cardFormToDomain(),
        currencies = currencies?.asFlow()?.mapNotNull { it?.toDomain(currencyBodies) }
            ?.toList().orEmpty(),
    )
}

private suspend fun CardIssueConfigurationsResponse.CurrencyOptionsBody.toDomain(
    currencyBodies: List<CurrencyBody>,
): CardIssueConfigurations.CurrencyOptions {
    assertNetValue(!currencyCode.isJsonFieldNullOrBlank(), MAPPER_TAG, "currencyCode is empty")
    assertNetValue(!paymentOptionTypes.isNullOrEmpty(), MAPPER_TAG, "paymentOptionTypes is empty")

    // The currency is looked up by code in the list handed down from the top-level mapper.
    return CardIssueConfigurations.CurrencyOptions(
        currency = currencyBodies.toDomain(currencyCode.getJsonFieldOrEmpty()),
        paymentOptionTypes = paymentOptionTypes?.asFlow()?.mapNotNull { it?.toDomain() }
            ?.toList().orEmpty(),
    )
}

/**
 * This level needs no currency list, so it takes no parameters; a null isLimitExceeded counts as
 * false.
 */
internal suspend fun CardIssueConfigurationsResponse.PaymentOptionTypeOptionsBody.toDomain(): CardIssueConfigurations.PaymentOptionTypeOptions {
    assertNetValue(!productTypes.isNullOrEmpty(), MAPPER_TAG, "productTypes is empty")

    return CardIssueConfigurations.PaymentOptionTypeOptions(
        paymentType = paymentType.paymentTypeToDomain(),
        paymentOption = paymentOption.paymentOptionToDomain(),
        paymentRoute = paymentRoute.paymentRouteToDomain(),
        merchant = merchant.getJsonFieldOrEmpty(),
        isLimitExceeded = isLimitExceeded == true,
        productTypes = productTypes?.asFlow()?.mapNotNull { it?.toDomain() }?.toList().orEmpty(),
    )
}

internal fun CardIssueConfigurationsResponse.ProductTypeBody.toDomain(): CardIssueConfigurations.ProductType {
    // Code and name are both required; each one is checked and then read through
    // getJsonFieldOrEmpty.
    assertNetValue(!code.isJsonFieldNullOrBlank(), MAPPER_TAG, "product code is empty")
    assertNetValue(!name.isJsonFieldNullOrBlank(), MAPPER_TAG, "product name is empty")

    // A missing price becomes Price.NONE, and a null isDeliveryRequired counts as false.
    return CardIssueConfigurations.ProductType(
        code = code.getJsonFieldOrEmpty(),
        name = name.getJsonFieldOrEmpty(),
        price = price?.toDomain() ?: Price.NONE,
        isDeliveryRequired = isDeliveryRequired == true,
    )
}
