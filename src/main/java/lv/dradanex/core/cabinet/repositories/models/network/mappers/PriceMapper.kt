package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.math.BigDecimal

import lv.dradanex.core.cabinet.models.common.Price
import lv.dradanex.core.cabinet.repositories.models.network.common.PriceBody

// === to DOMAIN ===

fun PriceBody.toDomain(): Price {
    // A missing amount becomes zero, indistinguishable from an explicit zero.
    return Price(
        amount = this.amount ?: BigDecimal.ZERO,
        currency = this.currency.toDomain()
    )
}
