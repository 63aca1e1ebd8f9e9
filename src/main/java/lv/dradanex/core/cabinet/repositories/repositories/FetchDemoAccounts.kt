/*
 * Fetches the demo trading accounts for one account number and returns them as domain accounts
 * under the given parent wallet account.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.AccountType
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount

internal suspend fun AccountsRepositoryImpl.fetchDemoAccounts(
    accountNumber: String,
    includeDisabled: Boolean,
    includeArchived: Boolean,
    parentEWalletAccount: EWalletAccount,
): List<Account> {
    // A null API response gives an empty list rather than an error.
    val response = accountApi.getAccountsList(
        accountNumber = accountNumber,
        accountTypeName = AccountType.Type.Trading.tName,
        isDemo = true,
        includeDisabled = includeDisabled,
        includeArchived = includeArchived,
        domainName = getDomainName(),
    ) ?: return emptyList()

    // Items that are null or map to null are dropped, and toList collects the whole flow before
    // returning.
    return MappedDemoAccountFlow(response.asFlow(), parentEWalletAccount)
        .toList()
}
