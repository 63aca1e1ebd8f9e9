/*
 * Turns a network fee amount or fee body into a domain Fee, flagging missing values through
 * assertNetValue and falling back to zero or Fee.NONE.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.math.BigDecimal

import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.common.Fee
import lv.dradanex.core.cabinet.repositories.models.network.responses.cardtransactions.FeeBody
import lv.dradanex.core.common.logger.assertNetValue

private const val MAPPER_TAG = "FeeMapper"

fun BigDecimal?.feeToDomain(currency: Currency): Fee {
    assertNetValue(this != null, MAPPER_TAG, "Fee value is empty")
    // A null amount becomes a zero fee in the caller's currency rather than stopping the mapping.
    return Fee(this ?: BigDecimal(0), currency)
}

fun FeeBody?.toDomain(): Fee {
    if (this != null) {
        assertNetValue(amount != null, MAPPER_TAG, "Fee amount value is empty")
        return Fee(amount ?: BigDecimal(0), currency.toDomain())
    } else {
        assertNetValue(false, MAPPER_TAG, "Fee body is empty")
        // A missing body yields Fee.NONE, whereas a body with a null amount yields zero in the
        // body's own currency.
        return Fee.NONE
    }
}
