/*
 * Converts internal card transaction types between domain and wire form. Incoming strings are
 * matched to known types by tName, ignoring case. An unmatched string becomes Unknown with the raw
 * text in unknownName, and toNet sends that text back unchanged.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.InternalCardTransactionType
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "InternalTransactionTypeMapper"

fun InternalCardTransactionType.toNet() = when (type) {
    InternalCardTransactionType.Type.Unknown -> unknownName
    else -> type.tName
}

fun String?.internalTransactionTypeToDomain() =
    InternalCardTransactionType.Type
        .entries
        .find { it.tName.equals(this, true) }
        ?.let { InternalCardTransactionType(it) }
        ?: InternalCardTransactionType(
            type = InternalCardTransactionType.Type.Unknown,
            unknownName = getJsonFieldOrEmpty()
        ).also { assertNetValue(false, MAPPER_TAG, "Internal transaction type is unknown: $this") }
