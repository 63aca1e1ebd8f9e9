/*
 * Callback that AssetsForConvertAdapter fires with an asset and its new checkbox state.
 */
package quamelio.terminal.app.portfolio.exchange.all.common

import quamelio.terminal.data.type.Asset

interface AssetsForConvertClickListener {
    fun onAssetClick(asset: Asset, isChecked: Boolean)
}
