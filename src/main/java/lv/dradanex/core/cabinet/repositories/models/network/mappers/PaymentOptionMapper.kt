/*
 * Maps payment option strings to PaymentOption and back. toNet emits oCode, or unknownCode when
 * the option is Unknown.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.PaymentOption
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "PaymentOptionMapper"

internal fun PaymentOption.toNet(): String = when (option) {
    PaymentOption.Option.Unknown -> unknownCode
    else -> option.oCode
}

internal fun String?.paymentOptionToDomain(): PaymentOption {
    PaymentOption.Option.entries.firstOrNull {
        // The incoming string may be either an option's code or its name, and both are compared
        // ignoring case. An unmatched value is stored as both unknownCode and unknownName, so
        // toNet returns it as it was read.
        it.oCode.equals(other = this, ignoreCase = true) || it.oName.equals(other = this, ignoreCase = true)
    }?.let { return PaymentOption(option = it) }
    // Not expected - reported but not critical
    assertNetValue(expression = false, tag = MAPPER_TAG, "Payment option is unknown: $this")
    // Unknown code and name
    val valueFromJson = getJsonFieldOrEmpty()
    return PaymentOption(
        option = PaymentOption.Option.Unknown,
        unknownCode = valueFromJson,
        unknownName = valueFromJson,
    )
}
