/*
 * Maps payment route strings to PaymentRoute by a case-insensitive rCode match. An unmatched
 * string is kept as unknownCode, which toNet sends in place of an rCode.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.common.PaymentRoute
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "PaymentTypeMapper"

internal fun PaymentRoute.toNet(): String = when (route) {
    PaymentRoute.Route.Unknown -> unknownCode
    else -> route.rCode
}

internal fun String?.paymentRouteToDomain(): PaymentRoute {
    // Only rCode is compared here, unlike option mapping, which also accepts names. The first
    // matching entry returns early, and nothing is reported.
    PaymentRoute.Route.entries.firstOrNull { it.rCode.equals(other = this, ignoreCase = true) }
        ?.let { return PaymentRoute(route = it) }
    // Not expected - reported but not critical
    assertNetValue(expression = false, tag = MAPPER_TAG, "Payment route is unknown: $this")
    // Unknown code
    return PaymentRoute(
        route = PaymentRoute.Route.Unknown,
        unknownCode = getJsonFieldOrEmpty()
    )
}
