/*
 * Writes each emitted ladder order total, as text, into its counter view.
 */
package quamelio.terminal.app.portfolio.strategies.list

suspend fun FragStrategyAssetList.observeTotalLadderOrders() {
    (fData as FDStrategiesAssetList).totalLadderOrders.collect {
        viewBinding.valueCounterOrderLadder.text = it.toString()
    }
}
