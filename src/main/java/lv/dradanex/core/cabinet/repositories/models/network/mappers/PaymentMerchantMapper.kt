/*
 * Converts merchant strings between network and domain PaymentMerchant. toNet sends cName for
 * known codes and the stored unknownName for Unknown. paymentMerchantToDomain matches the incoming
 * string ignoring case; if nothing matches, it keeps the string as unknownName, read through
 * getJsonFieldOrEmpty, so an unrecognised merchant can be sent back.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.PaymentMerchant
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "PaymentMerchantMapper"

internal fun PaymentMerchant.toNet(): String = when (code) {
    PaymentMerchant.Code.Unknown -> unknownName
    else -> code.cName
}

internal fun String?.paymentMerchantToDomain(): PaymentMerchant {
    PaymentMerchant.Code.entries.firstOrNull { it.cName.equals(other = this, ignoreCase = true) }
        ?.let { return PaymentMerchant(code = it) }
    // Not expected - reported but not critical
    assertNetValue(expression = false, tag = MAPPER_TAG, "payment merchant code is invalid: $this")
    // Unknown code
    return PaymentMerchant(
        code = PaymentMerchant.Code.Unknown,
        unknownName = getJsonFieldOrEmpty(),
    )
}
