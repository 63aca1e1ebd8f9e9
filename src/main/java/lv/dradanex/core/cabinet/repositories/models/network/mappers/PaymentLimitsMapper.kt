/*
 * Builds a domain PaymentLimit from a nullable body, with every amount scaled to the currency's
 * precision. A missing or zero limit becomes -1, and a -1 limit also forces the volume and
 * available amount to -1. A null body returns PaymentLimit.NONE instead.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.math.BigDecimal
import java.math.RoundingMode

import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.paymentlimits.PaymentLimit
import lv.dradanex.core.cabinet.repositories.models.network.responses.paymentlimits.PaymentLimitBody
import lv.dradanex.core.common.logger.assertNetValue

private const val MAPPER_TAG = "PaymentLimitsMapper"

internal fun PaymentLimitBody?.toDomain(currency: Currency): PaymentLimit {
    // Not expected - reported but not critical
    assertNetValue(expression = this != null, tag = MAPPER_TAG, "Payment limit value is empty")

    // compareTo is used instead of equals so that 0 and 0.00 both count as zero. For example, a
    // limit of 0.00 becomes -1, which then sets volume to -1 even if the body sent 50.
    val calculateLimit = (this?.limit ?: BigDecimal(-1))
        .let { it.takeIf { t -> t.compareTo(BigDecimal.ZERO) != 0 } ?: BigDecimal(-1) }
    val calculateVolume = if (calculateLimit.compareTo(BigDecimal(-1)) == 0) BigDecimal(-1) else this?.volume ?: BigDecimal(-1)
    val calculateAvailableAmount =
        if (calculateLimit.compareTo(BigDecimal(-1)) == 0) BigDecimal(-1) else this?.availableAmount ?: BigDecimal(-1)

    return this?.let {
        // RoundingMode.DOWN truncates toward zero: with precision 2, 12.349 becomes 12.34 and -1
        // becomes -1.00.
        PaymentLimit(
            limit = calculateLimit.setScale(currency.precision, RoundingMode.DOWN),
            volume = calculateVolume.setScale(currency.precision, RoundingMode.DOWN),
            availableAmount = calculateAvailableAmount.setScale(currency.precision, RoundingMode.DOWN)
        )
    } ?: PaymentLimit.NONE
}
