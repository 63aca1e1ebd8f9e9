package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.delivery.DeliveryInfo
import lv.dradanex.core.cabinet.repositories.models.network.common.DeliveryInfoBody
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

/**
 * This file contains domain model to Dto and Dto to domain model mappings
 */

fun DeliveryInfo.toCardIssueDeliveryBody() = DeliveryInfoBody(
    countryCode = this.countryCode,
    city = this.city,
    address = this.address,
    zipCode = this.zipCode,
    deliveryType = this.deliveryType,
    mobilePhoneNumber = this.mobilePhoneNumber
)

/**
 * For Card replacement only following fields are needed and available to fill
 */
fun DeliveryInfo.toCardReplaceDeliveryInfoBody() = DeliveryInfoBody(
    city = this.city,
    address = this.address,
    zipCode = this.zipCode
)

/**
 * Absent fields go through getJsonFieldOrEmpty.
 */
fun DeliveryInfoBody.toDomain() = DeliveryInfo(
    countryCode = this.countryCode.getJsonFieldOrEmpty(),
    city = this.city.getJsonFieldOrEmpty(),
    address = this.address.getJsonFieldOrEmpty(),
    zipCode = this.zipCode.getJsonFieldOrEmpty(),
    deliveryType = this.deliveryType.getJsonFieldOrEmpty(),
    mobilePhoneNumber = this.mobilePhoneNumber.getJsonFieldOrEmpty()
)
