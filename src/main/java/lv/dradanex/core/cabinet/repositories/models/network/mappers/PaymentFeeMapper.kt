/*
 * Maps a payment fee response into a PaymentFee and reports a missing currency through
 * assertNetValue.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.math.BigDecimal

import lv.dradanex.core.cabinet.models.paymentsystem.PaymentFee
import lv.dradanex.core.cabinet.repositories.models.network.responses.paymentfee.PaymentFeeResponse
import lv.dradanex.core.common.logger.assertNetValue

private const val MAPPER_TAG = "PaymentFeeMapper"

fun PaymentFeeResponse.toDomain(): PaymentFee {
    assertNetValue(this.currency != null, MAPPER_TAG, "currency is empty")

    // The currency is converted even when null. Absent percent, constant, min and max values each
    // become zero, so a zero limit looks the same as a missing one.
    return PaymentFee(
        currency = this.currency.toDomain(),
        percent = this.percent ?: BigDecimal.ZERO,
        constant = this.constant ?: BigDecimal.ZERO,
        minValue = this.minValue ?: BigDecimal.ZERO,
        maxValue = this.maxValue ?: BigDecimal.ZERO
    )
}
