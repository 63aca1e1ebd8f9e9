/*
 * Extracts the chain id from an optional chain body.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.repositories.models.network.responses.common.ChainBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "ChainMapper"

internal fun ChainBody?.toDomain(): String {
    // A null body makes this?.chainId null, so this one check covers both a missing body and a
    // missing id.
    assertNetValue(!this?.chainId.isJsonFieldNullOrBlank(), MAPPER_TAG, "chainId value is empty")
    return this?.chainId.getJsonFieldOrEmpty()
}
