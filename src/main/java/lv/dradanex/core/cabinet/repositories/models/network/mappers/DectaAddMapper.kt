/*
 * Maps a DectaAddResponse to a DectaAddInvoice, giving DectaAddInvoice.NONE unless both chainId
 * and directPost are non-null and non-blank.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.decta.DectaAddInvoice
import lv.dradanex.core.cabinet.repositories.models.network.responses.dectaAdd.DectaAddResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "DectaAddMapper"

fun DectaAddResponse.toDomain(): DectaAddInvoice {
    // Each field gets its own assertNetValue call and message. The returned value is still chosen
    // only by the isNullOrBlank test below.
    assertNetValue(!chainId.isJsonFieldNullOrBlank(), MAPPER_TAG, "chainId value is empty")
    assertNetValue(!directPost.isJsonFieldNullOrBlank(), MAPPER_TAG, "directPost url value is empty")
    return if (!chainId.isNullOrBlank() && !directPost.isNullOrBlank()) {
        DectaAddInvoice(
            chainId = chainId,
            directPost = directPost
        )
    } else {
        DectaAddInvoice.NONE
    }
}
