/*
 * Converts a list of account balance responses into one UserAccountBalance for the given account
 * number, running on Dispatchers.Default. An empty list is reported through assertNetValue and
 * gives null. Otherwise each non-null item with a parseable UUID accountId becomes an
 * AccountBalance, and the remaining items are dropped. The default domain currency code of each
 * item is resolved against the passed currencies list.
 */
package lv.dradanex.core.cabinet.repositories.models.network.mappers

import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.withContext
import lv.dradanex.core.cabinet.models.accountbalance.AccountBalance
import lv.dradanex.core.cabinet.models.accountbalance.UserAccountBalance
import lv.dradanex.core.cabinet.repositories.models.network.common.CurrencyBody
import lv.dradanex.core.cabinet.repositories.models.network.responses.useraccountbalance.UserAccountBalanceResponse
import lv.dradanex.core.common.logger.assertNetValue
import lv.dradanex.core.common.utils.getJsonFieldOrEmpty
import timber.log.Timber

private const val MAPPER_TAG = "AccountBalanceMapper"

internal suspend fun List<UserAccountBalanceResponse>.toDomain(
    accountNumber: String,
    currencies: List<CurrencyBody>
): UserAccountBalance? = withContext(Dispatchers.Default) {
    if (this@toDomain.isEmpty()) {
        assertNetValue(
            expression = false,
            tag = MAPPER_TAG,
            message = "There aren't any balance"
        )

        return@withContext null
    }

    // The flow keeps the input order, and mapNotNull drops both null list items and items whose
    // run block returns null.
    val accountBalanceItems = asFlow()
        .mapNotNull {
            it?.run {
                // Items with a malformed account id are skipped
                val uuid = try {
                    // UUID.fromString throws IllegalArgumentException for malformed text such as
                    // "abc", which the catch below handles.
                    UUID.fromString(accountId)
                } catch (cause: IllegalArgumentException) {
                    Timber.e(cause)
                    assertNetValue(
                        expression = false,
                        tag = MAPPER_TAG,
                        message = "accountId is invalid: $accountId"
                    )
                    // return@run leaves only this item's block, so mapNotNull filters the null and
                    // mapping continues with the next item.
                    return@run null
                }

                // A null available, reserved or currencyRate becomes BigDecimal.ZERO, so a missing
                // amount reads as zero instead of failing.
                AccountBalance(
                    available = available ?: BigDecimal.ZERO,
                    reserved = reserved ?: BigDecimal.ZERO,
                    currency = currency.toDomain(),
                    accountId = uuid,
                    currencyRate = currencyRate ?: BigDecimal.ZERO,
                    defaultDomainCurrencyCode = currencies.toDomain(
                        currencyCode = defaultDomainCurrencyCode.getJsonFieldOrEmpty()
                    )
                )
            }
        }
        .toList()

    // If every item is dropped, a result is still returned with an empty balances list, unlike
    // empty input, which returns null.
    return@withContext UserAccountBalance(
        accountNumber = accountNumber,
        balances = accountBalanceItems
    )
}
