/*
 * Wraps a flow of nullable TradingAccountBody items as a Flow of TradingAccount. Each collect
 * passes the upstream items through a TradingAccountBodyCollector, so skipped bodies never reach
 * the caller.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccount
import lv.dradanex.core.cabinet.repositories.models.network.responses.tradingaccount.TradingAccountBody

internal class TradingAccountBodyFlow(@PublishedApi internal val upstream: Flow<TradingAccountBody?>) : Flow<TradingAccount> {

    override suspend fun collect(collector: FlowCollector<TradingAccount>) {
        upstream.collect(TradingAccountBodyCollector(collector))
    }
}
