/*
 * Adapts a collector of Account so it can take raw flow items, mapping each to a domain account
 * under the given parent wallet account.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.FlowCollector
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.responses.account.AccountBody

internal class DemoAccountCollector<T>(
    private val collector: FlowCollector<Account>,
    private val parentEWalletAccount: EWalletAccount,
) : FlowCollector<T> {
    /**
     * A null item, or a mapping that returns null, emits nothing; a non-null item that is not an
     * AccountBody makes the cast throw.
     */
    override suspend fun emit(value: T) {
        (value as AccountBody?)?.toDomain(
            eWalletAccount = parentEWalletAccount
        )?.run {
            collector.emit(this)
        }
    }
}
