/*
 * Narrows a Flow of Account to accounts with a matching number in a fixed trading-account list.
 * Each collect routes upstream items through a TradeAccountMatchCollector, which attaches the
 * match and drops unmatched accounts.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccount

internal class TradeAccountMatchFlow(
    @PublishedApi internal val upstream: Flow<Account>,
    private val tradeAccounts: List<TradingAccount>
) : Flow<Account> {

    override suspend fun collect(collector: FlowCollector<Account>) {
        upstream.collect(TradeAccountMatchCollector(collector, tradeAccounts))
    }
}
