/*
 * Converts a network AddressBody into the domain Address field by field. Each of the eleven fields
 * is first checked with assertNetValue and then copied through getJsonFieldOrEmpty into the
 * matching Address parameter. State, city and the address value each come in two forms, the plain
 * field and an Original field, and both are carried over.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.ewalletaccount.Address
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.AddressBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "AddressMapper"

internal fun AddressBody.toDomain(): Address {
    // There is one check per field, in the same order as the constructor arguments below. The
    // messages name value and valueOriginal as "address" and "addressOriginal".
    assertNetValue( country.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "country is empty" )
    assertNetValue( countryCode.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "countryCode is empty" )
    assertNetValue( district.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "district is empty" )
    assertNetValue( state.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "state is empty" )
    assertNetValue( stateOriginal.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "stateOriginal is empty" )
    assertNetValue( city.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "city is empty" )
    assertNetValue( cityOriginal.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "cityOriginal is empty" )
    assertNetValue( value.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "address is empty" )
    assertNetValue( valueOriginal.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "addressOriginal is empty" )
    assertNetValue( zipCode.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "zipCode is empty" )
    assertNetValue( zipCodeSuffix.isJsonFieldNullOrBlank().not(), MAPPER_TAG, "zipCodeSuffix is empty" )
    return Address(
        country = country.getJsonFieldOrEmpty(),
        countryCode = countryCode.getJsonFieldOrEmpty(),
        district = district.getJsonFieldOrEmpty(),
        state = state.getJsonFieldOrEmpty(),
        stateOriginal = stateOriginal.getJsonFieldOrEmpty(),
        city = city.getJsonFieldOrEmpty(),
        cityOriginal = cityOriginal.getJsonFieldOrEmpty(),
        value = value.getJsonFieldOrEmpty(),
        valueOriginal = valueOriginal.getJsonFieldOrEmpty(),
        zipCode = zipCode.getJsonFieldOrEmpty(),
        zipCodeSuffix = zipCodeSuffix.getJsonFieldOrEmpty()
    )
}
