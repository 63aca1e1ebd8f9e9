/*
 * Callback the adapter invokes with the asset id of a tapped row.
 */
package quamelio.terminal.app.portfolio.exchange.all.common

interface AssetsToConvertClickListener {
    fun onAssetClick(assetId: String)
}
