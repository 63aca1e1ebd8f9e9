/*
 * Maps finance operation types to and from their network names, keeping an unrecognised name
 * inside the Unknown type so toNet can send it back unchanged.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.FinanceOperationType
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "FinanceOperationTypeMapper"

fun FinanceOperationType.toNet(): String {
    return when (type) {
        FinanceOperationType.Type.Unknown -> unknownName
        else -> type.tName
    }
}

fun String?.financeOperationTypeToDomain(): FinanceOperationType {
    // Names are compared case-insensitively with each tName. A null receiver matches no entry, so
    // it is flagged and mapped to Unknown.
    val type = FinanceOperationType.Type.values()
        .firstOrNull { it.tName.equals(this, ignoreCase = true) }

    return if (type != null) {
        FinanceOperationType(type)
    } else {
        assertNetValue(false, MAPPER_TAG, "Finance operation type is invalid: $this")
        FinanceOperationType(FinanceOperationType.Type.Unknown, getJsonFieldOrEmpty())
    }
}
