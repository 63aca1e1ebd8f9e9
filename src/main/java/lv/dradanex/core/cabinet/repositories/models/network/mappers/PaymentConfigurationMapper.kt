/*
 * Maps a payment configuration response into a PaymentSystem on Dispatchers.Default, so it can
 * only be called from a coroutine. Empty group and currency lists are reported through
 * assertNetValue, but mapping still goes on. Scalar codes pass through their own converters. Group
 * and currency lists are mapped element by element, dropping null entries and nulls returned by
 * the element mappers. Currencies that map to Currency.NONE are removed as well, and missing
 * aggregator and opened flags default to false.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList

import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.paymentsystem.PaymentSystem
import lv.dradanex.core.cabinet.repositories.models.network.responses.paymentconfiguration.PaymentConfigurationResponse
import lv.dradanex.core.common.logger.assertNetValue

private const val MAPPER_TAG = "PaymentConfigurationMapper"

suspend fun PaymentConfigurationResponse.toDomain(): PaymentSystem = withContext(Dispatchers.Default) {
    assertNetValue(
        !this@toDomain.paymentGroups.isNullOrEmpty(),
        MAPPER_TAG,
        "groups collection is empty"
    )
    assertNetValue(
        !this@toDomain.currencies.isNullOrEmpty(),
        MAPPER_TAG,
        "currencies collection is empty"
    )

    val financeOperationType = this@toDomain.financeOperationType.financeOperationTypeToDomain()
    val merchantCode = this@toDomain.merchantCode.paymentMerchantToDomain()
    val paymentTypeCode = this@toDomain.paymentTypeCode.paymentTypeToDomain()
    val paymentOptionCode = this@toDomain.paymentOptionCode.paymentOptionToDomain()
    val paymentRouteCode = this@toDomain.paymentRouteCode.paymentRouteToDomain()
    // A null list ends as an empty list through orEmpty instead of failing.
    val groups = this@toDomain.paymentGroups
        ?.asFlow()
        ?.mapNotNull { it?.toDomain() }
        ?.toList()
        .orEmpty()

    val currencies = this@toDomain.currencies
        ?.asFlow()
        ?.mapNotNull { it?.toDomain() }
        ?.toList()
        ?.filter{ it != Currency.NONE }
        .orEmpty()

    PaymentSystem(
        financeOperationType = financeOperationType,
        merchant = merchantCode,
        paymentType = paymentTypeCode,
        paymentOption = paymentOptionCode,
        paymentRoute = paymentRouteCode,
        paymentGroups = groups,
        currencies = currencies,
        isAggregator = this@toDomain.isAggregator ?: false,
        isOpened = this@toDomain.isOpened ?: false
    )
}
