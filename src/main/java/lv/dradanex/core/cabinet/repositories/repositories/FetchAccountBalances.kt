/*
 * Collects balances for several account numbers, requesting them one at a time.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import lv.dradanex.core.cabinet.models.accountbalance.UserAccountBalance
import lv.dradanex.core.cabinet.models.exceptions.CabinetException

private suspend inline fun AccountsRepositoryImpl.fetchAccountBalances(
    accountNumbers: List<String>,
): List<UserAccountBalance> = buildList {
    // Requests run in input order, so results keep that order minus skipped accounts; other
    // exceptions abort the whole call, and empty input gives an empty list.
    accountNumbers.forEach { accountNumber ->
        // Accounts whose balance request fails with an HTTP error are skipped
        val userAccountBalance = try {
            getAccountBalance(accountNumber)
        } catch (e: CabinetException.ApiException.HttpException) {
            null
        }
        // A null balance is skipped too.
        userAccountBalance?.let(::add)
    }
}
