package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.FlowCollector

import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.tradingaccount.TradingAccount

internal class TradeAccountMatchCollector(
    @PublishedApi internal val downstream: FlowCollector<Account>,
    private val tradeAccounts: List<TradingAccount>
) : FlowCollector<Account> {

    // Emits the account enriched with its matching trading account; accounts without a match are dropped.
    override suspend fun emit(value: Account) {
        // Each account scans the whole list, so cost grows with accounts times trading accounts.
        // With duplicate numbers, the first entry wins.
        val match = tradeAccounts.firstOrNull {
            it.accountNumber == value.accountNumber
        } ?: return

        downstream.emit(value.copy(tradingAccount = match))
    }
}
