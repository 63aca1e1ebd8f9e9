package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.math.BigDecimal
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.common.Currency
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccount
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccountBalance
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccountStatus
import lv.dradanex.core.cabinet.repositories.models.network.responses.tradingaccount.TradingAccountBalanceBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.tradingaccount.TradingAccountBody
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import lv.dradanex.core.common.utils.isJsonFieldNullOrBlank

/**
 * Passed to every assertNetValue call in this file so that reports name this mapper.
 */
private const val MAPPER_TAG = "TradingAccountMapper"

suspend fun TradingAccountBody.toDomain(): TradingAccount {
    // The check is made on the raw field, and the value handed on below is still normalised by
    // getJsonFieldOrEmpty.
    assertNetValue(!accountNumber.isJsonFieldNullOrBlank(), MAPPER_TAG, "accountNumber field is empty")
    // A null balances list gives an empty list, and null elements are dropped by mapNotNull.
    // Entries whose currency maps to NONE are filtered out after collection, so [USD body, null,
    // body whose currency maps to NONE] yields one balance.
    return TradingAccount(
        accountNumber = accountNumber.getJsonFieldOrEmpty(),
        isReadonly = isReadonly ?: false,
        status = statusToDomain(status),
        balances = balances?.asFlow()?.mapNotNull { balBody -> balBody?.toDomain() }?.toList()?.filter { it.currency != Currency.NONE } ?: listOf(),
        ordersCount = ordersCount ?: 0,
        positionsCount = positionsCount ?: 0,
    )
}

/**
 * The comparison ignores case and the first matching sName wins. A null statusName matches no
 * entry, because equals(null, true) is false, so null always takes the fallback.
 */
private fun statusToDomain(statusName: String?): TradingAccountStatus =
    TradingAccountStatus.Status.entries.firstOrNull { it.sName.equals(statusName, true) }
        ?.let { TradingAccountStatus(it) }
        ?: run {
            // The fallback keeps the raw status text next to Unknown, so the server's value is not
            // lost.
            assertNetValue(false, MAPPER_TAG, "Status is unknown: $statusName")
            TradingAccountStatus(
                TradingAccountStatus.Status.Unknown,
                statusName.getJsonFieldOrEmpty(),
            )
        }

private fun TradingAccountBalanceBody.toDomain(): TradingAccountBalance {
    val balance = balance ?: BigDecimal.ZERO
    val credit = credit ?: BigDecimal.ZERO
    val free = marginFree ?: BigDecimal.ZERO

    return TradingAccountBalance(
        balance = balance,
        credit = credit,
        marginFree = free,
        currency = currency.toDomain(),
    )
}
