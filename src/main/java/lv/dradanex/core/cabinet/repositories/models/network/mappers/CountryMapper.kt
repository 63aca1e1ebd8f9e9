/*
 * Maps a country body to Country and flags a blank code or name.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.Country
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.CountryBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "CountryMapper"

internal fun CountryBody.toDomain(): Country {
    assertNetValue(!this.code.isJsonFieldNullOrBlank(), MAPPER_TAG, "code is empty")
    assertNetValue(!this.name.isJsonFieldNullOrBlank(), MAPPER_TAG, "name is empty")
    // Both fields are mapped even after a failed check. The arguments are positional: code first,
    // then name.
    return Country(this.code.getJsonFieldOrEmpty(), this.name.getJsonFieldOrEmpty())
}
