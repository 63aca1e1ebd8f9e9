/*
 * Maps balance operation types to and from network strings. Incoming text is matched
 * case-insensitively against each tName. Text with no match becomes Unknown and keeps the received
 * value, which toNet returns instead of a tName.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.BalanceOperationType
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "BalanceOperationTypeMapper"

internal fun BalanceOperationType.toNet(): String = when (type) {
    BalanceOperationType.Type.Unknown -> unknownName
    else -> type.tName
}

internal fun String?.balanceOperationTypeToDomain(): BalanceOperationType =
    BalanceOperationType.Type.entries.firstOrNull { it.tName.equals(this, true) }
        ?.let { BalanceOperationType(type = it) }
        ?: run {
            assertNetValue(false, MAPPER_TAG, "Balance type is invalid: $this")
            BalanceOperationType(BalanceOperationType.Type.Unknown, this.getJsonFieldOrEmpty())
        }
