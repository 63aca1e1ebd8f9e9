/*
 * Shows the available balance in the ladder fragment by formatting each emitted amount with the
 * locking asset's formatter and writing it into the balance field.
 */
package quamelio.terminal.app.trading.strategy.ladder

import kotlinx.coroutines.flow.FlowCollector

import quamelio.terminal.common.utility.TTDecimal

internal class AvailableBalanceCollector(private val ladder: FragNewStrategyLadder) :
    FlowCollector<TTDecimal> {

    override suspend fun emit(value: TTDecimal) {
        // The update is skipped while fData has no symbol, so a value that arrives before a symbol
        // is chosen is not shown.
        ladder.fData.symbol?.let {
            ladder.viewBinding.etAvailableBalance.setText(ladder.fData.lockingAsset.formatter.formatMathHistory(
                value, ladder.fData.lockingAsset.name
            ))
        }


    }

}
