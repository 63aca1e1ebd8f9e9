/*
 * Converts transaction statuses both ways. Names are matched ignoring case. An unrecognised name
 * maps to Unknown carrying the raw text, and toNet sends that text back unchanged.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.TransactionStatus
import lv.dradanex.core.cabinet.models.common.TransactionStatus.Status
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "TransactionStatusMapper"

fun TransactionStatus.toNet(): String =
    when (status) {
        // unknownName holds the text kept when parsing found no matching status.
        Status.Unknown -> unknownName
        else -> status.sName
    }

fun String?.transactionStatusToDomain(): TransactionStatus =
    Status.entries.firstOrNull { it.sName.equals(this, true) }
        ?.let { TransactionStatus(it) }
        ?: run {
            // A null receiver also reaches this branch, since no sName equals null.
            assertNetValue(false, MAPPER_TAG, "Transaction status is unknown: $this")
            TransactionStatus(Status.Unknown, this.getJsonFieldOrEmpty())
        }
