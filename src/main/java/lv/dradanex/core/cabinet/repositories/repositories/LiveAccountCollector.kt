/*
 * Wraps a collector of Account so raw flow items are cast to a nullable AccountBody, mapped to
 * domain accounts under the parent wallet account, and forwarded.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.FlowCollector
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount
import lv.dradanex.core.cabinet.repositories.models.network.mappers.toDomain
import lv.dradanex.core.cabinet.repositories.models.network.responses.account.AccountBody

internal class LiveAccountCollector<T : Any?>(
    private val collector: FlowCollector<Account>,
    private val parentEWalletAccount: EWalletAccount,
) : FlowCollector<T> {
    /**
     * Null items and null mapping results are skipped.
     */
    override suspend fun emit(value: T) {
        (value as AccountBody?)
            ?.toDomain(eWalletAccount = parentEWalletAccount)
            ?.run { collector.emit(this) }
    }
}
