/*
 * Maps a delivery configuration response to the domain model by converting the country body and
 * each delivery type body. Absent parts become Country.NONE, Price.NONE, false or an empty list.
 * The delivery type list is run through a Flow and gathered with toList, which needs the suspend
 * context.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList

import lv.dradanex.core.cabinet.models.common.Country
import lv.dradanex.core.cabinet.models.common.Price
import lv.dradanex.core.cabinet.models.delivery.DeliveryConfiguration
import lv.dradanex.core.cabinet.models.delivery.DeliveryType
import lv.dradanex.core.cabinet.repositories.models.network.responses.delivery.DeliveryConfigurationBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.delivery.DeliveryTypesBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "DeliveryConfigurationMapper"

suspend fun DeliveryConfigurationBody.toDomain(): DeliveryConfiguration {
    assertNetValue(countryBody != null, MAPPER_TAG, "countryBody is empty")
    val country = countryBody?.toDomain() ?: Country.NONE
    // A null list gives an empty list, and mapNotNull drops null entries. Three entries with one
    // null give two DeliveryTypes, in the original order.
    val dtList = deliveryTypes?.asFlow()?.mapNotNull { it?.toDomain() }?.toList() ?: listOf()

    return DeliveryConfiguration(
        country = country,
        deliveryTypes = dtList
    )
}

/**
 * A null price maps to Price.NONE. Both null and false for isLocalPhoneRequired give false,
 * because the value is compared with true.
 */
private fun DeliveryTypesBody.toDomain(): DeliveryType {
    assertNetValue(!name.isJsonFieldNullOrBlank(), MAPPER_TAG, "delivery type name is empty")
    return DeliveryType(
        name = name.getJsonFieldOrEmpty(),
        price = price?.toDomain() ?: Price.NONE,
        isLocalPhoneRequired = isLocalPhoneRequired == true
    )
}
