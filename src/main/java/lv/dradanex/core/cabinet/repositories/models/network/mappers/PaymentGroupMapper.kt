package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.PaymentGroup
import lv.dradanex.core.cabinet.repositories.models.network.responses.paymentconfiguration.PaymentGroupBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "PaymentGroupMapper"

internal fun PaymentGroup.toNet(): String = when (code) {
    PaymentGroup.Code.Unknown -> unknownCode
    else -> code.cName
}

internal fun PaymentGroupBody.toDomain(): PaymentGroup {
    // The match ignores letter case, and the first matching entry returns at once, skipping the
    // report and the Unknown fallback.
    PaymentGroup.Code.entries.firstOrNull { it.cName.equals(other = code, ignoreCase = true) }
        ?.let { return PaymentGroup(code = it) }
    // Not expected - reported but not critical
    assertNetValue(expression = false, tag = MAPPER_TAG, "payment group code is invalid: $this")
    // Unknown code
    return PaymentGroup(
        code = PaymentGroup.Code.Unknown,
        unknownCode = code.getJsonFieldOrEmpty(),
        name = name.getJsonFieldOrEmpty(),
    )
}
