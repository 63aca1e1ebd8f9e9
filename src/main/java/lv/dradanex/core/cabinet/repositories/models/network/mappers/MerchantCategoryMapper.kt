package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.MerchantCategory
import lv.dradanex.core.cabinet.models.common.MerchantCategory.CategoryTransaction
import lv.dradanex.core.cabinet.repositories.models.network.responses.common.MerchantBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "MerchantCategoryMapper"

fun MerchantBody?.toDomain(): MerchantCategory {
    if (this != null) {
        val isValid = this.categoryCode?.toIntOrNull() != null
        assertNetValue(isValid, MAPPER_TAG, "Merchant category code is not integer: $categoryCode")
        assertNetValue(!name.isJsonFieldNullOrBlank(), MAPPER_TAG, "Merchant category name is empty")
        assertNetValue(!city.isJsonFieldNullOrBlank(), MAPPER_TAG, "Merchant category city is empty")
        assertNetValue(!country.isJsonFieldNullOrBlank(), MAPPER_TAG, "Merchant category country is empty")
    } else {
        assertNetValue(false, MAPPER_TAG, "Merchant body is empty")
    }

    // The checks above only report problems, so mapping still continues. For example, a code of
    // "12a" passes this line but fails toIntOrNull below and maps to NONE.
    val code = this?.categoryCode ?: return MerchantCategory.NONE
    val codeInt = code.toIntOrNull() ?: return MerchantCategory.NONE
    // If several entries list the same code, declaration order decides and the first match wins.
    val transaction = CategoryTransaction.entries.firstOrNull { it.listCodes.contains(codeInt) }
    // This stays null only when no entry matched, which triggers the Unknown fallback below.
    var result = transaction?.let { this.toDomain(it, codeInt) }

    if (result == null) {
        assertNetValue(false, MAPPER_TAG, "Merchant category code is unknown: $codeInt")
        result = this.toDomain(CategoryTransaction.Unknown, codeInt)
    }

    return result
}

private fun MerchantBody.toDomain(
    category: CategoryTransaction,
    code: Int
): MerchantCategory {
    val name = name.getJsonFieldOrEmpty()
    val city = city.getJsonFieldOrEmpty()
    val country = country.getJsonFieldOrEmpty()
    // Arguments are positional, and country is passed before city.
    return MerchantCategory(category, code, name, country, city)
}
