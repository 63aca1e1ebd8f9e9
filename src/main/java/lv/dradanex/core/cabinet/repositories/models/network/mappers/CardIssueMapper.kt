/*
 * Parses the issued card's userCardId into a UUID. Text that UUID.fromString rejects is logged,
 * flagged through assertNetValue and replaced by UUID(0, 0).
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.util.UUID

import lv.dradanex.core.cabinet.repositories.models.network.responses.cardorder.CardIssueResponse
import lv.dradanex.core.common.logger.assertNetValue

import timber.log.Timber

private const val MAPPER_TAG = "CardIssueMapper"

internal fun CardIssueResponse.toDomain(): UUID {
    return try {
        UUID.fromString(this.userCardId)
    } catch (e: IllegalArgumentException) {
        Timber.e(e)
        assertNetValue(false, MAPPER_TAG, "userCardId is invalid: ${this.userCardId}")
        // The fallback keeps the return type non-null.
        UUID(0, 0)
    }
}
