/*
 * Converts a network amount range into a domain AmountRange scaled to the currency's precision,
 * after reporting any missing bound through assertNetValue.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.math.RoundingMode
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.paymentlimits.AmountRange
import lv.dradanex.core.cabinet.repositories.models.network.responses.amountrange.AmountRangeResponse
import lv.dradanex.core.common.logger.assertNetValue

private const val MAPPER_TAG = "AmountRangeMapper"

internal fun AmountRangeResponse.toDomain(currency: Currency): AmountRange {
    assertNetValue(max != null, MAPPER_TAG, "Max value is empty")
    assertNetValue(min != null, MAPPER_TAG, "Min value is empty")

    // Missing or zero bounds are stored as -1
    val max = (this.max ?: -1.toBigDecimal()).let { if (it.signum() == 0) (-1).toBigDecimal() else it }
    val min = (this.min ?: -1.toBigDecimal()).let { if (it.signum() == 0) (-1).toBigDecimal() else it }

    // Rounding widens the range, with max rounded up and min rounded down. With precision 2, a max
    // of 10.001 becomes 10.01, a min of 1.009 becomes 1.00, and a -1 placeholder becomes -1.00.
    return AmountRange(
        max.setScale(currency.precision, RoundingMode.UP),
        min.setScale(currency.precision, RoundingMode.DOWN),
    )
}
