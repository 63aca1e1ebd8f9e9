/*
 * Builds a CardBalance for one card from a list of balance responses, running the work on the
 * Default dispatcher. Null responses are skipped and missing amounts default to zero. An empty
 * list is reported and yields null.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.cardbalance.CardBalance
import lv.dradanex.core.cabinet.models.cardbalance.CardBalanceItem
import lv.dradanex.core.cabinet.repositories.models.network.responses.cardbalance.CardBalanceResponse
import lv.dradanex.core.common.logger.assertNetValue

private const val MAPPER_TAG = "CardBalanceMapper"

internal suspend fun List<CardBalanceResponse?>.toDomain(cardId: UUID): CardBalance? = withContext(Dispatchers.Default) {
    if (isEmpty()) {
        assertNetValue(false, MAPPER_TAG, "There aren't any balance")
        return@withContext null
    }

    // toList collects the flow eagerly, so items keep the response order. A list holding only
    // nulls still produces a CardBalance with no items.
    val items = asFlow().mapNotNull { response ->
        response?.run {
            CardBalanceItem(
                available = available ?: BigDecimal.ZERO,
                locked = locked ?: BigDecimal.ZERO,
                currency = currency.toDomain(),
            )
        }
    }.toList()

    return@withContext CardBalance(
        cardId = cardId,
        balances = items,
    )
}
