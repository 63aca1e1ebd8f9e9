/*
 * Drives the accounts loading progress bar from an Int flow. Each emitted value above zero shows
 * it, and zero or a negative value hides it.
 */
package quamelio.terminal.app.accounts.frag

import kotlinx.coroutines.flow.FlowCollector
import lv.dradanex.core.android.ui.setVisibility

internal class FragAccountsLoadingProgressCollector(
    private val accounts: FragAccounts
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        accounts.vb.loadingDataProgressBar.setVisibility(value > 0)
    }
}
