/*
 * Writes each emitted OCO order total, as text, into its counter view.
 */
package quamelio.terminal.app.portfolio.strategies.list

suspend fun FragStrategyAssetList.observeTotalOCOOrders() {
    (fData as FDStrategiesAssetList).totalOCOOrders.collect {
        viewBinding.valueCounterOrderOco.text = it.toString()
    }
}
