/*
 * Turns a nullable PaymentInfoBody into a domain PaymentInfo and reports each unexpected part
 * without failing. A null body yields null. A blank key or value is reported but still mapped. The
 * type is the first Type entry whose matches accepts the key and value pair, falling back to
 * Unknown.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.PaymentInfo
import lv.dradanex.core.cabinet.repositories.models.network.responses.accountoperations.PaymentInfoBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

private const val MAPPER_TAG = "PaymentInfoMapper"

internal fun PaymentInfoBody?.toDomain(): PaymentInfo? {
    this ?: run {
        // Not expected - reported but not critical
        assertNetValue(expression = false, tag = MAPPER_TAG, "Payment info is empty")
        return null
    }
    // Not expected - reported but not critical
    assertNetValue(expression = !key.isJsonFieldNullOrBlank(), tag = MAPPER_TAG, "Payment info key is empty")
    // Not expected - reported but not critical
    assertNetValue(expression = !value.isJsonFieldNullOrBlank(), tag = MAPPER_TAG, "Payment info value is empty")
    // Entry order matters here: if several types accept the same key and value, the earlier entry
    // wins.
    val type = PaymentInfo.Type.entries.firstOrNull { it.matches(key = key, value = value) } ?: run {
        // Not expected - reported but not critical
        assertNetValue(expression = false, tag = MAPPER_TAG, "Payment info is unknown: $this")
        PaymentInfo.Type.Unknown
    }
    return PaymentInfo(type = type, key = key.getJsonFieldOrEmpty(), info = value.getJsonFieldOrEmpty())
}
