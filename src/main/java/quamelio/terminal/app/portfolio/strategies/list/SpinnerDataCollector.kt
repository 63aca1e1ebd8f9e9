/*
 * Rebuilds the symbol spinner from each emitted list, enables it, and reselects the current asset.
 * When that asset is missing from the list, it falls back to the first entry.
 */
package quamelio.terminal.app.portfolio.strategies.list

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal.data.type.Asset
import quamelio.terminal5.common.listable.IListable

class SpinnerDataCollector(private val fragment: FragStrategyAssetList) : FlowCollector<List<IListable>> {
    override suspend fun emit(value: List<IListable>) {
        fragment.symbolSpinner?.createListableAdapter(ArrayList(value))
        fragment.symbolSpinner?.setEnabled(true)
        // indexOf compares by equals, so a null current asset, or one absent from the list, gives
        // -1.
        val index: Int = value.indexOf<IListable?>((fragment.fData as FDStrategiesAssetList).currentAsset.value)
        if (index != -1) {
            fragment.symbolSpinner?.setSelection(index)
        } else if (value.isNotEmpty()) {
            // Current asset not in the new list: fall back to the first entry
            (fragment.fData as FDStrategiesAssetList).currentAsset.value = value[0] as Asset
            // Reached only for a non-empty list; an empty one leaves currentAsset and the
            // selection untouched.
            fragment.symbolSpinner?.setSelection(0)
        }
        fragment.fBinder.update()
    }
}
