/*
 * Shows the locked amount for each emitted value in the fragment's locked field.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.common.utility.TTDecimal

internal class LockedCollector(private val ladder: FragNewStrategyLadder) :
    FlowCollector<TTDecimal> {

    override suspend fun emit(value: TTDecimal) {
        // Nothing is written while fData has no symbol. The value is formatted with formatValueUp,
        // not with the formatMathHistory call that the balance field uses.
        ladder.fData.symbol?.let {
            ladder.viewBinding.etLocked.setText(ladder.fData.lockingAsset.formatter.formatValueUp(
                value, ladder.fData.lockingAsset.name
            ))
        }

    }

}
