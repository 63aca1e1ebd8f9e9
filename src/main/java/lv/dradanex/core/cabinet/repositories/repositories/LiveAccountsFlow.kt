/*
 * Adapts a flow of nullable AccountBody items into a Flow of Account by routing every upstream
 * item through a LiveAccountCollector.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.repositories.models.network.responses.account.AccountBody

internal class LiveAccountsFlow(
    @PublishedApi internal val upstream: Flow<AccountBody?>,
    private val parentEWalletAccount: EWalletAccount
) : Flow<Account> {

    /**
     * Nothing runs until collect is called, and each call collects the upstream again with a new
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<Account>) {
        upstream.collect(LiveAccountCollector(collector, parentEWalletAccount))
    }
}
