/*
 * Resolves a Currency either from a single optional body or by code from a list. It returns
 * Currency.NONE when the body or the code is absent.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "CurrencyMapper"

internal fun CurrencyBody?.toDomain(): Currency {
    return if (this != null) {
        assertNetValue(!this.code.isJsonFieldNullOrBlank(), MAPPER_TAG, "Currency value is empty")
        assertNetValue(this.precision != null, MAPPER_TAG, "Precision value is empty")

        // A missing precision is flagged and then treated as 0.
        Currency(this.code.getJsonFieldOrEmpty(), this.precision ?: 0)
    } else {
        assertNetValue(false, MAPPER_TAG, "Currency body is empty")
        Currency.NONE
    }
}

internal fun List<CurrencyBody>.toDomain(currencyCode: String): Currency {
    return if (currencyCode.isNotBlank()) {
        // The first body whose code equals currencyCode, ignoring case, wins, so "eur" finds
        // "EUR". No match sends null into the nullable mapper, which gives Currency.NONE.
        this.firstOrNull { it.code.equals(currencyCode, true) }.toDomain()
    } else {
        assertNetValue(false, MAPPER_TAG, "currencyCode is empty")
        Currency.NONE
    }
}
