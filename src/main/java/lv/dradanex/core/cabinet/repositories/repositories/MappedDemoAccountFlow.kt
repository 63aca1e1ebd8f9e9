/*
 * Presents a flow of untyped items as a flow of Account by routing collection through a
 * DemoAccountCollector bound to the parent wallet account.
 */
package lv.dradanex.core.cabinet.repositories.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lv.dradanex.core.cabinet.models.account.Account
import lv.dradanex.core.cabinet.models.ewalletaccount.EWalletAccount

internal class MappedDemoAccountFlow(
    private val flow: Flow<Any?>,
    private val parentEWalletAccount: EWalletAccount,
) : Flow<Account> {
    override suspend fun collect(collector: FlowCollector<Account>) {
        // Each collect call collects the source flow again.
        flow.collect(
            DemoAccountCollector(
                collector = collector,
                parentEWalletAccount = parentEWalletAccount
            )
        )
    }
}
