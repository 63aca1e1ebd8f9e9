/*
 * Feeds each emitted OBD list into its adapter, suspending while it collects.
 */
package quamelio.terminal.app.portfolio.strategies.list

suspend fun FragStrategyAssetList.observeListOBD() {
    (fData as FDStrategiesAssetList).listOBD.collect {
        adapterGroupSymbolOBD.setItems(it)
    }
}
