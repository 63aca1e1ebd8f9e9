package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccount
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.responses.tradingaccount.TradingAccountBody

internal class TradingAccountBodyCollector(@PublishedApi internal val downstream: FlowCollector<TradingAccount>) : FlowCollector<TradingAccountBody?> {

    // Null bodies and bodies that map to null are skipped.
    override suspend fun emit(value: TradingAccountBody?) {
        // One incoming item leads to at most one emitted account, so the output can be shorter
        // than the input.
        val account: TradingAccount = value?.toDomain() ?: return
        downstream.emit(account)
    }
}
