/*
 * Feeds each emitted OTA list into its adapter, suspending while it collects.
 */
package quamelio.terminal.app.portfolio.strategies.list

suspend fun FragStrategyAssetList.observeListOTA() {
    (fData as FDStrategiesAssetList).listOTA.collect {
        adapterGroupSymbolOTA.setItems(it)
    }
}
