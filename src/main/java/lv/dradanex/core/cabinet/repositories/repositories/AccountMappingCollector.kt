/*
 * Adapts a collector of Account into one that accepts nullable AccountBody values, converting each
 * body with the repository's eWalletAccount before passing it on.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.responses.account.AccountBody

internal class AccountMappingCollector(
    private val collector: FlowCollector<Account>,
    private val repository: AccountsRepositoryImpl,
) : FlowCollector<AccountBody?> {
    override suspend fun emit(value: AccountBody?) {
        // A null body emits nothing downstream, and neither does a null mapping result.
        value
            ?.toDomain(repository.eWalletAccount)
            ?.let { collector.emit(it) }
    }
}
