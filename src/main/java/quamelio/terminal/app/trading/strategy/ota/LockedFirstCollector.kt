/*
 * Shows each emitted locked amount of the first order in its locked field, formatted by the first
 * locking asset.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.common.utility.TTDecimal

internal class LockedFirstCollector(
    private val frag: FragNewStrategyOta,
) : FlowCollector<TTDecimal?> {

    override suspend fun emit(value: TTDecimal?) {
        // When lockingAssetFirst is null, the field is cleared and the value is never unwrapped.
        with(frag) {
            // locked
            viewBinding.orderFirst.etLocked.text =
                fData.lockingAssetFirst?.getFormatted(value!!, true) ?: ""
        }
    }
}
