/*
 * Converts payment type codes between their network string form and PaymentType by matching each
 * code to a Type entry's tCode, ignoring case. A code with no match is reported and kept in
 * unknownCode, and toNet sends that code back as it was.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.PaymentType
import lv.dradanex.core.cabinet.models.common.PaymentType.Type
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "PaymentTypeMapper"

// === to NET ===

internal fun PaymentType.toNet(): String {
    return when (type) {
        Type.Unknown -> unknownCode
        else -> type.tCode
    }
}

// === to DOMAIN ===

internal fun String?.paymentTypeToDomain(): PaymentType {
    val type = Type.entries.firstOrNull {
        it.tCode.equals(this, ignoreCase = true)
    }

    return if (type != null) {
        PaymentType(
            type = type
        )
    } else {
        // A null code is shown as "null" in this message, while unknownCode gets its value through
        // getJsonFieldOrEmpty.
        assertNetValue(false, MAPPER_TAG, "Payment type is unknown: ${this}")

        // The unmatched code is kept in unknownCode rather than discarded.
        PaymentType(
            type = Type.Unknown,
            unknownCode = this.getJsonFieldOrEmpty()
        )
    }
}
