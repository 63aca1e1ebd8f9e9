/*
 * Converts background operation statuses to and from network strings by matching
 * case-insensitively against each sName. An unmatched value becomes Unknown and keeps its received
 * text, which toNet sends back.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.BackgroundOperationStatus
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "BackgroundOperationStatusMapper"

internal fun BackgroundOperationStatus.toNet(): String = when (status) {
    BackgroundOperationStatus.Status.Unknown -> unknownName
    else -> status.sName
}

/**
 * A null receiver matches no entry and lands in the Unknown branch.
 */
internal fun String?.backgroundOperationStatusToDomain(): BackgroundOperationStatus =
    BackgroundOperationStatus.Status.entries.firstOrNull { it.sName.equals(this, true) }
        ?.let { BackgroundOperationStatus(status = it) }
        ?: run {
            assertNetValue(false, MAPPER_TAG, "Background operation status is unknown: $this")
            BackgroundOperationStatus(BackgroundOperationStatus.Status.Unknown, this.getJsonFieldOrEmpty())
        }
