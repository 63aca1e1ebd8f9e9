/*
 * Fetches trading-type accounts from the account API and turns the response into a list of Account
 * by passing it, with the parent e-wallet account, through LiveAccountsFlow.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList

import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.account.AccountType
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount

suspend fun AccountsRepositoryImpl.gettingLiveAccounts(
    accountNumber: String,
    includeDisabled: Boolean,
    includeArchived: Boolean,
    parentEWalletAccount: EWalletAccount
): List<Account> {
    // A null API response returns an empty list. Otherwise every item is streamed and collected
    // before the function returns.
    val list = accountApi.getAccountsList(
        accountNumber,
        AccountType.Type.Trading.tName,
        true,
        includeDisabled,
        includeArchived,
        getDomainName()
    ) ?: return emptyList()
    return LiveAccountsFlow(list.asFlow(), parentEWalletAccount).toList()
}
