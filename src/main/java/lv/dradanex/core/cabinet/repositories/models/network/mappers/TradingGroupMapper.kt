/*
 * Converts trading groups between their domain and network forms. A known group travels as its
 * code string and is matched back ignoring case. An unknown group keeps the server's name, so
 * sending it back returns that same text.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import lv.dradanex.core.cabinet.models.configuration.TradingGroup
import lv.dradanex.core.cabinet.models.configuration.TradingGroup.Code
import lv.dradanex.core.cabinet.repositories.models.network.responses.trading.TradingGroupBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty

private const val MAPPER_TAG = "TradingGroupMapper"

fun TradingGroup.toNet(): String =
    when (code) {
        // Unknown has no code of its own, so the stored name is sent instead.
        Code.Unknown -> name
        else -> code.code
    }

/**
 * A null body makes this?.code null, which matches no entry and leads to Unknown with the name
 * taken from the null body.
 */
fun TradingGroupBody?.tradingGroupToDomain(): TradingGroup =
    TradingGroup.Code.entries.firstOrNull { it.code.equals(this?.code, true) }
        ?.let { TradingGroup(it) }
        ?: run {
            // $this interpolates the whole body, through its toString, into the report.
            assertNetValue(false, MAPPER_TAG, "TradingGroup is unknown: $this")
            TradingGroup(
                Code.Unknown,
                this?.name.getJsonFieldOrEmpty(),
            )
        }
