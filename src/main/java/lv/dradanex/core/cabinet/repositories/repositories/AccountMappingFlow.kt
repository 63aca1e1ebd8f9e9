/*
 * Presents a flow of nullable AccountBody values as a Flow of Account; each collect call starts
 * its own upstream collection through AccountMappingCollector, which does the mapping.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.repositories.models.network.responses.account.AccountBody

private class AccountMappingFlow(
    private val upstream: Flow<AccountBody?>,
    private val repository: AccountsRepositoryImpl,
) : Flow<Account> {

    override suspend fun collect(collector: FlowCollector<Account>) {
        // Upstream runs in the collector's coroutine, with no buffering.
        upstream.collect(AccountMappingCollector(collector = collector, repository = repository))
    }
}
