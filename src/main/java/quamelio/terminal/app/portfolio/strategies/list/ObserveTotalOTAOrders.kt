/*
 * Writes each emitted OTA order total, as text, into its counter view.
 */
package quamelio.terminal.app.portfolio.strategies.list

suspend fun FragStrategyAssetList.observeTotalOTAOrders() {
    (fData as FDStrategiesAssetList).totalOTAOrders.collect {
        viewBinding.valueCounterOrderOta.text = it.toString()
    }
}
