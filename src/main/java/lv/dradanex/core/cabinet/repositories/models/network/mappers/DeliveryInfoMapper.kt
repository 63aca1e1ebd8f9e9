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
    postalCode = this.zipCode,
    courier = this.deliveryType,
    phone = this.mobilePhoneNumber
)

/**
 * For Card replacement only following fields are needed and available to fill
 */
fun DeliveryInfo.toCardReplaceDeliveryInfoBody() = DeliveryInfoBody(
    city = this.city,
    address = this.address,
    postalCode = this.zipCode
)

/**
 * This reverses the field renames used when building the body: postalCode to zipCode, courier to
 * deliveryType, phone to mobilePhoneNumber. Absent fields go through getJsonFieldOrEmpty.
 */
fun DeliveryInfoBody.toDomain() = DeliveryInfo(
    countryCode = this.countryCode.getJsonFieldOrEmpty(),
    city = this.city.getJsonFieldOrEmpty(),
    address = this.address.getJsonFieldOrEmpty(),
    zipCode = this.postalCode.getJsonFieldOrEmpty(),
    deliveryType = this.courier.getJsonFieldOrEmpty(),
    mobilePhoneNumber = this.phone.getJsonFieldOrEmpty()
)
