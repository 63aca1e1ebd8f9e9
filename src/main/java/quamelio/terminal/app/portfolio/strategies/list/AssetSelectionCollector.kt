/*
 * Keeps the fragment's symbol spinner in step with each emitted asset. It selects the asset's
 * position in the spinner's current data list, or falls back to the first entry, and then
 * refreshes the binder.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.data.type.Asset

class AssetSelectionCollector(private val fragment: FragStrategyAssetList) : FlowCollector<Asset> {
    override suspend fun emit(value: Asset) {
        // indexOf compares by equals, so an asset missing from the list gives -1.
        val index = (fragment.fData as FDStrategiesAssetList).spinnerDataSource.value.indexOf(value)
        if (index != -1) {
            fragment.symbolSpinner?.setSelection(index)
        } else {
            // Asset not in the spinner list: fall back to the first entry
            (fragment.fData as FDStrategiesAssetList).currentAsset.value = (fragment.fData as FDStrategiesAssetList).spinnerDataSource.value[0] as Asset
            fragment.symbolSpinner?.setSelection(0)
        }
        // Runs on both branches so the binder shows the new selection.
        fragment.fBinder.update()
    }
}
