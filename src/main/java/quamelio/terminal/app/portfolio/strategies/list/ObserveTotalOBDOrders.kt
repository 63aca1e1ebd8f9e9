/*
 * Writes each emitted OBD order total, as text, into its counter view.
 */
package quamelio.terminal.app.portfolio.strategies.list

suspend fun FragStrategyAssetList.observeTotalOBDOrders() {
    (fData as FDStrategiesAssetList).totalOBDOrders.collect {
        viewBinding.valueCounterOrderObd.text = it.toString()
    }
}
